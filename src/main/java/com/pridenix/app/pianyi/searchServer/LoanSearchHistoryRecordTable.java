/*
 * Holds the table name and the SQL for the search-history table, which has an autoincrement _id
 * key and a title column of up to 50 characters; onUpgrade makes no schema change.
 */
package com.pridenix.app.pianyi.searchServer;

import android.database.sqlite.SQLiteDatabase;

public class LoanSearchHistoryRecordTable {

	
	public static final String TABEL_NAME = "p2p_LoanSearchHistoryRecord";
	private static final String CARETE_TABLE =
			"create table p2p_LoanSearchHistoryRecord"+
			"(_id integer primary key autoincrement , "+
			"title varchar(50))";

	public static void onCreate(SQLiteDatabase db) {
		db.execSQL(CARETE_TABLE);
		
	}

	public static void onUpgrade(SQLiteDatabase db) {
	}

}
