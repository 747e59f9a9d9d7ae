/*
 * Stores the signed-in user's member id, token, secret and level in a local SQLite table and reads
 * them back. It also offers a helper that returns the second comma-separated part of a stored
 * token. All public methods are static synchronized, so they lock on the class and calls from
 * different threads run one at a time. Each method opens its own VSDatabase and closes it before
 * returning on the normal path.
 */
package com.rendanix.global.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.tools.Utils.LogUtils;

public final class UserStore {
    private final static String userTable = "bbguser";

    /**
     * Inserts a new row on every call without removing earlier rows; createTable runs first so a
     * fresh database has a table to insert into.
     */
    public synchronized static void saveUser(Context context, User user) {
        VSDatabase aid = new VSDatabase(context);
        aid.open();
        createTable(aid);
        ContentValues cv = new ContentValues();
        cv.put("MEMBERID", user.memberId);
        cv.put("TOKEN", user.accessToken);
        cv.put("SECRET", user.secret);
        cv.put("MEMBERLEVEL", user.memberLvId);
        aid.database.insert(userTable, null, cv);
        aid.database.close();
    }

    /**
     * Reads only the first row of the cursor. Returns null when the table is empty, or when any
     * step throws, in which case the exception is logged rather than passed on.
     */
    public synchronized static User loadUser(Context context) {
        User user = null;
        try {
            VSDatabase aid = new VSDatabase(context);
            aid.open();
            Cursor cursor = aid.database.rawQuery("select * from " + userTable, null);
            if (null != cursor && cursor.getCount() > 0) {
                user = new User();
                cursor.moveToFirst();
                user.accessToken = cursor.getString(cursor.getColumnIndex("TOKEN"));
                user.secret = cursor.getString(cursor.getColumnIndex("SECRET"));
                user.memberId = cursor.getLong(cursor.getColumnIndex("MEMBERID"));
                user.memberLvId = cursor.getString(cursor.getColumnIndex("MEMBERLEVEL"));
                cursor.close();
            }
            aid.database.close();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return user;
    }

    /**
     * Returns the text after the first comma of the stored token, e.g. "a,b,c" gives "b"; a token
     * with no comma gives an empty string.
     */
    public synchronized static String getSecondToken(Context context) throws Exception {
        VSDatabase aid = new VSDatabase(context);
        String token = null;
        Cursor cursor = aid.database.rawQuery("select TOKEN from " + "USER", null);
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            token = cursor.getString(cursor.getColumnIndex("TOKEN"));
            cursor.close();
        }
        String[] datas = token.split(",");
        String result = "";
        if (null != datas && datas.length > 1) {
            result = datas[1];
        }
        aid.database.close();
        return result;
    }

    public synchronized static void clearUser(Context context) throws Exception {
        VSDatabase aid = new VSDatabase(context);
        aid.open();
        // A null where clause deletes every row but keeps the table.
        aid.database.delete(userTable, null, null);
        aid.database.close();
    }

    /**
     * IF NOT EXISTS makes repeat calls no-ops; a failing statement is printed and swallowed, so
     * the caller carries on either way.
     */
    private static void createTable(VSDatabase aid) {
        try {
            aid.database
                    .execSQL("CREATE TABLE IF NOT EXISTS " + userTable + " (MEMBERID TEXT, TOKEN TEXT,SECRET TEXT);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
