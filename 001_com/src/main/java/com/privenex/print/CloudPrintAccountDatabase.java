/*
 * Names the Account table and its columns, and builds the SQL that creates it with an
 * autoincrement integer _ID key and non-null AccountId and AccountToken text columns.
 */
package com.privenex.print;

import android.provider.BaseColumns;

public class CloudPrintAccountDatabase {

	public static final class CreateDB implements BaseColumns {
		public static final String _TABLENAME = "Account";
		public static final String AccountId = "AccountId";
		public static final String AccountToken = "AccountToken";

		public static final String _CREATE = "create table " + _TABLENAME + "(" + _ID + " integer primary key autoincrement, "

		+ AccountId + " text not null , " + AccountToken + " text not null );";

	}
}
