/*
 * Starts a drag that carries a file as an ACTION_SEND intent, then disposes of the drag shadow
 * afterwards. startDragFile builds the clip data, picks or draws the shadow bitmap, keeps it in
 * mShadowBitmap and sets mIsSending. onDragEndedFile must then be called from the view's drag-end
 * handling to clear the flag and schedule the bitmap's recycling. When no shadow is supplied, it
 * is drawn as a document-type icon followed by a shortened file name.
 */
package com.privenex.filemanager.fmdndoperator;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.View;

import com.privenex.common.CoLog;
import com.privenex.common.UDM;
import com.privenex.common.Utils;
import com.privenex.filemanager.R;

import java.io.File;

public class FMDnDOperator {

	/**
	 * The shadow builder reads this bitmap when sizing and drawing the shadow, so it must not be
	 * recycled before the drag ends.
	 */
	private Bitmap mShadowBitmap = null;
	private boolean mIsSending = false;

	public FMDnDOperator(Activity aActivity) {

			DisplayMetrics oDisaplayMetrics = new DisplayMetrics();
			aActivity.getWindowManager().getDefaultDisplay().getMetrics(oDisaplayMetrics);
	}

	public void startDragFile(View aView, String aPath, String aFileName, Bitmap aShadowBitmap ) {
		mIsSending = true;
		ClipData oClipData = createClipDataFileWithIntent(aView.getContext(), aPath, aFileName);
		if ( aShadowBitmap != null ) {
			mShadowBitmap = aShadowBitmap;
		} else {
			mShadowBitmap = createFileItemBitmap(aView.getResources(), aFileName );
		}

		View.DragShadowBuilder oShadowBuilder = new View.DragShadowBuilder(
				aView ) {
			// view가 전체가 아닌, 드래그 되는 부분만 이미지로 만들어줌. 올바른 shadow 만들기 위해.

			private int width;
			private int height;

			@Override
			public void onProvideShadowMetrics( Point shadowSize,
					Point shadowTouchPoint ) {
				width = mShadowBitmap.getWidth();
				height = mShadowBitmap.getHeight();

				shadowSize.set( width, height );
				// For example, a 300x100 shadow is held at (150, 50).
				shadowTouchPoint.set( width/2, height/2 );	// 중앙에서 드래그 시작.
			};

			@Override
			public void onDrawShadow( Canvas canvas ) {
				canvas.drawBitmap(mShadowBitmap, 0, 0, new Paint());
			}
		};
		aView.startDrag(oClipData, oShadowBuilder, null, 0);
	}

	private ClipData createClipDataFileWithIntent(Context aContext,String aPath, String aFileName) {
		// The clip is described as holding an intent; its one item puts a file URI for aPath in
		// EXTRA_STREAM and is typed by the MIME type looked up from the file name.
		final String[] CLIP_DESCRIPTION_MIMETYPE = new String[] { ClipDescription.MIMETYPE_TEXT_INTENT };
		Uri oFileUri = Uri.fromFile(new File(aPath));
		Intent oSendIntent = new Intent();
		oSendIntent.setAction(Intent.ACTION_SEND);
		UDM.MimeInfo info = Utils.getMimeInfo(aContext, aFileName);
		oSendIntent.setType(info.mimeType);
		oSendIntent.putExtra(Intent.EXTRA_STREAM, oFileUri);
		ClipData.Item item = new ClipData.Item(oSendIntent);
		return new ClipData("MultiWindow_DragDrop ",
				CLIP_DESCRIPTION_MIMETYPE, item);
	}

	Bitmap createFileItemBitmap( Resources aRes, String aFileName ) {
		Paint oPaint = new Paint();
		oPaint.setTextSize(50);
		String strFileName = new String(aFileName);

		// The icon is chosen from the full name before truncation, so the extension still counts.
		Bitmap oDocTypeIcon = BitmapFactory.decodeResource(aRes, getDocumentTypeIcon(strFileName));
		// Names over 10 characters keep their first 9 plus "...", so "quarterly_report.pdf"
		// becomes "quarterly...".
		if(strFileName.length() > 10 ) {
			strFileName = strFileName.substring(0,  9);
			strFileName += "..." ;
		}

		float textSize = oPaint.getTextSize();


		float textWidth = oPaint.measureText(strFileName);
		// The bitmap is as wide as the text plus the icon and as tall as the icon, with the text
		// drawn to the right of the icon.
		Bitmap resultBitmap = Bitmap.createBitmap((int)textWidth + oDocTypeIcon.getWidth(), oDocTypeIcon.getHeight() , Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(resultBitmap);

		cv.drawColor(Color.WHITE);

		cv.drawBitmap(oDocTypeIcon, 0, 0, oPaint);
		// Centers the 50 px text vertically; for a 100 px tall icon the baseline is (100 - 50) / 2
		// + 50 = 75.
		cv.drawText(strFileName, oDocTypeIcon.getWidth() , (oDocTypeIcon.getHeight() - textSize)/2 + textSize, oPaint);
		return resultBitmap;
	}

	private int getDocumentTypeIcon(String fileName){
		// The extension is the text after the last dot, lowercased, so "Report.DOCX" gets the docx
		// icon; a name with no dot has an empty extension, which, like every unlisted extension,
		// falls back to the csv icon.
		int ndx = fileName.lastIndexOf('.');
		String fileExt = "";
		if(ndx<0)
			fileExt = "";
		else
			fileExt = fileName.substring(ndx+1).toLowerCase();
		if(fileExt.toLowerCase().equals("doc") || fileExt.toLowerCase().equals("dot"))
			return R.drawable.ico_file_doc;
		else if(fileExt.toLowerCase().equals("docx") || fileExt.toLowerCase().equals("dotx"))
			return R.drawable.ico_file_docx;
		else if(fileExt.toLowerCase().equals("ppt"))
			return R.drawable.ico_file_ppt;
		else if(fileExt.toLowerCase().equals("pptx"))
			return R.drawable.ico_file_pptx;
		else if(fileExt.toLowerCase().equals("pps") || fileExt.toLowerCase().equals("ppsx"))
			return R.drawable.ico_file_pps;
		else if(fileExt.toLowerCase().equals("xls") || fileExt.toLowerCase().equals("xlt"))
			return R.drawable.ico_file_xls;
		else if(fileExt.toLowerCase().equals("xlsx") || fileExt.toLowerCase().equals("xltx"))
			return R.drawable.ico_file_xlsx;
		else if(fileExt.toLowerCase().equals("pdf"))
			return R.drawable.ico_file_pdf;
		else if(fileExt.toLowerCase().equals("txt") || fileExt.toLowerCase().equals("asc"))
			return R.drawable.ico_file_txt;
		else if(fileExt.toLowerCase().equals("hwp"))
			return R.drawable.ico_file_hwp;
		else if(fileExt.toLowerCase().equals("rtf"))
			return R.drawable.ico_file_rtf;
		else if(fileExt.toLowerCase().equals("csv"))
			return R.drawable.ico_file_csv;
		else
			return R.drawable.ico_file_csv;
	}

	public boolean onDragEndedFile(View aView, DragEvent aEvent) {
		// Acts only once for each drag started here and always returns false.
		if (mIsSending ) {
			mIsSending = false;
			CoLog.d("MWDnD", "finished sending.");
			if ( mShadowBitmap != null ) {
				final Bitmap bm = mShadowBitmap;
				arrageBitmaps( bm);
				mShadowBitmap = null;
			}

		}
		return false;
	}

	private void arrageBitmaps( final Bitmap... aBitmaps ) {
		// new Handler() needs a Looper on the calling thread; it recycles the bitmaps on that
		// thread 1000 ms later and skips any that are already recycled.
		new Handler().postDelayed( new Runnable() {

			@Override
			public void run() {
				for (Bitmap bitmap : aBitmaps) {
					if ( !bitmap.isRecycled() ) bitmap.recycle();
				}
			}
		}, 1000 );

	}
}
