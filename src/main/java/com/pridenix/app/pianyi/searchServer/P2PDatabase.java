/*
 * Opens the SQLite database file named "sqlite" at schema version 1 and hands table setup to
 * LoanSearchHistoryRecordTable. onCreate runs only when the file does not yet exist, and onUpgrade
 * runs only if CURRENT is raised above the stored version.
 */
package com.pridenix.app.pianyi.searchServer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class P2PDatabase extends SQLiteOpenHelper {

	public static int DB_FAIL_CODE = -1;
	public static final int RELEASE_1_0 = 1;
	public static final int CURRENT = RELEASE_1_0;

	public P2PDatabase(Context context) {
		super(context, "sqlite", null, CURRENT);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("P2PDatabase", "onCreate   P2PDatabase");
		LoanSearchHistoryRecordTable.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LoanSearchHistoryRecordTable.onUpgrade(db);
	}

}
