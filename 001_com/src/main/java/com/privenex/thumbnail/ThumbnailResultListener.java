/*
 * Callback contract for thumbnail results and cancellations, delivered per request type.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;

public interface ThumbnailResultListener {
	/**
	 * Result codes: negative values are specific failures, 0 a generic internal error, and 1
	 * success.
	 */
	public interface E_THUMBNAIL_REQ_RESULT {
		public static final int THUMBNAIL_R_INSUFFICENT_MEMORY = -1;
		public static final int THUMBNAIL_R_NOT_ENOUGH_SPACE = -2;
		public static final int THUMBNAIL_R_ACCESS_FILE_ERROR = -3;
		public static final int THUMBNAIL_R_TIMED_OUT = -4;
		public static final int THUMBNAIL_R_INTERNAL_ERROR = 0;
		public static final int THUMBNAIL_R_SUCCEEDED = 1;
		
	};
	
	void onLoadThumbnail(int a_eRequestType, String a_strFilePath, Bitmap a_oBitmap, int a_eResult);
	void onCancelLoading(int a_eRequestType);
	void onCancelLoadingAll(int a_eCallerReqType);
}
