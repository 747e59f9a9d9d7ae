/*
 * Stores one account record per tid in the "account" table and reads back the most recent one.
 * saveAccount counts rows matching the tid, then updates that row or inserts a new one, stamping
 * dt with the current time. loadAccount sorts by dt, so the newest saved or updated account is the
 * one returned. Both methods open the DbHelper from the single AccountStore created by
 * getInstance.
 */
package com.galtaria.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.galtaria.model.AccountInfo;

import java.util.Date;

/**
 * 本地存储相关操作
 * 
 */
public final class AccountStore {

	/**
	 * Created on the first getInstance call and reused afterwards; the Context passed to later
	 * calls is ignored.
	 */
	private static AccountStore instance;
	private DbHelper dbHelper;

	public static AccountStore getInstance(Context context) {
		if (instance == null) {
			instance = new AccountStore(context);
		}
		return instance;
	}

	private AccountStore(Context context) {
		dbHelper = DbHelper.create(context);
	}

	/** 保存或更新账户信息 */
	public final void saveAccount(AccountInfo info) {
		String table = "account";
		dbHelper.open();
		try {
			ContentValues values = new ContentValues();
			String[] columns;
			columns = new String[] { "count(0)" };
			// The tid is escaped as an SQL literal, so quotes inside it cannot end the selection
			// string.
			Cursor cursor = dbHelper.query(table, columns, "tid="
					+ DatabaseUtils.sqlEscapeString(info.getTid()), null);
			if (cursor.moveToFirst()) {
				values.put("key_index", info.getKey_index());
				values.put("key_tid", info.getKey_tid());
				values.put("dt", System.currentTimeMillis());
				String[] args;
				String tb = table;
				// The count(0) result decides the branch: above zero updates the row matching the
				// tid, and zero inserts a new one.
				if (cursor.getInt(0) > 0) {
					args = new String[] { "tid" };
					String[] whereValues = new String[1];
					whereValues[0] = info.getTid();
					dbHelper.update(tb, args, whereValues, values);
				} else {
					// tid is added only on insert, because on update it already matches the where
					// clause.
					values.put("tid", info.getTid());
					dbHelper.insert(tb, values);
				}
			}
			cursor.close();
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so callers cannot tell whether the save
			// succeeded.
			e.printStackTrace();
		}
	}

	/** 获取当前账户 */
	public final AccountInfo loadAccount() {
		AccountInfo info = null;
		dbHelper.open();
		String table = "account";
		Cursor cursor = null;
		try {
			String[] columns = new String[] { "tid", "key_index", "key_tid",
					"dt" };
			String selection = null;
			// The fourth argument orders by dt descending with limit 0,1, so only the newest row
			// is read.
			cursor = dbHelper.query(table, columns, selection,
					"dt desc limit 0,1");
			if (cursor.moveToFirst()) {
				info = new AccountInfo();
				info.setTid(cursor.getString(0));
				info.setKey_index(cursor.getString(1));
				info.setKey_tid(cursor.getString(2));
				info.setDt(new Date(cursor.getLong(3)));
			}else{
				// An empty table returns null; the finally block still closes the cursor.
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

}
