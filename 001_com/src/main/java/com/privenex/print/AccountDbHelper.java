package com.privenex.print;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Access to the cloud print account table. Call open() before any other method and close()
 * afterwards; every method uses mDB directly.
 */
public class AccountDbHelper {
	// Context
	private Context mCtx = null;
	// Database Name
	private static final String DATABASE_NAME = "cloudaccount.db";

	// DB Version
	private static final int DATABASE_VERSION = 1;

	// open helper by Context, Database objects
	private DatabaseHelper mDBHelper;
	public SQLiteDatabase mDB;

	// ------------------------------------------------------------------------------------------------------------------------------

	/**
	 * database table create and upgrade manager( private class)
	 * 
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * constructor
		 */
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * 
		 * on Create Event
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CloudPrintAccountDatabase.CreateDB._CREATE); // when database open for default create table
		}

		/**
		 * 
		 * on Upgrade Event
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table, so stored accounts and tokens are lost.
			db.execSQL("DROP TABLE IF EXISTS " + CloudPrintAccountDatabase.CreateDB._TABLENAME); // existing table delete and onCreate
			onCreate(db); // onCreate
		}
	}

	public AccountDbHelper(Context context) {
		this.mCtx = context;
	}

	public AccountDbHelper(Context context, boolean unused) {
		this(context);
	}

	/**
	 * getWritableDatabase creates the file and runs onCreate on first use.
	 */
	public AccountDbHelper open() throws SQLException {
		// open or make
		// database(argument:Context, DatabaseName, CursorFactory, DatabaseVersion)
		mDBHelper = new DatabaseHelper(mCtx, DATABASE_NAME, null, DATABASE_VERSION);
		// open createtable
		mDB = mDBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Throws NullPointerException if open() was never called.
	 */
	public void close() {
		mDB.close();
	}

	/**
	 * Add Table Column
	 * 
	 */
	public long insertColumn(String AccountId, String AccountToken) {
		ContentValues values = new ContentValues();
		values.put(CloudPrintAccountDatabase.CreateDB.AccountId, AccountId);
		values.put(CloudPrintAccountDatabase.CreateDB.AccountToken, AccountToken);
		// Returns the new row id, or -1 on failure. Both columns are not null, so a null argument
		// makes the insert fail.
		return mDB.insert(CloudPrintAccountDatabase.CreateDB._TABLENAME, null, values);
	}

	/**
	 * Update Table Column
	 * 
	 */
	public boolean updateColumn(long rowId, String AccountId, String AccountToken) {
		ContentValues values = new ContentValues();
		values.put(CloudPrintAccountDatabase.CreateDB.AccountId, AccountId);
		values.put(CloudPrintAccountDatabase.CreateDB.AccountToken, AccountToken);
		// True only if a row with this _id existed and was changed.
		return mDB.update(CloudPrintAccountDatabase.CreateDB._TABLENAME, values, "_id=" + rowId, null) > 0;
	}

	/**
	 * Delete the row with the given id
	 * 
	 */
	public boolean deleteColumn(long rowId) {
		return mDB.delete(CloudPrintAccountDatabase.CreateDB._TABLENAME, "_id=" + rowId, null) > 0;
	}

	/**
	 * Delete the rows with the given AccountId
	 * 
	 */
	public boolean deleteColumn(String name) {
		// Removes every row whose AccountId equals name. A null name becomes the text "null"
		// through String.valueOf.
		return mDB.delete(CloudPrintAccountDatabase.CreateDB._TABLENAME, CloudPrintAccountDatabase.CreateDB.AccountId + "=?", new String[] { String.valueOf(name) }) > 0;
	}

	/**
	 * All Cursor
	 * 
	 */
	public Cursor getAllColumns() {
		// The caller owns the returned cursor and must close it.
		return mDB.query(CloudPrintAccountDatabase.CreateDB._TABLENAME, null, null, null, null, null, null);
	}

	/**
	 * Cursor of the rows with the given AccountId
	 * 
	 */
	public Cursor getAccountIdColumns(String AccountId) {
		// Uses the same String.valueOf null rule as deleteColumn(String).
		return mDB.rawQuery("select * from " + CloudPrintAccountDatabase.CreateDB._TABLENAME + " where " + CloudPrintAccountDatabase.CreateDB.AccountId + "=?", new String[] { String.valueOf(AccountId) });
	}
}
