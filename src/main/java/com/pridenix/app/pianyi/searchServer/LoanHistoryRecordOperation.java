/*
 * Stores, reads, counts and clears search-history titles in the p2p_LoanSearchHistoryRecord table
 * through a P2PDatabase helper. Each method opens the database itself. saveDataList,
 * getContactinfoList and deleteData put the handle in the shared db field and close it in finally.
 */
package com.pridenix.app.pianyi.searchServer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LoanHistoryRecordOperation  {
	
	private P2PDatabase dbHelper;
	private SQLiteDatabase db;
	private Context mContext;

	public LoanHistoryRecordOperation(Context c) {
		this.mContext = c;
		dbHelper = new P2PDatabase(mContext);

	}
	
	/**
	 * Counts rows with count(*); that query always returns one row, so an empty table gives 0.
	 */
	public int getCount() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select count(*) from p2p_LoanSearchHistoryRecord";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int length = c.getInt(0);
		c.close();
		return length;
	}

	/**
	 * Only the title is stored, and _id is assigned by the table. Any exception is caught and
	 * dropped, so a failed insert is not reported.
	 */
	public void saveDataList(LoanSearchHistoryRecordBean urldata) {
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				ContentValues value = new ContentValues();
				value.put("title", urldata.getTitle());
				db.insert(LoanSearchHistoryRecordTable.TABEL_NAME, null, value);
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public List<LoanSearchHistoryRecordBean> getContactinfoList() {
		List<LoanSearchHistoryRecordBean> contactinfos = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.query(LoanSearchHistoryRecordTable.TABEL_NAME, null,
					null, null, null, null, null);
			// Returns null, not an empty list, when the table has no rows or the query throws, so
			// callers must check for null.
			if (cursor != null && cursor.getCount() > 0) {
				contactinfos = new ArrayList<LoanSearchHistoryRecordBean>();
				while (cursor.moveToNext()) {
					LoanSearchHistoryRecordBean contactinfo = new LoanSearchHistoryRecordBean();
					// Rows come in the order the query returns them; no ORDER BY is given.
					contactinfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					contactinfos.add(contactinfo);
				}
			}
		} catch (Exception e) {
			Log.i("Tag", "getContactinfoList->" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return contactinfos;
	}

	/**
	 * Deletes every row because both where arguments are null.
	 */
	public void deleteData() {
		try {
			db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				db.delete(LoanSearchHistoryRecordTable.TABEL_NAME, null, null);
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
