/*
 * Stores in SQLite a mapping from a file path to an original path, with at most one row per file
 * path because _filepath is UNIQUE. getInstance lazily creates one shared manager, and the static
 * SQLiteOpenHelper is created on the first method call from the context passed in. Every public
 * method is synchronized, strips one trailing slash from the path with RemoveSlush before
 * querying, and then reads, inserts, updates or deletes rows.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class FmAutoRestoreDataBase
{
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile FmAutoRestoreDataBase	mAutoRestoreDBManager	= null;
	/**
	 * Static, so it is shared by every instance, and it keeps the context from the first call that
	 * creates it.
	 */
	private static FmAutoRestoreDataBaseDBHelper	mAutoRestoreDBHelper	= null;

	public class FmAutoRestoreDataBaseDBHelper extends SQLiteOpenHelper
	{
		public static final int		AUTORESTORE_DB_VERSION		= 1;
		public static final String	AUTORESTORE_DB_NAME			= "PrivenexAutoRestore.db";
		public static final String	AUTORESTORE_TABLE_NAME		= "AutoResotore";

		public FmAutoRestoreDataBaseDBHelper( Context aCtx )
		{
			super( aCtx, AUTORESTORE_DB_NAME, null, AUTORESTORE_DB_VERSION );
		}

		public FmAutoRestoreDataBaseDBHelper( Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory, int a_nVersion )
		{
			super( a_oContext, AUTORESTORE_DB_NAME, a_oCursorFactory, a_nVersion );
		}

		@Override
		public void onCreate( SQLiteDatabase a_oDB )
		{
			String sql = "CREATE TABLE " + AUTORESTORE_TABLE_NAME + " (" + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Columns.FILE_PATH
					+ " TEXT UNIQUE, " + " " + Columns.ORIGINAL_PATH + " TEXT" + ");";

			a_oDB.execSQL( sql );
		}

		@Override
		public void onUpgrade( SQLiteDatabase a_oDB, int a_nOldVersion, int a_nNewVersion )
		{
			// An upgrade drops every stored row and recreates the empty table.
			String sql = "DROP TABLE IF EXISTS " + AUTORESTORE_TABLE_NAME;
			a_oDB.execSQL( sql );
			onCreate( a_oDB );

		}

	}

	public interface Columns
	{
		public static final String	ID				= "_id";
		public static final String	FILE_PATH		= "_filepath";
		public static final String	ORIGINAL_PATH	= "_original_path";
	}

	private FmAutoRestoreDataBase( Context aCtx )
	{
		mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( aCtx );
	}

	public FmAutoRestoreDataBase()
	{
	}

	public static FmAutoRestoreDataBase getInstance()
	{
		if( mAutoRestoreDBManager == null )
		{
			synchronized( FmAutoRestoreDataBase.class )
			{
				if( mAutoRestoreDBManager == null )
				{
					// The no-argument constructor leaves the helper null until a method supplies a
					// context.
					mAutoRestoreDBManager = new FmAutoRestoreDataBase();
				}
			}
		}
		return mAutoRestoreDBManager;
	}

	public synchronized void addAutoRestoreDB( Context a_oContext, String a_strFilePath, String a_strOriginalFilePath )
	{
		String strFilePath;
		if( a_strFilePath == null )
			return;

		strFilePath = RemoveSlush( a_strFilePath );

		SQLiteDatabase oDB;
		if( mAutoRestoreDBHelper == null )
		{
			mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( a_oContext );
		}

		oDB = mAutoRestoreDBHelper.getWritableDatabase();

		if( oDB != null )
		{

			ContentValues values = new ContentValues();
			Cursor oCursor = null;
			String CHECK_ORIGINAL_PATH_QUERY = "SELECT _filepath FROM AutoResotore WHERE _filepath = ?";

			values.put( Columns.FILE_PATH, strFilePath );

			// If a row already exists for the stripped path, the method returns without inserting.
			oCursor = oDB.rawQuery( CHECK_ORIGINAL_PATH_QUERY, new String[] { strFilePath } );

			if( oCursor != null && true == oCursor.moveToFirst() )
			{
				if( oCursor.getCount() == 1 )
				{
					oCursor.close();
					return;
				}
			}

			// This overwrites the stripped value put earlier, so the row is stored under the path
			// exactly as passed in.
			values.put( Columns.FILE_PATH, a_strFilePath );

			values.put( Columns.ORIGINAL_PATH, a_strOriginalFilePath );

			// insert returns -1 on failure, e.g. a UNIQUE conflict; both branches close the
			// database and cursor.
			if( oDB.insert( "AutoResotore", null, values ) < 0 )
			{
				oDB.close();
				if( oCursor != null )
					oCursor.close();
			}
			else
			{
				if( oDB != null )
				{
					oDB.close();
				}
				if( oCursor != null )
				{
					oCursor.close();
				}
			}
		}
	}

	public synchronized void updateAutoRestoreOriginalPath( Context a_oContext, String a_strFilePath, String a_strOriginalFilePath )
	{
		String strFilePath = RemoveSlush( a_strFilePath );

		SQLiteDatabase oDB;
		if( mAutoRestoreDBHelper == null )
		{
			mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( a_oContext );
		}
		oDB = mAutoRestoreDBHelper.getWritableDatabase();

		if( oDB != null )
		{
			ContentValues values = new ContentValues();
			Cursor oCursor = null;
			String CHECK_FILE_PATH_QUERY = "SELECT _filepath FROM AutoResotore WHERE _filepath = ?";
			values.put( Columns.FILE_PATH, strFilePath );

			oCursor = oDB.rawQuery( CHECK_FILE_PATH_QUERY, new String[] { strFilePath } );

			// An existing row gets its original path updated; otherwise a new row is inserted.
			if( oCursor != null && true == oCursor.moveToFirst() )
			{
				if( oCursor.getCount() == 1 )
				{
					values.put( Columns.ORIGINAL_PATH, a_strOriginalFilePath );

					oDB.update( "AutoResotore", values, "_filepath = ?", new String[] { a_strFilePath } );

					oCursor.close();
					oDB.close();
					return;
				}
			}

			values.put( Columns.FILE_PATH, a_strFilePath );

			values.put( Columns.ORIGINAL_PATH, a_strOriginalFilePath );

			if( oDB.insert( "AutoResotore", null, values ) < 0 )
			{
				oDB.close();
				if( oCursor != null )
					oCursor.close();
			}
			else
			{
				if( oDB != null )
				{
					oDB.close();
				}
				if( oCursor != null )
				{
					oCursor.close();
				}
			}
		}
	}

	public synchronized boolean isExistAutoRestoreDoc( Context a_oContext, String a_strFilePath )
	{
		String strFilePath;
		boolean bRet = true;

		strFilePath = RemoveSlush( a_strFilePath );

		if( mAutoRestoreDBHelper == null )
		{
			mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( a_oContext );
		}

		SQLiteDatabase oDB = mAutoRestoreDBHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		Cursor oCursor = null;

		values.put( Columns.FILE_PATH, strFilePath );

		String CHECK_FILE_PATH_QUERY = "SELECT * FROM AutoResotore WHERE _filepath = ?";

		oCursor = oDB.rawQuery( CHECK_FILE_PATH_QUERY, new String[] { strFilePath } );

		// Returns true only when exactly one row matches the stripped path.
		if( oCursor != null && true == oCursor.moveToFirst() )
		{
			if( oCursor.getCount() == 1 )
			{
				oCursor.close();
				return bRet;
			}
		}

		if( oCursor != null )
		{
			oCursor.close();
		}

		return false;
	}

	public synchronized void deleteAutoRestoreDoc( Context a_oContext, String a_strPath )
	{
		String strFilePath = RemoveSlush( a_strPath );

		if( mAutoRestoreDBHelper == null )
		{
			mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( a_oContext );
		}

		SQLiteDatabase oDB = mAutoRestoreDBHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put( Columns.FILE_PATH, strFilePath );

		oDB.delete( "AutoResotore", Columns.FILE_PATH + " = ?", new String[] { strFilePath } );

		oDB.close();
	}

	public synchronized void clearAutoRestoreDocDB( Context a_oContext )
	{
		if( mAutoRestoreDBHelper == null )
		{
			mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( a_oContext );
		}

		SQLiteDatabase oDB = mAutoRestoreDBHelper.getWritableDatabase();

		// AUTOINCREMENT ids start at 1, so this condition matches every row.
		String sqlwhere = Columns.ID + " > -1";
		oDB.delete( "AutoResotore", sqlwhere, null );

		oDB.close();

	}

	public synchronized String getAutoRestoreOriginalPath( Context a_oContext, String a_strPath )
	{

		String strPath = RemoveSlush( a_strPath );

		if( mAutoRestoreDBHelper == null )
		{
			mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( a_oContext );
		}
		SQLiteDatabase oDB = mAutoRestoreDBHelper.getReadableDatabase();

		String OriginalPath = null;

		Cursor oCursor = null;
		// LIKE treats % and _ in the path as wildcards and compares ASCII letters without regard
		// to case, e.g. "/a_b" also matches "/aXb".
		String sql = "SELECT * FROM AutoResotore WHERE _filepath LIKE ?";

		oCursor = oDB.rawQuery( sql, new String[] { strPath } );

		// On a fresh cursor moveToNext moves to the first row; the result stays null unless
		// exactly one row matched.
		if( ( oCursor != null ) && ( oCursor.moveToNext() ) && ( oCursor.getCount() == 1 ) )
		{
			int iOriginalPath = oCursor.getColumnIndex( Columns.ORIGINAL_PATH );
			OriginalPath = oCursor.getString( iOriginalPath );

			oCursor.close();
			oDB.close();
		}
		else
		{
			if( oCursor != null )
			{
				oCursor.close();
			}
			oDB.close();
		}
		return OriginalPath;
	}

	public synchronized ArrayList<String> getAutoRestorePathList( Context a_oContext )
	{
		SQLiteDatabase oDB;
		if( mAutoRestoreDBHelper == null )
		{
			mAutoRestoreDBHelper = new FmAutoRestoreDataBaseDBHelper( a_oContext );
		}

		oDB = mAutoRestoreDBHelper.getReadableDatabase();

		ArrayList<String> oArrAutoResotreFilePathList = new ArrayList<String>();

		Cursor oCursor = null;
		String sql = "SELECT * FROM AutoResotore";

		oCursor = oDB.rawQuery( sql, null );

		// An empty table yields an empty list; otherwise each row's _filepath is added in query
		// order.
		if( ( oCursor != null ) && ( oCursor.moveToNext() ) )
		{
			do
			{
				int iAutoResotreFilePath = oCursor.getColumnIndex( Columns.FILE_PATH );
				String AutoResotreFilePath = oCursor.getString( iAutoResotreFilePath );

				oArrAutoResotreFilePathList.add( AutoResotreFilePath );
			}while( ( oCursor.moveToNext() ) );

			oCursor.close();
			oDB.close();
		}
		else if( oCursor != null )
		{
			oCursor.close();
		}
		return oArrAutoResotreFilePathList;
	}

	private String RemoveSlush( String a_strString )
	{
		String strString = a_strString;

		// Removes only one trailing slash, e.g. "/a/b/" becomes "/a/b", "/a//" becomes "/a/", "/"
		// becomes "", and "" is returned unchanged because nLength is -1.
		int nLength = strString.length() - 1;
		int nIndex = strString.lastIndexOf( "/" );

		if( nLength >= 0 && nIndex == nLength )
		{
			strString = strString.substring( 0, nLength );
		}
		return strString;
	}

}
