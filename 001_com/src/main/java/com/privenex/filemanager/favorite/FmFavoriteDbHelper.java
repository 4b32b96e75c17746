/*
 * Stores favorite file records in a local SQLite table keyed by a unique file path, with insert,
 * update, delete, existence checks and list queries. All operations share the one m_oDb handle.
 * Writers and queryToDb first close any handle still open from an earlier call, then open a fresh
 * one. Writers close it again when done. Reads that return a cursor leave the database open so the
 * cursor stays usable, and the next call on this helper closes it.
 */
package com.privenex.filemanager.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import com.privenex.common.CoLog;

public class FmFavoriteDbHelper extends SQLiteOpenHelper {
	
	public interface Columns {
        String ID = MediaStore.Files.FileColumns._ID;
        String FILE_PATH = "filepath";
        String IS_FAVORITE = "isfavorite";
        String MIME_TYPE = MediaStore.Files.FileColumns.MIME_TYPE;
        String SIZE = MediaStore.Files.FileColumns.SIZE;
        String DATE_MODIFIED = MediaStore.Files.FileColumns.DATE_MODIFIED;
        String TITLE = MediaStore.Files.FileColumns.TITLE;
        /**
         * Holds the insert or update time in whole seconds, written by InsertFavorite and
         * updateFavorite.
         */
        String DATE = "date";
    }
    
    private static final String TABLE_NAME = "favorite_table";
    private static final String DATABASE_NAME = "favoritedb.db";
    
	/**
	 * Handle from the most recent operation; it is replaced on each call and may still be open
	 * after a read that returned a cursor.
	 */
	private SQLiteDatabase m_oDb = null;
	
	public FmFavoriteDbHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion) {
		super(a_oContext, DATABASE_NAME, a_oCursorFactory, a_nVersion);
	}
	
	@Override
	public void onCreate(SQLiteDatabase a_oDb) {
		// FILE_PATH is UNIQUE NOT NULL, so a second insert for a stored path fails and the row has
		// to be changed through updateFavorite instead.
		String strSql = "CREATE TABLE " + TABLE_NAME + " (" +
				Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				Columns.FILE_PATH + " TEXT UNIQUE NOT NULL, " + 
				Columns.IS_FAVORITE + " TEXT NOT NULL, " +
				Columns.MIME_TYPE + " TEXT, " + 
				Columns.SIZE + " INTEGER, " +
				Columns.DATE_MODIFIED + " TEXT NOT NULL, " + 
				Columns.TITLE + " TEXT NOT NULL, " + 
				Columns.DATE + " INTEGER);";
		a_oDb.execSQL(strSql);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase a_oDb, int a_nOldVersion, int a_nNewVersion) {
		// Upgrading drops the table and recreates it empty, losing every stored favorite; if the
		// new version is not above the old one, the table is left as it is.
		if ( a_nNewVersion > a_nOldVersion ) {
			a_oDb.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(a_oDb);
		}
	}
	
	/*
	 * SELECT 문 실행 함수
	 */
	private synchronized Cursor queryToDb(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		
		Cursor oCursor = null;
		
		// query 실행 시 db가 open되어 있으면 해당 db를 close한다. 
		if( null != m_oDb && m_oDb.isOpen() ) {
			m_oDb.close();
		}
		
		// The fresh handle is kept in m_oDb so that closeDb or the next operation can close it;
		// the returned cursor needs it to stay open until then.
		m_oDb = getReadableDatabase();
		boolean isError = false;
		
		try {
			oCursor = m_oDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} catch (Exception e) {
			isError = true;
			e.printStackTrace();
			
		} finally {
			
			// A failed query yields null, so every caller must check for null before using the
			// cursor.
			if( isError ) {
				if( null != oCursor ) oCursor.close();
				oCursor = null;
			}
		}
		
		return oCursor;
	}
	
	/*
	 * DB Close 함수
	 */
	private synchronized void closeDb() {
		
		try {
			m_oDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True when any row has this path, whatever its IS_FAVORITE value; the database is closed here
	 * only when a row is found.
	 */
	public boolean IsExist(String a_strFilePath) {
		
		Cursor oCursor = queryToDb(
				TABLE_NAME, 
				null, 
				Columns.FILE_PATH + " = ?", 
				new String[] { a_strFilePath }, 
				null, null, null);
		
		boolean bIsExist = false;
		
		if(oCursor != null && oCursor.getCount() > 0) {
			bIsExist = true;
			if( null != oCursor ) oCursor.close();
			closeDb();
		} else {
			if( null != oCursor ) oCursor.close();
		}
		
		return bIsExist;
	}

	/**
	 * 즐겨찾기 항목 DB insert
	 * @param a_oFavoriteItem 즐겨찾기 될 Item
	 * @return 삽입된 Row ID. Error 발생시 -1 리턴
	 */
	public long InsertFavorite(FavoriteItem a_oFavoriteItem) {
		
		// insert 실행 시 db가 open되어 있으면 해당 db를 close한다. 
		if( null != m_oDb && m_oDb.isOpen() ){
			m_oDb.close();
		}
		
		m_oDb = this.getWritableDatabase();

		ContentValues oValues = new ContentValues();
		oValues.put(Columns.FILE_PATH, a_oFavoriteItem.path);
		oValues.put(Columns.IS_FAVORITE, a_oFavoriteItem.isFavorite);
		oValues.put(Columns.MIME_TYPE, a_oFavoriteItem.type);
		oValues.put(Columns.SIZE, a_oFavoriteItem.size);
		oValues.put(Columns.DATE_MODIFIED, a_oFavoriteItem.modified);
		oValues.put(Columns.TITLE, a_oFavoriteItem.title);
		// Whole seconds: 12,345,678 ms becomes 12,345.
		long nDate = System.currentTimeMillis() / 1000;
		oValues.put(Columns.DATE, nDate);

		CoLog.i("FavoriteDbHelper", "insert path : " + a_oFavoriteItem.path + " isFavorite : " + a_oFavoriteItem.isFavorite + 
				" mine tyep : " + a_oFavoriteItem.type + " date modified : " + a_oFavoriteItem.modified +
				" title : " + a_oFavoriteItem.title + 
				" date : " + nDate);

		// Returns the new row id, or -1 when the insert fails, for example on a path that is
		// already stored.
		long nRow = m_oDb.insert(TABLE_NAME, null, oValues);
		m_oDb.close();
		
		return nRow;
	}
	
	/**
	 * 즐겨찾기 항목 DB UPDATE
	 * @param a_oFavoriteItem 즐겨찾기 될 Item
	 * @return 갱신된 Row 수. 갱신된 Row가 없다면 0을 리턴
	 */
	public int updateFavorite(FavoriteItem a_oFavoriteItem) {
		// update 실행 시 db가 open되어 있으면 해당 db를 close한다. 
		if( null != m_oDb && m_oDb.isOpen() ){
			m_oDb.close();
		}
		
		m_oDb = this.getWritableDatabase();

		ContentValues oValues = new ContentValues();
		oValues.put(Columns.FILE_PATH, a_oFavoriteItem.path);
		oValues.put(Columns.IS_FAVORITE, a_oFavoriteItem.isFavorite);
		oValues.put(Columns.MIME_TYPE, a_oFavoriteItem.type);
		oValues.put(Columns.SIZE, a_oFavoriteItem.size);
		oValues.put(Columns.DATE_MODIFIED, a_oFavoriteItem.modified);
		oValues.put(Columns.TITLE, a_oFavoriteItem.title);
		long nDate = System.currentTimeMillis() / 1000;
		oValues.put(Columns.DATE, nDate);

		CoLog.i("FavoriteDbHelper", "insert path : " + a_oFavoriteItem.path + " isFavorite : " + a_oFavoriteItem.isFavorite + 
				" mine tyep : " + a_oFavoriteItem.type + " date modified : " + a_oFavoriteItem.modified +
				" title : " + a_oFavoriteItem.title + 
				" date : " + nDate);
		
		// Rows are matched by path and every column, DATE included, is rewritten; a path not in
		// the table updates 0 rows and adds nothing.
		int nRows = m_oDb.update(TABLE_NAME, oValues, Columns.FILE_PATH + " = ?" , new String[] { a_oFavoriteItem.path } );
		m_oDb.close();
		
		return nRows;
	}

	
	
	/**
	 * 즐겨찾기 항목인지 확인
	 * @param a_strFilePath 즐겨찾기 될 파일의 File path
	 * @return 즐겨찾기 항목이면 return true, 아니면 return false
	 */
	public boolean isFavorite(String a_strFilePath) {
		// Only counts the rows for the path and never reads the IS_FAVORITE value it selects, so
		// any stored row gives true.
		int nCount = 0;
		boolean isFavorite = false;
		try {
			Cursor oCursor = queryToDb(
					TABLE_NAME, 
					new String[] { Columns.IS_FAVORITE }, 
					Columns.FILE_PATH + " = ?", 
					new String[] { a_strFilePath }, 
					null, null, null);
			
			if( null != oCursor && oCursor.isClosed() == false ) {
				nCount = oCursor.getCount();
				if( null != oCursor ) oCursor.close();
			}
			closeDb();
			
			if( 0 < nCount ) {
				isFavorite = true;
			}
			
		} catch( Exception e ){
			e.printStackTrace();
		}
		
		return isFavorite;
	}
	
	
	/**
	 * 즐겨찾기 항목 DB 삭제
	 * @param a_strFilePath 즐겨찾기 될 파일의 File path
	 * @return 삭제된 Row 수. 삭제된 Row가 없다면 0을 리턴
	 */
	public int deleteFavorite(String a_strFilePath) {
		
		// delete() 실행 시 db가 open되어 있으면 해당 db를 close한다. 
		if( null != m_oDb && m_oDb.isOpen() ){
			m_oDb.close();
		}
		
		m_oDb = this.getWritableDatabase();
		CoLog.i("FavoriteDbHelper", "deleteFavorite " + a_strFilePath);
		int nRows = m_oDb.delete(TABLE_NAME, Columns.FILE_PATH + " = ?" , new String[] { a_strFilePath });
		m_oDb.close();
		
		return nRows;
	}

	/**
	 * 즐겨찾기 목록 Query
	 * @param sortOrder 정렬항목
	 * @param isAscending 오름차순 - Ascending
	 */
	public Cursor getFavoriteFileList(String sortOrder, boolean isAscending) {
		// Returns rows whose IS_FAVORITE text is "true", or null on failure; the caller must close
		// the cursor.
		Cursor oCursor = queryToDb(
				TABLE_NAME,
				new String[] { 
						Columns.ID,
						Columns.FILE_PATH,
						Columns.MIME_TYPE,
						Columns.SIZE, 
						Columns.DATE_MODIFIED,
						Columns.TITLE,
						Columns.DATE },
				Columns.IS_FAVORITE + " = ?",
				new String[] { "true" },
				null, null, getOrderBy(sortOrder, isAscending));
		
		return oCursor;
	}
	
	/**
	 * For example ("title", false) gives "title DESC"; a null sortOrder gives null, which leaves
	 * the row order to SQLite.
	 */
	public String getOrderBy(String sortOrder, boolean isAscending) {
		String orderBy = null;

		if(sortOrder != null) {
			orderBy = sortOrder + (isAscending ? " ASC" : " DESC");
		}

		return orderBy;
	}

	/**
	 * 즐겨찾기 CursorLoader 를 리턴한다.
	 * @param context Context
	 * @return CursorLoader
	 */
	public CursorLoader getCursorLoader(Context context) {
		
		Uri uri = MediaStore.Files.getContentUri(DATABASE_NAME);
		final String[] PROJECTION = new String[] { 
				Columns.ID,
				Columns.FILE_PATH,
				Columns.IS_FAVORITE,
				Columns.MIME_TYPE,
				Columns.SIZE, 
				Columns.DATE_MODIFIED,
				Columns.TITLE,
				Columns.DATE
		};
		// loadInBackground ignores the loader's URI and arguments and reads the local table
		// through queryToDb, with the same projection and filter and no sort order.
		CursorLoader oCursorLoader = new CursorLoader(context, uri, PROJECTION, 
				Columns.IS_FAVORITE + " = ?", new String[] {"true"}, null) {
			@Override
			public Cursor loadInBackground() {
				Cursor oCursor = queryToDb(TABLE_NAME, PROJECTION,
						Columns.IS_FAVORITE + " = ?", new String[] {"true"}, null, null, null);
				// getCount makes the cursor fill its window here on the loader's background thread
				// rather than later on the reading thread.
				if( null != oCursor ) oCursor.getCount();
				return oCursor;
			}
		};
		
		return oCursorLoader;
	}
}
