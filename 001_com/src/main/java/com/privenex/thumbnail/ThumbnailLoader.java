/*
 * Abstract base for a thumbnail loader: subclasses implement loading, cancelling, timeouts and the
 * queue type, and report back through the protected on* helpers, which forward to the
 * ThumbnailLoadInnerListner given at construction. onLoadComplete reads m_oBitmap and m_nResult
 * from fields rather than arguments, so a subclass must set them before calling it. It passes them
 * on with the request type from setRequestType and the subclass's getQueueType. On success it
 * hands the bitmap to ThumbnailFileCreator for saving.
 */
package com.privenex.thumbnail;

import android.graphics.Bitmap;

import com.privenex.CommonContext;
import com.privenex.common.Utils;

public abstract class ThumbnailLoader
{
    public static final int THUMBNAIL_LOADING_TIMED_OUT    = 2000; // 최대 로딩 Time 2초
    public static final int ADDITIONAL_TIMED_OUT           = 1000; // Additional 1초
    public static final int THUMBNAIL_MAX_TIME_OUT         = 4000; // 최대 Thumbnail TimeOut
	/**
	 * Fixed 450 by 450 target size for subclasses; this class itself never reads it.
	 */
	protected static final int THUMBNAIL_WIDTH             = 450;
    protected static final int THUMBNAIL_HEIGHT            = 450;
	
	protected String m_strFilePath;
    protected Bitmap m_oBitmap;
    /**
     * Result code forwarded by onLoadComplete; only THUMBNAIL_R_SUCCEEDED leads to saving the
     * bitmap to a file.
     */
    protected int m_nResult;
    /**
     * Set by setRequestType and reported by onLoadComplete and onLoadCancel; the timeout and
     * cancel-all callbacks take their request type as an argument instead.
     */
    protected int m_nReqType;
    protected long m_nStart = 0;
    protected int m_nSmallestScreenWidthDp = 0;
    
    private static final String LOG_TAG = "ThumbnailLoader.java";
    
    /**
     * Either listener may be null: each callback helper checks before forwarding, and without a DB
     * query listener no thumbnail file is ever saved.
     */
    private ThumbnailLoadInnerListner m_oInnerListner = null;
    private ThumbnailDbQueryListener m_oThumbnailDbQueryListener = null;

    
    public ThumbnailLoader(ThumbnailLoadInnerListner a_oThumbnailLoader)
    {
        m_oInnerListner = a_oThumbnailLoader;
        m_nSmallestScreenWidthDp = Utils.getSmallestWidth(CommonContext.getApplicationContext());
    }

    //Callback for querying Thumbnail PathName from Thumbnail Loader
    public interface ThumbnailDbQueryListener
    {
        /**
         * Thumbnail Loader내에서 Thumbnail loading 완료 후 생성할 thumbnail Path명을 querying하기 위하여 사용한다.
         * @param a_strOriginalFilePath Thumbnail을 생성할 원본 document나 media file path명
         */        
        public String OnCreateThumbnailFilePath(String a_strOriginalFilePath);
    }    
    
    /**
     * Implemented by the owner of the loader to receive the results and cancellations that the
     * protected helpers below forward.
     */
    public interface ThumbnailLoadInnerListner
    {
        public void onLoadComplete(int a_nReqType, int a_nQueueType, String a_strFilePath, Bitmap a_oBitmap, int a_nResult);
        public void onCancelLoading(int a_nReqType);
        public void onCancelAll(int a_eCallerReqType);
        public void onCancelByTimeOut(String a_strFilePath, int a_nOriginalReqType, int a_nPreviousTimeOut);
    }
  
    public void setThumbnailDbQueryListener (ThumbnailDbQueryListener a_oThumbnailDbQueryListener)
    {
        m_oThumbnailDbQueryListener = a_oThumbnailDbQueryListener;
    }
    
    public void setRequestType(int a_eRequestType)
    {
        m_nReqType = a_eRequestType;
    }
    
    public abstract void loadThumbnail(String a_strFilePath);
    public abstract void cancelLoading(int a_eRequestType);
    public abstract void cancelAll(int a_eCallerReqType);
    /**
     * Thumbnail Loading namager에서 특정 Thumbnail Loading Task의 Timeout값을
     * 지정하기 위해 사용하는 API
     */
    public abstract void setTimeOut(int nTimeOut);
    public abstract int getQueueType();
    
    public String getCurrentLoadFile()
    {
        return m_strFilePath;
    }
    
    /**
     * Notifies the inner listener first, then asks the DB query listener for a thumbnail file
     * name, but only when the result is THUMBNAIL_R_SUCCEEDED and that listener is set.
     */
    protected void onLoadComplete(String a_strFilePath)
    {
        if(m_oInnerListner != null)
        {
            m_oInnerListner.onLoadComplete(m_nReqType, getQueueType(), a_strFilePath, m_oBitmap, m_nResult);
        }
        
        if (m_nResult == ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED && m_oThumbnailDbQueryListener != null)
        {
            // The name is queried for the m_strFilePath field, not the a_strFilePath argument, and
            // the same field keys both ThumbnailFileCreator calls below.
            String szThumbnailFileName = m_oThumbnailDbQueryListener.OnCreateThumbnailFilePath(m_strFilePath);
            
            // Saving is skipped if the listener returned null or the bitmap is missing or already
            // recycled, since a recycled Bitmap can no longer be drawn or compressed.
            if (m_strFilePath != null && szThumbnailFileName != null && m_oBitmap != null && !m_oBitmap.isRecycled())
            {
                ThumbnailFileCreator.getInstance().executeSavingBitmapToFile(m_strFilePath);
                ThumbnailFileCreator.getInstance().addToBitmapPool(m_strFilePath, szThumbnailFileName, m_oBitmap, m_nReqType);
            }
        }
    }
    
    /**
     * Forwards its arguments unchanged instead of m_nReqType, so the listener gets the original
     * request type and the timeout that expired for that path.
     */
    protected void onCancelByTimeOut(String a_strFilePath, int a_eOriginalReqType, int a_nPreviousTimeOut)
    {
        if(m_oInnerListner != null)
        {
            m_oInnerListner.onCancelByTimeOut(a_strFilePath, a_eOriginalReqType, a_nPreviousTimeOut);
        }
    }
    
    protected void onLoadCancel()
    {
        if(m_oInnerListner != null)
            m_oInnerListner.onCancelLoading(m_nReqType);
    }
    
    protected void onLoadCancelAll(int a_eCallerReqType)
    {
        if(m_oInnerListner != null)
            m_oInnerListner.onCancelAll(a_eCallerReqType);
    }
}
