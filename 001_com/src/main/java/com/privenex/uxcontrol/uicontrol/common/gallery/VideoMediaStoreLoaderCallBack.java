/*
 * Queries video rows from MediaStore in the same two ways as the image callback: a loader built in
 * onCreateLoader or a synchronous StartVideoQuery. The filters are swapped between the two: the
 * loader matches the keyword against the display name with three columns, and the direct query
 * matches it against the file path with two. Both skip paths containing "/." only when the keyword
 * is non-blank. Results go to the OnLoadFinishedListener declared here, which the image callback
 * also uses.
 */
package com.privenex.uxcontrol.uicontrol.common.gallery;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideoMediaStoreLoaderCallBack implements LoaderManager.LoaderCallbacks<Cursor>
{
    private Activity m_oContext;
    /**
     * Reuses the loader class nested in the image callback.
     */
    private ImageMediaStoreLoaderCallBack.MediaStoreCursorLoader m_oLoader;
    private String m_szSearchKeyword;
    private OnLoadFinishedListener m_oLoadFinishedListener;
    
    public VideoMediaStoreLoaderCallBack(Activity a_oContext)
    {
        m_oContext = a_oContext;
    }
    
    public void setSearchFile(String a_szKeyword)
    {
        m_szSearchKeyword = a_szKeyword;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] PROJECTION = new String[] {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME
        };

        // For example, the keyword "trip" becomes "%trip%", and this array is only used when the
        // keyword is non-blank.
        String[] selectionArgs = {"%" + m_szSearchKeyword + "%"};
        
        // Exclude hidden paths and match the keyword against the display name
        StringBuilder oliterals = new StringBuilder(MediaStore.Video.Media.DATA + " NOT LIKE '%/.%'");
        oliterals.append(" AND (").append(MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?" );
        oliterals.append(")");
        
        // A blank or whitespace-only keyword returns all videos, hidden paths included.
        if((m_szSearchKeyword != null) && (m_szSearchKeyword.trim().length() > 0))
        {
            m_oLoader = new ImageMediaStoreLoaderCallBack.MediaStoreCursorLoader(m_oContext, uri, PROJECTION, oliterals.toString(), selectionArgs, null);
        }
        else 
        {
            m_oLoader = new ImageMediaStoreLoaderCallBack.MediaStoreCursorLoader(m_oContext, uri, PROJECTION, null, null, null);
        }
        
        return m_oLoader;
    }
    
    /**
     * Runs on the calling thread and, unlike the image version, lets any query exception propagate
     * to the caller.
     */
    public void StartVideoQuery()
    {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] PROJECTION = new String[] {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA
        };

        String[] selectionArgs = {"%" + m_szSearchKeyword + "%"};
        
        // Exclude hidden paths and match the keyword against the file path
        StringBuilder oliterals = new StringBuilder(MediaStore.Video.Media.DATA + " NOT LIKE '%/.%'");
        oliterals.append(" AND (").append(MediaStore.Video.Media.DATA + " LIKE ?" );
        oliterals.append(")");
        
        Cursor Result = null;
        if((m_szSearchKeyword != null) && (m_szSearchKeyword.trim().length() > 0))
        {
            // Built but never started; it only identifies the source in the onLoadFinished call
            // below.
            m_oLoader = new ImageMediaStoreLoaderCallBack.MediaStoreCursorLoader(m_oContext, uri, PROJECTION, oliterals.toString(), selectionArgs, null);
            
            Result = m_oContext.getContentResolver().
       			     query(uri, PROJECTION, oliterals.toString(),selectionArgs,null);
        }
        else 
        {
            m_oLoader = new ImageMediaStoreLoaderCallBack.MediaStoreCursorLoader(m_oContext, uri, PROJECTION, null, null, null);
            
            Result = m_oContext.getContentResolver().
    			     query(uri, PROJECTION, null,null,null);
        }
        
        // A null cursor from the resolver means no callback.
        if(Result != null)
    		onLoadFinished(m_oLoader, Result);
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        if(m_oLoadFinishedListener != null)
        {
            m_oLoadFinishedListener.OnLoadFinished(loader, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        if(m_oLoadFinishedListener != null)
            m_oLoadFinishedListener.OnLoadReset(loader);
    }
    
    public Loader<Cursor> getLoader()
    {
        return m_oLoader;
    }
    
    /**
     * OnLoadFinished receives a cursor from either path, and OnLoadReset fires only when
     * LoaderManager resets a loader.
     */
    public interface OnLoadFinishedListener
    {
        public void OnLoadFinished(Loader<Cursor> loader, Cursor data);
        public void OnLoadReset(Loader<Cursor> loader);
    }
    
    public void setOnLoadFinishedListener(OnLoadFinishedListener a_oOnLoadFinishedListener)
    {
        m_oLoadFinishedListener = a_oOnLoadFinishedListener;
    }

}
