/*
 * Creates the two tables of filemanager.db, recentopen and summary, each keyed by a unique _data
 * path, and rebuilds them on a version change.
 */
package com.privenex.filemanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentFileDBHelper extends SQLiteOpenHelper{
	
	public RecentFileDBHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oCursorFactory,int a_nVersion)
	{
		// Passes the application context rather than the given one, so the helper holds no
		// reference to a shorter-lived context.
		super(a_oContext.getApplicationContext(), "filemanager.db", a_oCursorFactory, a_nVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase a_oDB)
	{
		a_oDB.execSQL("CREATE TABLE IF NOT EXISTS recentopen" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"_data TEXT UNIQUE, " +
				"thumbnail_data BLOB, " +
				"last_opened INTEGER, " +
				"thumbnail_path TEXT, " +
				"author TEXT, " +
				"modifiedby TEXT" +
				");");
		a_oDB.execSQL("CREATE TABLE IF NOT EXISTS summary" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "_data TEXT UNIQUE ,"
				+ "last_opened INTEGER , "
				+ "author TEXT, "
				+ "modifiedby TEXT"
				+ ");");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase a_oDB, int a_nOldVersion, int a_nNewVersion)
	{
		// Any version change drops both tables and recreates them empty; IF NOT EXISTS in onCreate
		// makes running it again harmless.
		a_oDB.execSQL("DROP TABLE IF EXISTS recentopen");
		a_oDB.execSQL("DROP TABLE IF EXISTS summary");
		onCreate( a_oDB );
		
	}
}
