/*
 * Queries image rows from MediaStore in one of two ways: through LoaderManager, which calls
 * onCreateLoader, or synchronously with StartImageQuery. Both ways hand the cursor to
 * onLoadFinished, which forwards it to a listener of the interface declared in
 * VideoMediaStoreLoaderCallBack. The search keyword must be set with setSearchFile before either
 * call. A non-blank keyword adds a filter that drops paths containing "/." and matches the keyword
 * with LIKE against the file path (loader) or the display name (direct query), while a blank
 * keyword returns every row unfiltered.
 */
package com.privenex.uxcontrol.uicontrol.common.gallery;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.privenex.office.common.UxDocEditorBase;

public class ImageMediaStoreLoaderCallBack implements LoaderManager.LoaderCallbacks<Cursor>
{
    private Activity m_oContext;
    private MediaStoreCursorLoader m_oLoader;
    private String m_szSearchKeyword;
    /**
     * Uses the listener type declared by the video callback so one listener can serve both.
     */
    private VideoMediaStoreLoaderCallBack.OnLoadFinishedListener m_oLoadFinishedListener;
    
    public ImageMediaStoreLoaderCallBack(Activity a_oContext)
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
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        if(args != null) 
        {
            args.getString("filter");
        }
        final String[] PROJECTION = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA
        };

        // Wraps the keyword for a substring match, for example "cat" becomes "%cat%"; a null
        // keyword would give "%null%", but this array is only passed when the keyword is
        // non-blank.
        String[] selectionArgs = {"%" + m_szSearchKeyword + "%"};
        
        // Exclude hidden paths and match the keyword against the file path
        StringBuilder oliterals = new StringBuilder(MediaStore.Images.Media.DATA + " NOT LIKE '%/.%'");
        oliterals.append(" AND (").append(MediaStore.Images.Media.DATA + " LIKE ?" );
        oliterals.append(")");
        
        // A whitespace-only keyword counts as blank, and the unfiltered branch also drops the
        // hidden-path exclusion.
        if((m_szSearchKeyword != null) && (m_szSearchKeyword.trim().length() > 0))
        {
            m_oLoader = new MediaStoreCursorLoader(m_oContext, uri, PROJECTION, oliterals.toString(), selectionArgs, null);
        }
        else 
        {
            m_oLoader = new MediaStoreCursorLoader(m_oContext, uri, PROJECTION, null, null, null);
        }
        
        return m_oLoader;
    }
    
    /**
     * Runs the query synchronously on the calling thread; the context must be a UxDocEditorBase,
     * and getBlankObject picks the URI: 3 selects videos, 0 or 1 select images, and any other
     * value leaves uri null.
     */
    public void StartImageQuery()
    {
        Uri uri = null;
        
        if(((UxDocEditorBase)m_oContext).getBlankObject() == 3)
        {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        else if((((UxDocEditorBase)m_oContext).getBlankObject() == 1)
              ||(((UxDocEditorBase)m_oContext).getBlankObject() == 0))
        {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        
        // The Images column constants also serve the video URI, because both come from
        // MediaStore.MediaColumns.
        final String[] PROJECTION = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME
        };

        String[] selectionArgs = {"%" + m_szSearchKeyword + "%"};
        
        // Exclude hidden paths and match the keyword against the display name
        StringBuilder oliterals = new StringBuilder(MediaStore.Images.Media.DATA + " NOT LIKE '%/.%'");
        oliterals.append(" AND (").append(MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?" );
        oliterals.append(")");
        
        Cursor Result = null;
        if((m_szSearchKeyword != null) && (m_szSearchKeyword.trim().length() > 0))
        {
        	 try
             {
        		 // This loader is never started; it only serves as the loader argument passed to
        		 // onLoadFinished with the directly queried cursor.
        		 m_oLoader = new MediaStoreCursorLoader(m_oContext, uri, PROJECTION, oliterals.toString(), selectionArgs, null);
        		 Result = m_oContext.getContentResolver().
        			     query(uri, PROJECTION, oliterals.toString(),selectionArgs,null); 
        			   			
        	 }
        	 catch (Exception e)
     		{
        		// On failure the loader is cleared, and with Result still null no result is
        		// delivered.
        		m_oLoader = null;

        		 if(Result != null)
        			 Result.close();
        			 
        			 Result = null;
        		 
     		}
        }
        else 
        {
        	 try
             {
        		 m_oLoader = new MediaStoreCursorLoader(m_oContext, uri, PROJECTION, null, null, null);
        		 Result = m_oContext.getContentResolver().
        			     query(uri, PROJECTION, null,null,null);
        		
        	 }
        	 catch (Exception e)
     		{
        		m_oLoader = null;

        		 if(Result != null)
        			 Result.close();
        			 
        			 Result = null;
     		}
        }
        
    	// When the query failed or returned null, the listener is not called.
    	if(Result != null)
    	{
    		onLoadFinished(m_oLoader, Result);
    	}
    }
    
    public void setOnLoadFinishedListener(VideoMediaStoreLoaderCallBack.OnLoadFinishedListener a_oOnLoadFinishedListener)
    {
        m_oLoadFinishedListener = a_oOnLoadFinishedListener;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // Receives both LoaderManager results and direct query results, and without a listener the
        // cursor is not passed on.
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
     * A CursorLoader whose background load returns the parent's cursor unchanged, null included;
     * both callback classes use it.
     */
    public static class MediaStoreCursorLoader extends CursorLoader
    {
        private Context mContext;

        public MediaStoreCursorLoader(Context context, Uri uri,
                String[] projection, String selection, String[] selectionArgs,
                String sortOrder)
        {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
            mContext = context;
        }

        @Override
        public Cursor loadInBackground()
        {
            Cursor rawCursor = super.loadInBackground();

            if (rawCursor == null){
                return null;
            }

            return rawCursor;
        }
    }
}
