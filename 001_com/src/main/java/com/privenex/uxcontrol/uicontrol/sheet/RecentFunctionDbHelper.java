/*
 * Keeps a capped list of recently used sheet functions in a SQLite table, keyed by function name,
 * and returns it as a cursor. Each public method first closes any handle still held in m_oDb, then
 * opens a fresh readable or writable database. getFunctionListCursor leaves its handle open for
 * the returned cursor; the other methods close it before returning. InsertFavorite works as an
 * upsert: an existing name is updated in place, and a new name is inserted after the lowest id is
 * evicted once the table holds MAX_NUM_OF_RECENT rows.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentFunctionDbHelper extends SQLiteOpenHelper
{
	private static final String	DATABASE_NAME					= "recent_function_db.db";
	private static final String TABLE_NAME						= "recent_function_table";
	/**
	 * Upper bound on stored rows; InsertFavorite deletes one row before inserting once the count
	 * has reached this value.
	 */
	private static int MAX_NUM_OF_RECENT						= 20;
	private static final String LOG_TAG							= "RecentFunctionDbHelper.java";
	
	/**
	 * Handle shared across calls; each method closes a still-open earlier handle before opening
	 * its own.
	 */
	private SQLiteDatabase m_oDb = null;
			
	public RecentFunctionDbHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oFactory, int a_nVersion)
	{
		super(a_oContext, DATABASE_NAME, a_oFactory, a_nVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_oDb)
	{
		// Name and format are both UNIQUE, so SQLiteDatabase.insert returns -1 rather than adding
		// a row whose format matches a stored row under another name.
		String strQuery = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT UNIQUE NOT NULL, %s TEXT UNIQUE NOT NULL, %s TEXT NOT NULL );", TABLE_NAME, 
				Columns.ID, Columns.FUNC_NAME, Columns.FUNC_FORMAT, Columns.FUNC_DESCRIPTION);
		a_oDb.execSQL(strQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase a_oDb, int a_nOldVersion, int a_nNewVersion)
	{
		if (a_nNewVersion > a_nOldVersion)
		{
			// Any version increase discards all stored rows and recreates an empty table.
			a_oDb.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(a_oDb);
		}
	}
	
	public boolean IsExist(String a_strFuncName)
	{
		// Closes a handle left open by getFunctionListCursor before reopening.
		if (m_oDb != null && m_oDb.isOpen() == true)
			m_oDb.close();
		
		m_oDb = getReadableDatabase();
		Cursor mCursor = m_oDb.query(TABLE_NAME, null, Columns.FUNC_NAME + " = ?", new String[] {a_strFuncName}, null, null, null);
		int nNumberOfRows = mCursor.getCount();
		mCursor.close();
		m_oDb.close();
		
		return nNumberOfRows > 0;
	}
	
	public void InsertFavorite(String a_strFuncName, String a_strFuncFormat, String a_strFuncDescription)
	{
		if (m_oDb != null && m_oDb.isOpen() == true)
			m_oDb.close();
		
		m_oDb = getWritableDatabase();
		
		ContentValues mRowValues = new ContentValues();
		mRowValues.put(Columns.FUNC_NAME, a_strFuncName);
		mRowValues.put(Columns.FUNC_FORMAT, a_strFuncFormat);
		// Description is always stored as an empty string, which satisfies the NOT NULL column.
		mRowValues.put(Columns.FUNC_DESCRIPTION, "");
		
		Cursor mCursor = m_oDb.query(TABLE_NAME, null, Columns.FUNC_NAME + " = ?", new String[] {a_strFuncName}, null, null, null);
		
		if (mCursor != null)
		{
			int nNumberOfRows = mCursor.getCount();
			
			if (nNumberOfRows > 0)
			{
				// Name is UNIQUE, so at most one row matches; its id, and so its place in the
				// eviction order, stays the same.
				m_oDb.update(TABLE_NAME, mRowValues, Columns.FUNC_NAME + " = ?", new String[] {a_strFuncName});
			}
			else
			{
				mCursor.close();
				// Rows are ordered by id, so the first row returned is taken as the oldest;
				// AUTOINCREMENT ids only grow, so that is the lowest id.
				mCursor = m_oDb.query(TABLE_NAME, new String[] { Columns.ID }, null, null, null, null, Columns.ID + " ASC");
				
				// Example: with 20 rows holding ids 5 to 24, a new name deletes id 5 and the
				// insert receives id 25, so the count stays at 20.
				if (mCursor != null && mCursor.getCount() >= MAX_NUM_OF_RECENT)
				{
					mCursor.moveToFirst();
					m_oDb.delete(TABLE_NAME, Columns.ID + " = ?", new String[] { mCursor.getString(mCursor.getColumnIndex(Columns.ID)) });
				}
					
				m_oDb.insert(TABLE_NAME, null, mRowValues);
			}
			
			if (mCursor != null)
				mCursor.close();
		}
		
		m_oDb.close();
	}
	
	public int updateFavorite(String a_strFuncName, String a_strFuncFormat, String a_strFuncDescription)
	{
		if (m_oDb != null && m_oDb.isOpen() == true)
			m_oDb.close();
		
		m_oDb = getWritableDatabase();
		
		ContentValues mRowValues = new ContentValues();
		mRowValues.put(Columns.FUNC_NAME, a_strFuncName);
		mRowValues.put(Columns.FUNC_FORMAT, a_strFuncFormat);
		mRowValues.put(Columns.FUNC_DESCRIPTION, "");
		
		// Returns the matched row count, 0 or 1 since name is UNIQUE; nothing is inserted when it
		// is 0.
		int nNumberOfRows = m_oDb.update(TABLE_NAME, mRowValues, Columns.FUNC_NAME + " = ?", new String[] {a_strFuncName});
		m_oDb.close();
		return nNumberOfRows;
	}
	
	public Cursor getFunctionListCursor()
	{
		if (m_oDb != null && m_oDb.isOpen() == true)
			m_oDb.close();
		
		m_oDb = getReadableDatabase();
		// No ORDER BY is given, so row order is whatever SQLite returns.
		Cursor mCursor = m_oDb.query(TABLE_NAME, new String[] { Columns.ID, Columns.FUNC_NAME, Columns.FUNC_FORMAT, Columns.FUNC_DESCRIPTION }, 
				null, null, null, null, null);
		// m_oDb stays open because the returned cursor reads from it; the next call to any method
		// here closes it.
		mCursor.moveToFirst();
		return mCursor;
	}
	
	public interface Columns
	{
		/**
		 * _id is the column name Android cursor adapters look for.
		 */
		String ID								= "_id";					// long
		String FUNC_NAME				= "name";				// text
		String FUNC_FORMAT				= "format";					// text
		String FUNC_DESCRIPTION				= "description";					// text
		
	}
}
