/*
 * Loads image and video thumbnails by looking a path up in MediaStore on an AsyncTask, and hands
 * the result back through the inherited load callbacks. loadThumbnail starts a fresh task per file
 * and refuses while one is running. The background step finds the file's row, then decodes
 * according to its media type. A finished task completes the load in onPostExecute. A cancelled
 * one goes to onCancelled, which picks between a single cancel and a cancel-all, using the flag
 * and caller type that cancelAll stores.
 */
package com.privenex.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.privenex.CommonContext;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;

import java.util.Calendar;

public class MediaThumbnailLoader extends ThumbnailLoader
{

    private static final String LOG_TAG = "MediaThumbnailLoader.java";
    /**
     * Task for the current file; each load replaces it, so only the latest task is tracked.
     */
    private MediaStoreTask mTask;
    private long m_nStart = 0;
    /**
     * Set by cancelAll while a task is unfinished, so that onCancelled reports onLoadCancelAll
     * with m_eCancelAllCaller; REQTYPE_MAX serves as the unset caller.
     */
    private boolean m_bCancelAll = false;
    private int m_eCancelAllCaller = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;

    MediaThumbnailLoader(ThumbnailLoadInnerListner a_oThumbnailLoader)
    {
        super(a_oThumbnailLoader);
    }

    @Override
    public void loadThumbnail(String path)
    {
        // A PENDING or FINISHED task may be replaced; only a RUNNING one throws, so a caller must
        // wait until the previous task's callback has run.
        if (mTask != null && mTask.getStatus().equals(AsyncTask.Status.RUNNING))
        {
            throw new IllegalStateException("Cannot load a thumbnail while running");
        }

        m_strFilePath = path;
        CoLog.v(LOG_TAG, "[loadThumbnail]: "+path);

        mTask = new MediaStoreTask();
        m_nStart = Calendar.getInstance().getTime().getTime();
        mTask.execute(m_strFilePath);
    }

    @Override
    public void cancelLoading(int a_eReqType)
    {
        CoLog.v(LOG_TAG, "[cancelLoading] a_eReqType:"+a_eReqType);

        // cancel(false) does not interrupt the worker; AsyncTask then delivers onCancelled instead
        // of onPostExecute, and that callback reports the cancel.
        if (mTask != null && a_eReqType == m_nReqType)
        {
            mTask.cancel(false);
        }
    }

    @Override
    public void cancelAll(int a_eCallerReqType)
    {
        CoLog.v(LOG_TAG, "[cancel All Loading]");

        if (mTask != null)
        {
            mTask.cancel(false);
        }

        // A task that has already FINISHED fires no cancel callback, so the flag is set only while
        // onCancelled can still run.
        if (mTask != null && !mTask.getStatus().equals(AsyncTask.Status.FINISHED))
        {
            m_bCancelAll = true;
            m_eCancelAllCaller = a_eCallerReqType;
        }
    }

    @Override
    public int getQueueType()
    {
        // Returns 1, where DocThumbnailLoader returns 0.
        return 1;
    }

    /**
     * Does nothing, since this loader arms no timeout.
     */
    @Override
    public void setTimeOut(int a_nTimeOut) {}

    private class MediaStoreTask extends AsyncTask<String, Void, Bitmap>
    {
        @Override
        protected Bitmap doInBackground(String... params)
        {
            String path = params[0];
            Bitmap result = null;
            // Cancellation is checked here and again before decoding, the two points where the
            // work can stop early.
            if (isCancelled()) { return result;	}

            final Context context = CommonContext.getApplicationContext();
            ContentResolver cr = context.getContentResolver();

            // Looks up the row whose DATA column equals the full path, fetching only its _ID and
            // MEDIA_TYPE.
            Cursor cursor = cr.query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE},MediaStore.Files.FileColumns.DATA + " = ?", new String[]{path}, null);


            int cnt = cursor.getCount();
            // No matching row ends the task with INTERNAL_ERROR and no bitmap.
            if (cnt == 0)
            {
                cursor.close();
                m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_INTERNAL_ERROR;
                return result;
            }

            cursor.moveToFirst();

            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            int type = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
            cursor.close();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 asks the decoder for every second pixel in each direction, so a
            // 512x384 source decodes at 256x192.
            options.inSampleSize = 2;
            options.outWidth = 450;
            options.outHeight = 450;

            if (isCancelled()) {
                return result;
            }

            try
            {
                // Videos use the MINI_KIND thumbnail stored for their id; images are resized from
                // the file itself; any other media type yields null.
                switch (type)
                {
                    case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                        result = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MINI_KIND, options);
                        break;

                    case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                        result = Utils.getResizedImageFromFilePath(path, false);
                        break;

                    default:
                        result = null;
                }

                if( result == null ) {
                    result = null;
                }
            }
            catch (OutOfMemoryError oException)
            {
                m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_INSUFFICENT_MEMORY;
                result = null;
            }
            catch (IllegalStateException e)
            {
                m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_INTERNAL_ERROR;
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // Runs on the main thread. The result becomes SUCCEEDED only when there is a bitmap;
            // otherwise m_nResult keeps whatever it already held, such as an error set in the
            // background.
            m_oBitmap = result;

            if (m_oBitmap != null) {
                m_nResult = ThumbnailResultListener.E_THUMBNAIL_REQ_RESULT.THUMBNAIL_R_SUCCEEDED;
            }

            CoLog.v(LOG_TAG, m_strFilePath + " Complete"+" / Time:"+ (Calendar.getInstance().getTime().getTime() - m_nStart));
            onLoadComplete(m_strFilePath);
            m_strFilePath = null;
        }

        /**
         * Called instead of onPostExecute after a successful cancel. The result bitmap is
         * discarded, and the cancel-all state is reset so the next cancel starts clean.
         */
        @Override
        protected void onCancelled(Bitmap result)
        {
            if (m_bCancelAll) {
                onLoadCancelAll(m_eCancelAllCaller);
                m_bCancelAll = false;
                m_eCancelAllCaller = ThumbnailDbAdapter.E_THUMBNAIL_REQ_TYPE.REQTYPE_MAX;
            }else{
                onLoadCancel();
            }

            m_strFilePath = null;
        }
    }
}
