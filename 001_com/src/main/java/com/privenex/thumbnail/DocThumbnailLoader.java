/*
 * Produces document thumbnails through the office engine's preview interface, one file at a time,
 * and reports each outcome through the inherited load callbacks. loadThumbnail posts work to a
 * main-looper handler. That work checks the file, issues a numbered request, schedules a timeout
 * message carrying that number, and asks the engine for a preview sized by document family. The
 * engine then calls OnGetPreviewBitmap to obtain a target bitmap, and OnExitPreviewMode when it
 * finishes, which completes the load. m_nCurrentRequestId ties these together: it is -1 while
 * idle, and the timeout, cancel and exit paths all reset it so that a stale timeout message is
 * ignored.
 */
package com.privenex.thumbnail;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.database.FmThumbnailIgnoreDocManager;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterfacePrev;
import com.privenex.office.evengine.EvListener;
import com.privenex.uiframeworks.R;

import java.io.File;
import java.util.Calendar;

public class DocThumbnailLoader extends ThumbnailLoader implements EvListener.PreviewListener {
    private static final String LOG_TAG = "DocThumbnailLoader.java";
    /**
     * Engine preview interface obtained in the constructor; every engine call in this class goes
     * through it.
     */
    EvInterfacePrev m_oPrevInterface = null;
    /**
     * Id of the preview in flight, or -1 when none; it is compared with the what code of each
     * timeout message.
     */
    private int m_nCurrentRequestId = -1;
    /**
     * Next id to hand out, so the first ids are 1, 2, 3, distinct from the idle value -1.
     */
    private int m_nReqCount = 1;
    /**
     * Timeout delay in milliseconds before an unanswered preview is abandoned.
     */
    private int m_nTimeOut = 2*1000; //2초
    /**
     * Main-looper handler that runs the posted load and cancel work and also receives the delayed
     * timeout messages, whose what field is a request id.
     */
    private Handler m_oCancelHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Example: request 3 schedules what=3; if OnExitPreviewMode has already reset the id
            // to -1, or request 4 is now current, the message is dropped here, since the delayed
            // message is not removed when a request ends.
            if( m_nCurrentRequestId != -1 && msg.what == m_nCurrentRequestId) {
                onCancelByTimeOut();
            }
        }
    };

    public DocThumbnailLoader(ThumbnailLoadInnerListner a_oThumbnailLoader)
    {
        super(a_oThumbnailLoader);

        // Registers this loader for preview callbacks; loadThumbnail registers again after it sets
        // each new handle address.
        m_oPrevInterface = EvInterfacePrev.getInterface();
        m_oPrevInterface.ISetPreviewListener(this);
        if (0 != 0)
        {
            m_oPrevInterface.SetInterfaceHandleAddress(0, null);
        }
    }


    /**
     * Abandons the current preview. The engine is told to exit, any partial bitmap is recycled,
     * and the load completes with TIMED_OUT through onLoadComplete rather than a cancel callback.
     * Unlike the cancel paths, it leaves the FmThumbnailIgnoreDocManager in-progress mark at true.
     */
    private void onCancelByTimeOut() {
        m_oPrevInterface.IExitPreview();
        CoLog.v(LOG_TAG, "@@@@@[TimeOut]" + m_strFilePath + ", TimeOut_Time: " + m_nTimeOut);

        // TimeOut 되었을 경우, -4 오류를 전달한다.
        m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_TIMED_OUT;

        // Memory를 Clear합니다.
        if( m_oBitmap != null ) {
            if( !m_oBitmap.isRecycled() ) {
                m_oBitmap.recycle();
                m_oBitmap = null;
            }
        }

        // 진행중이던 작업을 중지 상태로 변경합니다.
        m_nCurrentRequestId = -1;
        // Loading Complete!
        onLoadComplete(m_strFilePath);
        // With the path nulled, a later OnExitPreviewMode for this same preview skips its
        // completion step.
        m_strFilePath = null;
    }


    @Override
    public void loadThumbnail(final String a_szFilePath)
    {
        // All engine calls and state changes are posted to the main looper, so load, cancel and
        // the timeout handler never interleave. The path is held at once, so the queue sees this
        // loader busy until its file ends.
        m_strFilePath = a_szFilePath;
        m_oCancelHandler.post(new Runnable() {
            @Override
            public void run() {
                // 로딩하려는 file path를 저장해 둔다.
                m_strFilePath = a_szFilePath;

                // 혹시 file의 크기가 0으로 잘못된 파일이 들어오는지 DocThumbnailLoader에서는 방어가 되지 않아 파일 크기를 먼저 검사한다.
                File oFile = new File(m_strFilePath);
                // A zero-length file never reaches the engine and gets no request id, so it
                // completes here at once.
                if (oFile != null && oFile.length() == 0) {
                    m_oBitmap = null;
                    onLoadComplete(m_strFilePath);
                    m_strFilePath = null;
                } else {
                    CoLog.v(LOG_TAG, "[Start]" + m_strFilePath);
                    // Start time in milliseconds, used here only for the duration logged on
                    // completion.
                    m_nStart = Calendar.getInstance().getTime().getTime();

                    // Request ID를 생성합니다.
                    m_nCurrentRequestId = m_nReqCount++;
                    // The timeout is armed before the engine is touched, so it also ends the cases
                    // below where no preview starts.
                    m_oCancelHandler.sendEmptyMessageDelayed(m_nCurrentRequestId, m_nTimeOut);

                    // Memory를 Clear합니다.
                    m_oBitmap = null;

                    int nInterfaceID = m_oPrevInterface.IInitInterfaceHandleAddress();
                    // A zero handle starts no preview; the load then ends only when the timeout
                    // fires and reports TIMED_OUT.
                    if (nInterfaceID != 0) {
                        m_oPrevInterface.SetInterfaceHandleAddress(nInterfaceID, null);
                        m_oPrevInterface.ISetPreviewListener(DocThumbnailLoader.this);

                        final Configuration oConfiguration = CommonContext.getApplicationContext().getResources().getConfiguration();
                        // Read here for the slide and sheet branch; the document branch below
                        // compares the inherited m_nSmallestScreenWidthDp with the same constant.
                        final int nCurrentWidth = oConfiguration.smallestScreenWidthDp;

                        final int nExtType = FmFileUtil.getExtType(m_strFilePath);
                        // Document-like types get a portrait preview: 130x184 dp, or 80x134 dp
                        // when the width matches MILLET_SMALLEST_SCREEN_WIDTH_DP. Slide and sheet
                        // types get a landscape one: 184x130 dp, or 134x90 dp. Any other type
                        // starts no preview and ends by timeout.
                        switch (nExtType) {
                        case FmFileDefine.FileType.DOCX:
                        case FmFileDefine.FileType.HWP:
                        case FmFileDefine.FileType.IMG:
                        case FmFileDefine.FileType.PDF:
                        case FmFileDefine.FileType.TXT:
                        case FmFileDefine.FileType.WORD:
                        case FmFileDefine.FileType.RTF:
                        case FmFileDefine.FileType.DOT:
                        case FmFileDefine.FileType.DOTX:
                            if (m_nSmallestScreenWidthDp == FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP) {
                                m_oPrevInterface.ISetPreview(Utils.dipToPixel(CommonContext.getApplicationContext(), 80), Utils.dipToPixel(CommonContext.getApplicationContext(), 134), m_strFilePath);
                            } else {
                                m_oPrevInterface.ISetPreview(Utils.dipToPixel(CommonContext.getApplicationContext(), 130), Utils.dipToPixel(CommonContext.getApplicationContext(), 184), m_strFilePath);
                            }
                            // Marks the file as in progress in FmThumbnailIgnoreDocManager; the
                            // exit and cancel paths set it back to false.
                            FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), m_strFilePath, true);
                            break;
                        case FmFileDefine.FileType.PPT:
                        case FmFileDefine.FileType.PPTX:
                        case FmFileDefine.FileType.SHEET:
                        case FmFileDefine.FileType.XLSX:
                        case FmFileDefine.FileType.PPS:
                        case FmFileDefine.FileType.CSV:
                        case FmFileDefine.FileType.PPSX:
                        case FmFileDefine.FileType.POT:
                        case FmFileDefine.FileType.POTX:
                        case FmFileDefine.FileType.XLT:
                        case FmFileDefine.FileType.XLTX:
                            if (nCurrentWidth == FmFileDefine.MILLET_SMALLEST_SCREEN_WIDTH_DP) {
                                m_oPrevInterface.ISetPreview(Utils.dipToPixel(CommonContext.getApplicationContext(), 134), Utils.dipToPixel(CommonContext.getApplicationContext(), 90), m_strFilePath);
                            } else {
                                m_oPrevInterface.ISetPreview(Utils.dipToPixel(CommonContext.getApplicationContext(), 184), Utils.dipToPixel(CommonContext.getApplicationContext(), 130), m_strFilePath);
                            }
                            FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), m_strFilePath, true);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Acts only when a_eReqType equals the loader's m_nReqType. Posting to the handler orders it
     * after any pending load runnable, so the preview that load started is the one exited.
     */
    @Override
    public void cancelLoading(final int a_eReqType)
    {
        m_oCancelHandler.post(new Runnable() {
            @Override
            public void run() {

                if (a_eReqType == m_nReqType) {
                    CoLog.d(LOG_TAG, "[cancelLoading] ReqType: " + a_eReqType);
                    m_oPrevInterface.IExitPreview();
                    FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), m_strFilePath, false);
                    // Resetting the id turns the still-pending timeout message into a no-op.
                    m_nCurrentRequestId = -1;
                    m_strFilePath = null;
                    onLoadCancel();
                }
            }
        });
    }

    /**
     * Same teardown as cancelLoading, but without the request-type check, and it reports through
     * onLoadCancelAll with the caller's type.
     */
    @Override
    public void cancelAll(final int a_eCallerReqType)
    {        
        CoLog.d(LOG_TAG, "[cancel All Loading] ");

        m_oCancelHandler.post(new Runnable() {
            @Override
            public void run() {
                m_oPrevInterface.IExitPreview();
                FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), m_strFilePath, false);
                m_nCurrentRequestId = -1;
                m_strFilePath = null;
                onLoadCancelAll(a_eCallerReqType);
            }
        });
    }

    /**
     * Returns 0, where MediaThumbnailLoader returns 1 from the same method.
     */
    @Override
    public int getQueueType() { return 0; }

    /**
     * Takes effect from the next armed request, because the load runnable reads m_nTimeOut only
     * when it schedules the timeout message.
     */
    @Override
    public void setTimeOut(int a_nTimeOut) {
        m_nTimeOut = a_nTimeOut;
    }

    /**
     * Engine callback asking for a target bitmap of the given size. The previous bitmap is
     * recycled, then a new RGB_565 one is allocated and returned; at 2 bytes per pixel, 260x368
     * takes 191,360 bytes. A width or height of 0 or less returns null.
     */
    @Override
    public Bitmap OnGetPreviewBitmap(int a_nWidth, int a_nHeight) {

        Bitmap oResourceBitmap = null;
        if( m_oBitmap != null  ) {
            if( !m_oBitmap.isRecycled() ) {
                m_oBitmap.recycle();
            }
        }
        m_oBitmap = null;

        if (a_nWidth > 0 && a_nHeight > 0)
        {
            try
            {
                m_oBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
            }
            catch(OutOfMemoryError oException)
            {
                // On allocation failure it records INSUFFICENT_MEMORY and posts a cancel with the
                // loader's own m_nReqType, so that cancel's type check matches. The engine is
                // handed null.
                m_oBitmap = null;
                m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_INSUFFICENT_MEMORY;
                CoLog.e(LOG_TAG, "[OnGetPreviewBitmap] OutOfMemoryError");
                cancelLoading(m_nReqType);
                return oResourceBitmap;
            }
            oResourceBitmap = m_oBitmap;
        }
        return oResourceBitmap;
    }

    @Override
    public void OnDrawPreviewBitmap() {

    }

    /**
     * Engine callback when the preview ends. It finishes the request whatever a_nEvent is and
     * always reports SUCCEEDED, so the bitmap, possibly null, carries the real outcome.
     */
    @Override
    public void OnExitPreviewMode(int a_nEvent) {

        switch (a_nEvent) {
            case E.EV_ERROR_CODE.EV_PASSWORD_DOC_ERROR:
                // @ Office Engine에서 Thumbnail을 얻지 못한경우, Default Image를 Setting합니다.(일단 예외처리용 이미지를 생성)
                final int nExtType = FmFileUtil.getExtType(m_strFilePath);
                final Resources oResources = CommonContext.getApplicationContext().getResources();
                // A password-protected file gets a placeholder icon chosen by family: document,
                // slide, sheet or PDF. Types outside these branches keep whatever m_oBitmap
                // already holds.
                if( nExtType == 4 ||
                    nExtType == FmFileDefine.FileType.WORD ||
                    nExtType == FmFileDefine.FileType.DOT ||
                    nExtType == FmFileDefine.FileType.DOTX ) {
                    m_oBitmap = BitmapFactory.decodeResource(oResources, R.drawable.home_default_grid_thmbnail_doc);

                } else if( nExtType == FmFileDefine.FileType.PPT ||
                           nExtType == FmFileDefine.FileType.PPTX ||
                           nExtType == FmFileDefine.FileType.PPS ||
                           nExtType == FmFileDefine.FileType.PPSX) {
                    m_oBitmap = BitmapFactory.decodeResource(oResources, R.drawable.home_default_grid_thmbnail_slide);

                } else if( nExtType == FmFileDefine.FileType.SHEET ||
                           nExtType == FmFileDefine.FileType.XLSX ||
                           nExtType == FmFileDefine.FileType.XLT ||
                           nExtType == FmFileDefine.FileType.XLTX ||
                           nExtType == FmFileDefine.FileType.CSV ) {
                    m_oBitmap = BitmapFactory.decodeResource(oResources, R.drawable.home_default_grid_thmbnail_sheet);

                } else if( nExtType == FmFileDefine.FileType.PDF ) {
                    m_oBitmap = BitmapFactory.decodeResource(oResources, R.drawable.home_default_grid_thmbnail_pdf);
                }
                break;
            default :
                break;
        }

        m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED;
        CoLog.d(LOG_TAG, "@@@@@[Complete] " + m_strFilePath + " Time: " + (Calendar.getInstance().getTime().getTime() - m_nStart));
        CoLog.d(LOG_TAG, "@@@@@[Complete] Result : " + a_nEvent);

        // 진행중이던 작업을 중지 상태로 변경합니다.
        m_nCurrentRequestId = -1;
        // Loading Complete!
        if( m_strFilePath != null ) {
            // Reached only while a path is set. After a timeout or cancel the path is null, so the
            // same file is not completed twice.
            FmThumbnailIgnoreDocManager.getInstance().setThumbnailProcess(CommonContext.getApplicationContext(), m_strFilePath, false);
            onLoadComplete(m_strFilePath);
            m_strFilePath = null;
        }
    }
}
