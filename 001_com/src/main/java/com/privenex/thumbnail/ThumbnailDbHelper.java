package com.privenex.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.common.CoLog;
import com.privenex.filemanager.FmFileDefine;

import java.io.File;

/**
 * Caches, per source file path, the thumbnail file path and the file's last-modified time. Every
 * public method closes and reopens m_oDb inside the static lockdb, so each call works on a fresh
 * connection and leaves it closed.
 */
public class ThumbnailDbHelper extends SQLiteOpenHelper implements ThumbnailLoader.ThumbnailDbQueryListener
{
	private static final String LOG_TAG = "ThumbnailDbHelper.java";
	
	private static final String TABLE_NAME = "thumbnaildb"; 
	private static final String DATABASE_NAME = "thumbnaildb.db";
    
	
	private SQLiteDatabase m_oDb = null;
	/**
	 * Static, so all helper instances in the process share one lock and never touch the table at
	 * the same time.
	 */
	private static Object lockdb = new Object();
	
	// open previous Database
	private Cursor m_oUpgradeCursor = null;
	/**
	 * Never cleared here, so every upgrade copies the old rows into the rebuilt table.
	 */
	private boolean m_bUpgradeFromPreviousDb = true;
	private PreviousDbData[] m_arrPreviousDbData;
	private int m_nCursorCount;
	
	public interface Columns
	{
		public static final String ID = "_id";
		public static final String FILE_PATH = "filepath";
		public static final String THUMBNAIL_PATH = "thumbnailpath";
		public static final String LAST_MODIFIED = "lastmodified";
	}
	
	private class PreviousDbData
	{
		public long 	lId;
		public String	strFilePath;
		public String	strThumbnailPath;
		public long		lLastmodified;
		
		public PreviousDbData(long a_lId, String a_strFilePath, String a_strThumbnailPath, long a_lLastmodified)
		{
			lId = a_lId;
			strFilePath = a_strFilePath;
			strThumbnailPath = a_strThumbnailPath;
			lLastmodified = a_lLastmodified;
		}
	}

	public ThumbnailDbHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion) 
	{
		super(a_oContext, DATABASE_NAME, a_oCursorFactory, a_nVersion);
				
		CoLog.v(LOG_TAG, "&&[ThumbnailDbHelper] - a_nVersion: " + a_nVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_oDb) 
	{		
		a_oDb.execSQL("CREATE TABLE " + TABLE_NAME + " ("
				+ Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Columns.FILE_PATH + " TEXT UNIQUE NOT NULL, "
				+ Columns.THUMBNAIL_PATH + " TEXT NOT NULL, "
				+ Columns.LAST_MODIFIED + " INTEGER NOT NULL "
				+ ");"
				);	
		
		// Filled only by fetchCursorData during onUpgrade. On a first install it is null and the
		// table starts empty.
		if(m_arrPreviousDbData != null)
		{
			// updatePreviousDbData is a do-while loop and reads element 0 before it checks
			// anything, so the first slot must hold a row.
			if(m_arrPreviousDbData[0] != null)
			{
				updatePreviousDbData(a_oDb);
			}			
		}
	}
 
	/**
	 * Re-inserts the saved rows with their old _id values, so thumbnail files named after the id
	 * (see getThumbnailFilePath) still match their rows. One ContentValues is reused and every key
	 * is overwritten on each pass. Returns the id of the last insert, or -1 if that insert failed.
	 */
	private long updatePreviousDbData(SQLiteDatabase a_oDb)
	{
		long nRecordId;
		ContentValues values = new ContentValues();
		
		int i=0;
		
		do
		{
			long 	lId = m_arrPreviousDbData[i].lId;
			String 	strFilePath = m_arrPreviousDbData[i].strFilePath;
			String 	strThumbnailPath = m_arrPreviousDbData[i].strThumbnailPath;
			long 	lLastModified = m_arrPreviousDbData[i].lLastmodified;
			
			values.put(Columns.ID, lId);
			values.put(Columns.FILE_PATH, strFilePath);
			values.put(Columns.THUMBNAIL_PATH, strThumbnailPath);
			values.put(Columns.LAST_MODIFIED, lLastModified);
			
			nRecordId = a_oDb.insert(TABLE_NAME, null, values);
			
			i++;
		}while(i < m_nCursorCount && m_arrPreviousDbData[i] != null);
		return nRecordId;
	}
	
	/**
	 * Copies every row of the old table into m_arrPreviousDbData and closes the cursor. Returns
	 * false without allocating when the cursor is null or has no rows, so onCreate then skips the
	 * restore.
	 */
	private boolean fetchCursorData(Cursor a_oUpgradeCursor)
	{
		if(a_oUpgradeCursor == null)
			return false;
		
		// The cursor must sit on the first row before the do-while reads it. The count check below
		// guards the empty case.
		a_oUpgradeCursor.moveToFirst();	
		
		m_nCursorCount = a_oUpgradeCursor.getCount();
		if(m_nCursorCount == 0)
			return false;
		
		m_arrPreviousDbData	= new PreviousDbData[m_nCursorCount];
		  
		int i=0;
		
		do
		{
			long nId = a_oUpgradeCursor.getLong(a_oUpgradeCursor.getColumnIndex(Columns.ID));
			String strFilePath = a_oUpgradeCursor.getString(a_oUpgradeCursor.getColumnIndex(Columns.FILE_PATH));
			String strThumbnailPath = a_oUpgradeCursor.getString(a_oUpgradeCursor.getColumnIndex(Columns.THUMBNAIL_PATH));
			long nLastModified = a_oUpgradeCursor.getLong(a_oUpgradeCursor.getColumnIndex(Columns.LAST_MODIFIED));
			
			m_arrPreviousDbData[i] = new PreviousDbData(nId, strFilePath, strThumbnailPath, nLastModified);			
		  
			i++;		  
		}while(a_oUpgradeCursor.moveToNext());
	    
		a_oUpgradeCursor.close();
		
		return true;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase a_oDb, int a_nOldVersion, int a_nNewVersion)
	{
		// Rows are read before the DROP, because onCreate can only restore what is still held in
		// memory.
		if(a_nNewVersion > a_nOldVersion) 
		{
			if(m_bUpgradeFromPreviousDb == true)
			{
				Cursor oCursor = a_oDb.query(	TABLE_NAME, 
											null, 
											null, 
											null, 
											null, 
											null, 
											null);		
				
				// Fetch cursor data
				fetchCursorData(oCursor);
			}

			a_oDb.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	        onCreate(a_oDb);
		}
	}
	
	/**
	 * Get the record ID from database by a file path.
	 * 
	 * @param a_strFilePath The path of file.
	 * 
	 * @return The record ID, if not exist, return -1.
	 */
	public long getRecordIdByFilePath(String a_strFilePath)
	{
		// -1 is returned both when no row matches and when a_strFilePath is not in the table.
		long nRecordId = -1;
		
		synchronized(lockdb)
		{
			if(m_oDb != null && m_oDb.isOpen() == true)
			{
				m_oDb.close();
			}
			
			m_oDb = this.getReadableDatabase();
			
			Cursor cursor = m_oDb.query(
								TABLE_NAME, 
								new String[]	{ Columns.ID }, 
								Columns.FILE_PATH + " = ?", 
								new String[]	{ a_strFilePath }, 
								null, 
								null, 
								null);
			
			if (cursor.getCount() == 0)
			{
				nRecordId = -1;	
				
				cursor.close();
				m_oDb.close();	
			}
			else
			{
				cursor.moveToFirst();
				nRecordId = cursor.getLong(cursor.getColumnIndex(Columns.ID));
				
				cursor.close();
				m_oDb.close();			
			}
		}
		
		return nRecordId;	
	}
	
	/**
	 * Get the record ID from database by a thumbnail path.
	 * 
	 * @param a_strThumbnailPath The path of thumbnail.
	 * 
	 * @return The record ID, if not exist, return -1.
	 */
	public long getRecordIdByThumbnailPath(String a_strThumbnailPath)
	{
		long nRecordId = -1;
		
		synchronized(lockdb)
		{
			if(m_oDb != null && m_oDb.isOpen() == true)
			{
				m_oDb.close();
			}
			
			m_oDb = this.getReadableDatabase();
			
			Cursor cursor = m_oDb.query(
								TABLE_NAME, 
								new String[]	{ Columns.ID }, 
								Columns.THUMBNAIL_PATH + " = ?", 
								new String[]	{ a_strThumbnailPath }, 
								null, 
								null, 
								null);
			
			if (cursor.getCount() == 0)
			{
				nRecordId = -1;	
				
				cursor.close();
				m_oDb.close();	
			}
			else
			{
				cursor.moveToFirst();
				nRecordId = cursor.getLong(cursor.getColumnIndex(Columns.ID));
				
				cursor.close();
				m_oDb.close();			
			}
		}
		
		return nRecordId;	
	}
	
	/**
	 * Get the thumbnail path which correspond to a file path.
	 * 
	 * @param a_strFilePath The path of file.
	 * 
	 * @return The thumbnail path, if not exist, return null.
	 */
	public String getThumbnailInfo(String a_strFilePath)    
	{
		String szThumbnailPath = null;
		
		long lLastModifiedInDatabase = 0;
		
		synchronized(lockdb)
		{
			if(m_oDb != null && m_oDb.isOpen() == true)
			{
				m_oDb.close();
			}
			
			m_oDb = this.getReadableDatabase();
			
			File oFile = new File(a_strFilePath);
			long lCurrentLastModified = oFile.lastModified();
			
			Cursor cursor = m_oDb.query(
								TABLE_NAME, 
								new String[]	{ Columns.LAST_MODIFIED }, 
								Columns.FILE_PATH + " = ?", 
								new String[]	{ a_strFilePath }, 
								null, 
								null, 
								null);
			
			if (cursor.getCount() == 0)
			{
				cursor.close();
				m_oDb.close();	
				return szThumbnailPath;
			}
			else
			{
				cursor.moveToFirst();
				lLastModifiedInDatabase = cursor.getLong(cursor.getColumnIndex(Columns.LAST_MODIFIED));
				cursor.close();
			}
			
			// The first cursor is closed before being replaced here, and both queries match the
			// same unique file path.
			cursor = m_oDb.query(
					TABLE_NAME, 
					new String[]	{ Columns.THUMBNAIL_PATH }, 
					Columns.FILE_PATH + " = ?", 
					new String[]	{ a_strFilePath }, 
					null, 
					null, 
					null);
			
			if (cursor.getCount() == 0)
			{
				cursor.close();
				m_oDb.close();
			}
			else
			{
				cursor.moveToFirst();
				szThumbnailPath = cursor.getString(cursor.getColumnIndex(Columns.THUMBNAIL_PATH));
				
				// A changed last modified value means the cached thumbnail is out of date.
				if(lCurrentLastModified != lLastModifiedInDatabase)
				{
					// delete the thumbnail file
					File oThumbnailFile = new File(szThumbnailPath);
					oThumbnailFile.delete();
					
					// delete the record in database
					m_oDb.close();
					m_oDb = this.getWritableDatabase();
					
					m_oDb.delete(TABLE_NAME, Columns.FILE_PATH + " = ?", new String[] { a_strFilePath });
					
					cursor.close();
					m_oDb.close();	
					
					szThumbnailPath = null;
					return szThumbnailPath;
				}
				
				cursor.close();
				m_oDb.close();
			}
		}
		
		return szThumbnailPath;	
	}
	
	/**
	 * Get the last modified value which correspond to a file path.
	 * 
	 * @param a_strFilePath The path of file.
	 * 
	 * @return The last modified value, if not exist, return -1.
	 */
	public long getLastModifiecValue(String a_strFilePath)
	{
		long lLastModified = -1;
		
		synchronized(lockdb)
		{
			if(m_oDb != null && m_oDb.isOpen() == true)
			{
				m_oDb.close();
			}
			
			m_oDb = this.getReadableDatabase();
			
			Cursor cursor = m_oDb.query(
								TABLE_NAME, 
								new String[]	{ Columns.LAST_MODIFIED }, 
								Columns.FILE_PATH + " = ?", 
								new String[]	{ a_strFilePath }, 
								null, 
								null, 
								null);
			
			if (cursor.getCount() == 0)
			{
				cursor.close();
				m_oDb.close();	
			}
			else
			{
				cursor.moveToFirst();
				lLastModified = cursor.getLong(cursor.getColumnIndex(Columns.LAST_MODIFIED));
				
				cursor.close();
				m_oDb.close();			
			}
		}
		
		return lLastModified;	
	}
	
	/**
	 * Create thumnail file path for saving the bitmap to file later.
	 * <br>Remark: A thumbnail record will add into database immediately after this function invoking.
	 * 
	 * @param a_strFilePath The corresponding file path of thumbnail.
	 * 
	 * @return The target thumbnail path.
	 */
    public String createThumbnailFilePath (String a_strFilePath)
    {
    	long nRecordId;
    	String strThumbnailAbsFilePath = null;
    	
    	synchronized(lockdb)
    	{    		
	    	if(m_oDb != null && m_oDb.isOpen() == true)
	    	{
	    		 m_oDb.close();
	    	}
			
			m_oDb = this.getWritableDatabase();
	    	
			File oFile = new File(a_strFilePath);
			long lLastModified = oFile.lastModified();
			ContentValues values = new ContentValues();
			Cursor cursor;
			
			cursor = m_oDb.query(
					TABLE_NAME, 
					new String[]	{Columns.ID}, 
					Columns.FILE_PATH + " = ?", 
					new String[]	{a_strFilePath}, 
					null, 
					null, 
					null);
			
			if(cursor == null || cursor.getCount() <= 0)		    	
			{
				// insert information to database
				values.put(Columns.FILE_PATH, a_strFilePath);
				// Placeholder only. It exists to satisfy NOT NULL and is replaced a few lines
				// below.
				values.put(Columns.THUMBNAIL_PATH, a_strFilePath+".png");
				values.put(Columns.LAST_MODIFIED, lLastModified);
				
				nRecordId = m_oDb.insert(TABLE_NAME, null, values);
			}
			else
			{
				cursor.moveToFirst();
				nRecordId = cursor.getLong(cursor.getColumnIndex(Columns.ID));
			}
			
			if(cursor != null) cursor.close() ;	
			
			if(nRecordId == -1)
			{	
				strThumbnailAbsFilePath = null;
				m_oDb.close();
			}
			else
			{
				strThumbnailAbsFilePath = getThumbnailFilePath(nRecordId);
				
				// For a new row, values still holds the path and last-modified time from the
				// insert, so this update rewrites them as well. For an existing row, only
				// THUMBNAIL_PATH is set.
				values.put(Columns.THUMBNAIL_PATH, strThumbnailAbsFilePath);
				m_oDb.update(TABLE_NAME, values, Columns.ID + " = ?", new String[] { Long.toString(nRecordId) });
				m_oDb.close();
			}
    	}
    	
    	return strThumbnailAbsFilePath;
	}
    
    /**
     * Get thumbnail file path by a record ID.
     * 
	 * @param a_nID The ID of thumbnail which is a record ID of database table.
	 * 
     * @return Thumbnail file path.
     */
    public static String getThumbnailFilePath(long a_nID)
    {
    	String strThumbnailAbsFilePath = null;
    	
    	strThumbnailAbsFilePath = FmFileDefine.INTERNAL_THUMBNAIL_FOR_GRID_PATH 
				+ String.valueOf(a_nID)
				+ ".png";
    	
    	return strThumbnailAbsFilePath;
    }

	/**
	 * Add a thumbnail information into database.
	 * 
	 * @param a_strFilePath The corresponding file path of thumbnail.
	 * @param a_strThumbnailPath The thumbnail path.
	 * @param a_lLastModified The last modified value of file.
	 * 
	 * @return The ID of thumbnail record inserted in database.
	 *         
	 */
    public long addThumbnailInfo(String a_strFilePath, String a_strThumbnailPath, long a_lLastModified)  
    {
    	long nRecordId=-1;
    	
    	synchronized(lockdb)
    	{    		
	    	if(m_oDb != null && m_oDb.isOpen() == true)
	    	{
	    		 m_oDb.close();
	    	}
			
			m_oDb = this.getWritableDatabase();
	    	
			// insert information to database
			ContentValues values = new ContentValues();
			values.put(Columns.FILE_PATH, a_strFilePath);
			values.put(Columns.THUMBNAIL_PATH, a_strThumbnailPath);
			values.put(Columns.LAST_MODIFIED, a_lLastModified);
			
			nRecordId = m_oDb.insert(TABLE_NAME, null, values);
			m_oDb.close();	
    	}
    	
    	return nRecordId;
	}	
    
	/**
	 * Delete a thumbnail record from database.
	 * 	 
	 * @param a_nRecordId The ID of thumbnail record which is a record ID of database table.
	 * 
	 * @return The Number of rows affected is returned.
	 *         
	 */
    public int deleteRecord(long a_nRecordId)
	{
		int nNumberOfRows = 0;
		
		synchronized(lockdb)
		{
			if(m_oDb != null && m_oDb.isOpen() == true)
			{
				m_oDb.close();
			}
			
			m_oDb = this.getWritableDatabase();
	    	
			nNumberOfRows = m_oDb.delete(TABLE_NAME, Columns.ID + " = ?", new String[] { Long.toString(a_nRecordId) });
			m_oDb.close(); 
		}
		
		return nNumberOfRows;
	}
	
	/**
	 * Update a thumbnail record in database.
	 * 
	 * @param a_nRecordId The ID of thumbnail record which is a record ID of database table.
	 * @param a_strFilePath The corresponding file path of thumbnail.
	 * @param a_strThumbnailPath The thumbnail path.
	 * @param a_lLastModified The last modified value of file.
	 * 
	 * @return The Number of rows affected is returned.
	 *         
	 */
	public long updateThumbnailInfo(long a_nRecordId, String a_strFilePath, String a_strThumbnailPath, long a_lLastModified) 
	{
		long nRecordId;
		
		synchronized(lockdb)
		{
			if(m_oDb != null && m_oDb.isOpen() == true)
			{
				m_oDb.close();
			}
			
			m_oDb = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put(Columns.FILE_PATH, a_strFilePath);
			values.put(Columns.THUMBNAIL_PATH, a_strThumbnailPath);
			values.put(Columns.LAST_MODIFIED, a_lLastModified);
			
			long nNumberOfRows = m_oDb.update(TABLE_NAME, values, Columns.ID + " = ?", new String[] { Long.toString(a_nRecordId) });
			nRecordId = nNumberOfRows;
			m_oDb.close();
		}
		
		return nRecordId;
	}

	@Override
	public String OnCreateThumbnailFilePath(String a_strFilePath) {		
		return createThumbnailFilePath(a_strFilePath);
	}	
		
	/**
	 * Update the thumbnail information after file is moved.
	 * 
	 * @param a_strOriFilePath The original file path.
	 * @param a_strDestFilePath The destination file path.
	 * 
	 * @return If succeed, the return value is true, else false.
	 */
	public boolean modifyThumbnailAfterMovingFile(String a_strOriFilePath, String a_strDestFilePath)
	{
		synchronized(lockdb)
		{			
			if(a_strOriFilePath == null || a_strOriFilePath.equals("") == true)			
				return false;
			
			if(a_strDestFilePath == null || a_strDestFilePath.equals("") == true)			
				return false;
			
	    	if(m_oDb != null && m_oDb.isOpen() == true)
	    	{
	    		 m_oDb.close();
	    	}
			
			m_oDb = this.getWritableDatabase();
			ContentValues values = new ContentValues();		
			values.put(Columns.FILE_PATH, a_strDestFilePath);
			
			try
			{
				m_oDb.update(TABLE_NAME, values, Columns.FILE_PATH + " = ?", new String[] { a_strOriFilePath });
			}
			catch(SQLiteConstraintException e)
			{
				return false;
			}
			finally
			{
				m_oDb.close();
			}
		}
		
		return true;
	}
	
	/**
	 * Update the thumbnail information after file is copied.
	 * Add a new record in database for new copied file.
	 * 
	 * @param a_strOriFilePath The original file path.
	 * @param a_strDestFilePath The destination file path.
	 * 
	 * @return If succeed, the return value is true, else false.
	 */
	public boolean modifyThumbnailAfterCopyingFile(String a_strOriFilePath, String a_strDestFilePath)
	{
		synchronized(lockdb)
		{
			if(a_strOriFilePath == null || a_strOriFilePath.equals("") == true)			
				return false;
			
			if(a_strDestFilePath == null || a_strDestFilePath.equals("") == true)			
				return false;
			
	    	if(m_oDb != null && m_oDb.isOpen() == true)
	    	{
	    		 m_oDb.close();
	    	}
			
			m_oDb = this.getWritableDatabase();
			
			Cursor cursor;
			String szThumbnailPathTemp;
			
			cursor = m_oDb.query(
					TABLE_NAME, 
					new String[]	{ Columns.THUMBNAIL_PATH }, 
					Columns.FILE_PATH + " = ?", 
					new String[]	{ a_strOriFilePath }, 
					null, 
					null, 
					null);
			
			if (cursor.getCount() == 0)
			{
				cursor.close();
				m_oDb.close();
				return false;
			}
			else
			{
				cursor.moveToFirst();				
				szThumbnailPathTemp = cursor.getString(cursor.getColumnIndex(Columns.THUMBNAIL_PATH));
				
				File oFile = new File(a_strDestFilePath);
				long lLastModified = oFile.lastModified();
				ContentValues values = new ContentValues();
				
				// insert information to database
				values.put(Columns.FILE_PATH, a_strDestFilePath);
				values.put(Columns.THUMBNAIL_PATH, szThumbnailPathTemp);
				values.put(Columns.LAST_MODIFIED, lLastModified);
				
				// If the destination path is already stored, the UNIQUE constraint makes this
				// insert fail, and the method still returns true.
				m_oDb.insert(TABLE_NAME, null, values);
				
				cursor.close();
				m_oDb.close();		
			}			
		}
		
		return true;
	}
	
	/**
	 * Delete the thumbnail information in database after file is deleted.
	 * 
	 * @param a_strFilePath The file path.
	 * 
	 * @return Always false.
	 */
	public boolean modifyThumbnailAfterDeletingFile(String a_strFilePath)
	{
		synchronized(lockdb)
		{
			if(a_strFilePath == null || a_strFilePath.equals("") == true)			
				return false;
			
	    	if(m_oDb != null && m_oDb.isOpen() == true)
	    	{
	    		 m_oDb.close();
	    	}
			
			m_oDb = this.getWritableDatabase();
			
			
			Cursor cursor;
			String szThumbnailPathTemp;
			
			cursor = m_oDb.query(
					TABLE_NAME, 
					new String[]	{ Columns.THUMBNAIL_PATH }, 
					Columns.FILE_PATH + " = ?", 
					new String[]	{ a_strFilePath }, 
					null, 
					null, 
					null);
			
			if (cursor.getCount() == 0)
			{
				cursor.close();
				m_oDb.close();	
			}
			else
			{
				cursor.moveToFirst();				
				szThumbnailPathTemp = cursor.getString(cursor.getColumnIndex(Columns.THUMBNAIL_PATH));
				
				// delete the real thumbnail file
				File oThumbnailFile = new File(szThumbnailPathTemp);
				oThumbnailFile.delete();
				
				// delete the record in database
				m_oDb.delete(TABLE_NAME, Columns.FILE_PATH + " = ?", new String[] { a_strFilePath });
				
				cursor.close();
				m_oDb.close();		
			}
		}
		
		return false;
	}
}
