/*
 * Gives the whole process one entry point for thumbnail requests. A single static instance owns a
 * request queue manager and, once createDbHelper has run, a cache database helper that three
 * loaders share as their query listener. requestThumbnail looks up the cached thumbnail path for a
 * file. On a miss it queues generation; on a hit it reports a pooled bitmap, or decodes the cached
 * file and reports it, through the queue manager. The cancel, empty and priority methods delegate
 * to the queue manager and the loaders, and the modify methods keep the database in step with file
 * moves, copies and deletes.
 */
package com.privenex.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;

import java.io.File;
import java.util.ArrayList;

public class ThumbnailDbAdapter
{
    private static final String LOG_TAG = "ThumbnailDbAdapter.java";

    // Thumbnail Bitmap Cancel
    public static final int CANCEL_ON_OTHERS      = 103;

    private static final int THUMBNAIL_DB_VERSION = 1;

    /**
     * Both managers are static and shared by the singleton, so every caller in the process sees
     * the same database helper and queues.
     */
    private static ThumbnailDbHelper m_oThumbnailDbHelper;        // Cache DB
    private static ThumbnailQueueMgr m_oThumbnailQueueMgr;        // Req Queue, Queue Mgr

    // Singleton
    private static final ThumbnailDbAdapter m_oDbAdpaterInstance	= new ThumbnailDbAdapter();

    // Thumbnail Type
    public interface E_THUMBNAIL_REQ_TYPE
    {
        //[FILE]
        int REQTYPE_DOCUMENTS       = DBHelperDefine.RequestType.Documents.ordinal();
        int REQTYPE_SLIDE           = DBHelperDefine.RequestType.Slide.ordinal();
        int REQTYPE_SHEET           = DBHelperDefine.RequestType.Sheet.ordinal();
        int REQTYPE_PDFNOTE         = DBHelperDefine.RequestType.PdfNotes.ordinal();
        //[MEDIA]
        int REQTYPE_GALLERY         = DBHelperDefine.RequestType.Gallery.ordinal();
        //[Not DB]
        int REQTYPE_MYCLIP          = REQTYPE_GALLERY + 1;

        /**
         * These types are not stored in the database, so they continue numbering after the Gallery
         * ordinal and cannot clash with database types. For example, a Gallery ordinal of 4 gives
         * MYCLIP 5, EXPAND_VIEW 6, REQUEST_TIMEOUT 7 and MAX 8.
         */
        int REQTYPE_EXPAND_VIEW     = REQTYPE_MYCLIP + 1;
        int REQTYPE_REQUEST_TIMEOUT = REQTYPE_EXPAND_VIEW + 1;
        int REQTYPE_MAX             = REQTYPE_REQUEST_TIMEOUT + 1;
    }

    private ThumbnailDbAdapter()
    {
        // Runs once, from the static instance initializer. It also touches the
        // ThumbnailFileCreator singleton so that it exists before any request consults its bitmap
        // pool.
        if( m_oThumbnailQueueMgr == null )
        {
            m_oThumbnailQueueMgr = new ThumbnailQueueMgr();
            ThumbnailFileCreator.getInstance();
        }
    }

    public static ThumbnailDbAdapter getInstance()
    {
        return m_oDbAdpaterInstance;
    }

    public void createDbHelper( Context a_oContext )
    {
        // The helper is built only on the first call, so a context passed later is ignored. The
        // same helper is still attached again to loaders 0 to 2 on every call.
        if ( m_oThumbnailDbHelper == null )
        {
            m_oThumbnailDbHelper = new ThumbnailDbHelper( a_oContext, null, THUMBNAIL_DB_VERSION );
        }

        m_oThumbnailQueueMgr.getLoader( 0 ).setThumbnailDbQueryListener( m_oThumbnailDbHelper );
        m_oThumbnailQueueMgr.getLoader( 1 ).setThumbnailDbQueryListener( m_oThumbnailDbHelper );
        m_oThumbnailQueueMgr.getLoader( 2 ).setThumbnailDbQueryListener( m_oThumbnailDbHelper );
    }

    public void createQueue( int a_nReqType, int a_nQueueType )
    {
        m_oThumbnailQueueMgr.createQueue( a_nReqType, a_nQueueType );
    }

    // 썸네일을 요청한다
    public boolean requestThumbnail( int a_eRequestType, String a_strFilePath )
    {
        // Returns false only when createDbHelper has not run yet. Every other path returns true,
        // even when nothing is queued or decoding fails.
        boolean bRet = true;
        if ( null == m_oThumbnailDbHelper )
        {
            return ( bRet = false );
        }

        // A null path means no database record exists for this file, so a thumbnail has to be
        // generated.
        String strThumbnailPath = m_oThumbnailDbHelper.getThumbnailInfo( a_strFilePath );
        CoLog.v(LOG_TAG, "[requestThumbnail] a_eRequestType: " + a_eRequestType + ", a_strFilePath: " + a_strFilePath);
        if( strThumbnailPath == null )
        {
            if ( !CommonContext.isEditViewerRunning() ) // 열려있는 문서  thumbnail 생성 하지 않게
            {
                // Queued under its own request type; completion is reported later by the queue
                // manager rather than by this call.
                m_oThumbnailQueueMgr.addQueue( a_eRequestType, a_strFilePath, a_eRequestType, 2000 );
            }
        }
        else
        {
            //1. 이미 생성요청중인 bitmap인지 확인한다
            Bitmap oPendingBitmap = ThumbnailFileCreator.getInstance().getThumbnailBitmap( a_strFilePath );

            // The bitmap is already in the pool. It is reported with the type it was first created
            // under, which can differ from the type of this request.
            if ( oPendingBitmap != null )
            {
                //1-1. 이미 생성된 경우이고 ,새로 요청 들어왔을시 오리지널 type하고 달라질수있다
                int nOrgType = ThumbnailFileCreator.getInstance().getThumbnailBitmapReqType( a_strFilePath );
                m_oThumbnailQueueMgr.sendLoadCompleteEvent( nOrgType, a_strFilePath, oPendingBitmap, 1 );
            }
            else
            {
                // A record exists but no bitmap is pooled, so the cached file on disk decides the
                // outcome.
                File oFile = new File( strThumbnailPath );
                if ( oFile.exists() )
                {
                    //1-2. 파일이 이미 생성되어 있는경우에는 bitmap으로 decode 해서 client Notify
                    Bitmap oBitmap = BitmapFactory.decodeFile( strThumbnailPath );
                    // decodeFile returns null for an unreadable image.
                    if( oBitmap != null )
                    {
                        // The decoded bitmap is pooled, so the next request for the same file
                        // takes the faster pooled branch above.
                        ThumbnailFileCreator.getInstance().addToBitmapPool( a_strFilePath, strThumbnailPath, oBitmap, a_eRequestType );
                        CoLog.v(LOG_TAG, "[requestThumbnail] File exists. decode to bitmap: " + strThumbnailPath);
                        m_oThumbnailQueueMgr.sendLoadCompleteEvent( a_eRequestType, a_strFilePath, oBitmap, 1 );
                    }
                    else
                    {
                        // File DB 접근하여 DB Record 삭제한다.
                        CoLog.e(LOG_TAG, "Decode File to Bitmap failed.");

                        // On decode failure the stale record is removed but nothing is queued.
                        // This call yields no result, and the next request finds no record and
                        // queues generation. Only a non-negative id is deleted.
                        long nID = m_oThumbnailDbHelper.getRecordIdByFilePath( a_strFilePath );
                        if( nID >= 0 )
                        {
                            m_oThumbnailDbHelper.deleteRecord( nID );
                        }
                    }
                }
                else
                {
                    if ( !CommonContext.isEditViewerRunning() ) // 열려있는 문서  thumbnail 생성 하지 않게
                    {
                        //1-3. db에는 정보가 있으나 썸네일 파일이 없는 경우 레코드를 지우고 다시 요청한다
                        m_oThumbnailDbHelper.deleteRecord( m_oThumbnailDbHelper.getRecordIdByFilePath( a_strFilePath ) );
                        // The record was deleted first, so the later generation writes a fresh
                        // record instead of leaving one that points at a missing file.
                        m_oThumbnailQueueMgr.addQueue( a_eRequestType, a_strFilePath, a_eRequestType, 2000 );
                    }
                }
            }
        }

        return bRet;
    }

    public boolean requestThumbnail( int a_eRequestType, ArrayList<String> a_arrFilePathList )
    {
        if ( m_oThumbnailDbHelper == null )
        {
            return false;
        }

        String strPath;
        int nCount = a_arrFilePathList.size();
        // Sleeps 30 ms before each path, so ten paths take at least 300 ms. An interrupt ends the
        // loop early with true and skips fireRequestQueue, which means paths queued so far are not
        // fired here.
        for (int i = 0; i < nCount; i++)
        {
            try
            {
                Thread.sleep(30);
            }
            catch (InterruptedException e)
            {
                CoLog.v(LOG_TAG, "[requestThumbnail] InterruptedException");
                return true;
            }

            if (Thread.currentThread().isInterrupted())
            {
                CoLog.v(LOG_TAG, "[requestThumbnail] isInterrupted");
                return true;
            }

            strPath = a_arrFilePathList.get( i );
            requestThumbnail( a_eRequestType, strPath );
        }

        // Fired once for the whole batch. The single-path overload only adds to the queue and
        // never fires it.
        m_oThumbnailQueueMgr.fireRequestQueue();
        return true;
    }

    public void setThumbnailListener( int a_eRequestType, ThumbnailResultListener a_oListener )
    {
        if( m_oThumbnailQueueMgr != null )
        {
            m_oThumbnailQueueMgr.setThumbnailListner( a_eRequestType, a_oListener );
        }
    }

    public void cancel( int a_eRequestType )
    {
        if( m_oThumbnailQueueMgr != null )
        {
            // Pending requests of this type are dropped first. Then any load already running on
            // each of the three loaders is cancelled for the same type.
            m_oThumbnailQueueMgr.emptyQueue( a_eRequestType );

            m_oThumbnailQueueMgr.getLoader( 0 ).cancelLoading( a_eRequestType );
            m_oThumbnailQueueMgr.getLoader( 1 ).cancelLoading( a_eRequestType );
            m_oThumbnailQueueMgr.getLoader( 2 ).cancelLoading( a_eRequestType );
        }
    }

    public void cancelAll( int a_eCallerRequestType )
    {
        if( m_oThumbnailQueueMgr != null )
        {
            // Clears every queue, then passes the caller's type to each loader's cancelAll.
            m_oThumbnailQueueMgr.emptyAllQueue();

            m_oThumbnailQueueMgr.getLoader( 0 ).cancelAll( a_eCallerRequestType );
            m_oThumbnailQueueMgr.getLoader( 1 ).cancelAll( a_eCallerRequestType );
            m_oThumbnailQueueMgr.getLoader( 2 ).cancelAll( a_eCallerRequestType );
        }
    }

    public void emptyQueue( int a_eRequestType )
    {
        if( m_oThumbnailQueueMgr != null )
        {
            m_oThumbnailQueueMgr.emptyQueue( a_eRequestType );
        }
    }

    public void emptyAllQueue( int a_eCallerRequestType )
    {
        if( m_oThumbnailQueueMgr != null )
        {
            // Clears every queue but leaves loads already running on the loaders untouched, unlike
            // cancelAll.
            m_oThumbnailQueueMgr.emptyAllQueue();
        }
    }

    public void setQueuePriority( int a_eRequestType, int a_nPriority )
    {
        if( m_oThumbnailQueueMgr != null )
        {
            m_oThumbnailQueueMgr.setQueuePriority( a_eRequestType, a_nPriority );
        }
    }

    public int getQueuePriority( int a_eRequestType )
    {
        return m_oThumbnailQueueMgr.getQueuePriority( a_eRequestType );
    }

    public void changeQueueUseType( int a_eReqType, int a_eQueueUseType )
    {
        m_oThumbnailQueueMgr.changeQueueUseType( a_eReqType, a_eQueueUseType );
    }

    public int getLowestPriorityValue()
    {
        // Returns -1 when no queue manager exists.
        return ( m_oThumbnailQueueMgr == null ? -1 : m_oThumbnailQueueMgr.getLowestPriorityValue() );
    }

    public boolean modifyThumbnailAfterMovingFile( String a_strOriFilePath, String a_strDestFilePath )
    {
        boolean bRet = false ;
        // Delegates only when the helper exists and both paths are non-null and non-empty. True
        // means the call was delegated, not that the database changed.
        if( m_oThumbnailDbHelper != null
                && a_strOriFilePath != null && !a_strOriFilePath.equals( "" )
                && a_strDestFilePath != null && !a_strDestFilePath.equals( "" ) )
        {
            m_oThumbnailDbHelper.modifyThumbnailAfterMovingFile( a_strOriFilePath, a_strDestFilePath );
            return ( bRet = true );
        }

        return bRet;
    }

    public boolean modifyThumbnailAfterCopyingFile( String a_strOriFilePath, String a_strDestFilePath )
    {
        boolean bRet = false;
        if( m_oThumbnailDbHelper != null
                && a_strOriFilePath != null && !a_strOriFilePath.equals( "" )
                && a_strDestFilePath != null && !a_strDestFilePath.equals( "" ) )
        {
            m_oThumbnailDbHelper.modifyThumbnailAfterCopyingFile( a_strOriFilePath, a_strDestFilePath );
            return ( bRet = true );
        }

        return bRet;
    }

    public boolean modifyThumbnailAfterDeletingFile( String a_strFilePath )
    {
        boolean bRet = false;
        // Delegates only when the helper exists and the path is non-null and non-empty.
        if( m_oThumbnailDbHelper != null
                && a_strFilePath != null && !a_strFilePath.equals( "" ) )
        {
            m_oThumbnailDbHelper.modifyThumbnailAfterDeletingFile( a_strFilePath );
        }

        return bRet;
    }
}
