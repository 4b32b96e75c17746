/*
 * Keeps a small SQLite table of file paths, each with a flag saying whether its document is
 * available. Callers get the shared manager from getInstance and pass a Context to each table
 * method. That method builds the static database helper on first use, then gets a database from it
 * for one query or change. Methods that take a path strip a trailing slash first, so the same
 * folder written with or without the slash maps to one row.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FmThumbnailIgnoreDocManager
{
/**
 * Published through double-checked locking in getInstance; volatile makes the fully built instance
 * visible to other threads.
 */
private static volatile FmThumbnailIgnoreDocManager mIgnoreFileManager = null;
/**
 * Static, so one helper serves every manager instance. It stays null until the first table method
 * supplies a Context, because getInstance uses the no-argument constructor.
 */
private static FmFileThumbnailIgnoreDBHelper mIgnoreFileDBHelper = null;
	public FmThumbnailIgnoreDocManager()
	{
		
	}
	/**
	 * Builds the helper eagerly, unlike the public constructor; getInstance never calls this one.
	 */
	private FmThumbnailIgnoreDocManager(Context aCtx)
	{
		mIgnoreFileDBHelper = new FmFileThumbnailIgnoreDBHelper(aCtx);
	}
	
	/**
	 * Creates the single manager lazily; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static FmThumbnailIgnoreDocManager getInstance()
	{
		if(mIgnoreFileManager == null)
		{
			synchronized(FmThumbnailIgnoreDocManager.class)
			{
				if(mIgnoreFileManager == null)
					mIgnoreFileManager = new FmThumbnailIgnoreDocManager();
			}
		}
		
		return mIgnoreFileManager;
	}
	
	/**
	 * Non-static inner class, so it is constructed through a manager instance; it opens database
	 * version 1 holding one table.
	 */
	public class FmFileThumbnailIgnoreDBHelper extends SQLiteOpenHelper
	{
		public static final String THUMBNAIL_IGNORE_DB_NAME="PrivenexIgnoreFiles.db";
		public static final String THUMBNAIL_IGNORE_TABLE_NAME="ignoredoc";
		public static final String THUMBNAILT_IGNORE_TABLE_NAME="ignoredoc";
		/**
		 * Values stored in available_doc: deleteAvailableDoc removes rows holding 1, and
		 * isAvailableDoc reports false for a single matching row holding anything else.
		 */
		public static final int AVAILABLE_DOC =1;
		public static final int NOT_AVAILABLE_DOC =0;
		
		public FmFileThumbnailIgnoreDBHelper(Context aCtx){
			super(aCtx, THUMBNAIL_IGNORE_DB_NAME, null, 1);
		}
		public FmFileThumbnailIgnoreDBHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory,int a_nVersion){
			super(a_oContext, THUMBNAIL_IGNORE_DB_NAME, a_oCursorFactory, a_nVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase a_oDB)
		{
			// _data is UNIQUE, so there is at most one row per normalized path; inserting the same
			// path again fails and insert returns -1.
			a_oDB.execSQL("CREATE TABLE ignoredoc " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "_data TEXT UNIQUE, "
					+ " available_doc INTEGER"
					+ ");");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase a_oDB, int a_nOldVersion, int a_nNewVersion)
		{
			// Any version change drops the table, so every stored path and flag is lost.
			a_oDB.execSQL("DROP TABLE IF EXISTS ignoredoc");
			onCreate( a_oDB );
			
		}
		
	}
	
	/**
	 * Inserts the path with available_doc = 1 only when no row holds it yet; an existing row keeps
	 * its flag, for example a 0 set by setThumbnailProcess.
	 */
	public synchronized void addIgnoreDocDB(Context a_oContext, String a_strFilePath) 
	{
		String strFilePath = RemoveSlush(a_strFilePath);
		
		if(mIgnoreFileDBHelper == null)
			mIgnoreFileDBHelper = new FmFileThumbnailIgnoreDBHelper(a_oContext);
		
		SQLiteDatabase oDB = mIgnoreFileDBHelper.getWritableDatabase();
		
		if(oDB != null)
		{
			ContentValues oVals = new ContentValues();
			oVals.put("_data", strFilePath);
			
			Cursor oCursor = oDB.rawQuery("SELECT _data FROM ignoredoc WHERE _data = ?", new String[] { strFilePath });
			if( oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1)
			{
				oCursor.close();
			}
			else
			{
				oVals.put("available_doc", FmFileThumbnailIgnoreDBHelper.AVAILABLE_DOC);
				if(oDB.insert(FmFileThumbnailIgnoreDBHelper.THUMBNAILT_IGNORE_TABLE_NAME, null, oVals) < 0)
				{
					oDB.close();
					if(oCursor != null)
						oCursor.close();
					return;
				}
				else
				{
					if(oDB != null)
						oDB.close();
					if(oCursor != null)
						oCursor.close();
				}
			}
		}
	}
	
	/**
	 * Upserts the path's flag: isProgress true stores NOT_AVAILABLE_DOC (0), false stores
	 * AVAILABLE_DOC (1). A null path changes nothing.
	 */
	public synchronized void setThumbnailProcess(Context a_oContext, String a_strPath, boolean isProgress) 
	{
		if(a_strPath != null)
		{
			String strFilePath = RemoveSlush(a_strPath);
			
			if(mIgnoreFileDBHelper == null)
				mIgnoreFileDBHelper = new FmFileThumbnailIgnoreDBHelper(a_oContext);
			
			SQLiteDatabase oDB = mIgnoreFileDBHelper.getWritableDatabase();
			
			if(oDB != null)
			{
				ContentValues oVals = new ContentValues();
				oVals.put("_data", strFilePath);
				oVals.put("available_doc", isProgress?FmFileThumbnailIgnoreDBHelper.NOT_AVAILABLE_DOC: FmFileThumbnailIgnoreDBHelper.AVAILABLE_DOC);
				Cursor oCursor = oDB.rawQuery("SELECT _data FROM ignoredoc WHERE _data = ?", new String[] { strFilePath });
				// An existing row is updated in place, since an insert would be rejected by the
				// UNIQUE constraint on _data.
				if( oCursor != null && oCursor.moveToFirst() && oCursor.getCount() == 1)
				{
					oDB.update(FmFileThumbnailIgnoreDBHelper.THUMBNAIL_IGNORE_TABLE_NAME, oVals, "_data = ?", new String[] { strFilePath });
					oCursor.close();
					oDB.close();
				}
				else
				{
					if(oDB.insert(FmFileThumbnailIgnoreDBHelper.THUMBNAILT_IGNORE_TABLE_NAME, null, oVals) < 0)
					{
						oDB.close();
						if(oCursor != null)
							oCursor.close();
						return;
					}
					else
					{
						if(oDB != null)
							oDB.close();
						if(oCursor != null)
							oCursor.close();
					}
				}
			}
		}	
	}

	/**
	 * Removes the row whose _data equals the normalized path; a path that is not stored leaves the
	 * table unchanged.
	 */
	public synchronized void deleteIgnoreDoc(Context a_oContext, String a_strPath) 
	{
		String strFilePath = RemoveSlush(a_strPath);
		
		if(mIgnoreFileDBHelper == null)
			mIgnoreFileDBHelper = new FmFileThumbnailIgnoreDBHelper(a_oContext);
		
		SQLiteDatabase oDB = mIgnoreFileDBHelper.getWritableDatabase();
		ContentValues oVals = new ContentValues();
		oVals.put("_data", strFilePath);
		oDB.delete(FmFileThumbnailIgnoreDBHelper.THUMBNAIL_IGNORE_TABLE_NAME, "_data = ?", new String[] { strFilePath });
		oDB.close();
	}
	
	/**
	 * Deletes every row flagged AVAILABLE_DOC, leaving only rows marked NOT_AVAILABLE_DOC by
	 * setThumbnailProcess with isProgress true.
	 */
	public synchronized void deleteAvailableDoc(Context a_oContext) 
	{
		if(mIgnoreFileDBHelper == null)
			mIgnoreFileDBHelper = new FmFileThumbnailIgnoreDBHelper(a_oContext);
		
		SQLiteDatabase oDB = mIgnoreFileDBHelper.getWritableDatabase();
		oDB.delete(FmFileThumbnailIgnoreDBHelper.THUMBNAIL_IGNORE_TABLE_NAME, "available_doc = "+FmFileThumbnailIgnoreDBHelper.AVAILABLE_DOC, null);
		oDB.close();
	}

	public synchronized void clearIgnoreDocDB(Context a_oContext)
	{
		if(mIgnoreFileDBHelper == null)
			mIgnoreFileDBHelper = new FmFileThumbnailIgnoreDBHelper(a_oContext);

		SQLiteDatabase oDB = mIgnoreFileDBHelper.getWritableDatabase();
		// The where clause matches every row, since no insert here sets _id and AUTOINCREMENT ids
		// start at 1.
		oDB.delete(FmFileThumbnailIgnoreDBHelper.THUMBNAIL_IGNORE_TABLE_NAME, "_id > -1", null);
		oDB.close();
	}
	
	/**
	 * Returns true unless exactly one row matches and its available_doc is not 1; a path that was
	 * never stored counts as available.
	 */
	public synchronized boolean isAvailableDoc(Context a_oContext, String a_strPath)
	{
		String strPath = RemoveSlush(a_strPath);
		boolean isAvailable = true;
		if(mIgnoreFileDBHelper == null){
			mIgnoreFileDBHelper = new FmFileThumbnailIgnoreDBHelper(a_oContext);
		}
		SQLiteDatabase oDB = mIgnoreFileDBHelper.getReadableDatabase();
		// LIKE treats the path as a pattern: % and _ in it act as wildcards and ASCII letters
		// match case-insensitively, so one path can match several rows.
		Cursor oCursor = oDB.rawQuery("SELECT * FROM ignoredoc WHERE _data LIKE ?", new String[] { strPath });
		
		// When the pattern matches more than one row, the count check fails and the result stays
		// true.
		if(oCursor != null && oCursor.moveToNext() && oCursor.getCount() == 1 )
		{
			// Column 2 of SELECT * is available_doc, after _id and _data.
			int isAvailableDoc = oCursor.getInt(2);
			oCursor.close();
			oDB.close();
			if(isAvailableDoc != FmFileThumbnailIgnoreDBHelper.AVAILABLE_DOC)
				isAvailable = false;				
		}
		else
		{
			if(oCursor != null)
				oCursor.close();
			oDB.close();
		}
		return isAvailable;
	}	
	
	/**
	 * Strips one trailing slash, so "/sdcard/Docs/" becomes "/sdcard/Docs" and "/a//" becomes
	 * "/a/". A lone "/" becomes empty. For an empty string, lastIndexOf gives -1, which equals
	 * length - 1, so substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	private String RemoveSlush(String a_strString)
	{
		String strString = a_strString;
		int nLength = strString.length() - 1;
		if (strString.lastIndexOf("/") == nLength)
			strString = strString.substring(0, nLength);
    	return strString;
	}
}
