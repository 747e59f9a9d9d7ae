/*
 * Persists a logged-in user's member id, token and secret in a local SQLite table through
 * VSDatabase, creating a fresh VSDatabase on each call. saveUser makes sure the table exists
 * through init and then inserts a row. getUserInfo maps the first row back into a User, and
 * clearUser empties the table. getSecret reads a TOKEN value and returns its second
 * comma-separated piece. Every public method is static synchronized, so calls from different
 * threads run one at a time on the class lock.
 */
package com.rendanix.global.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.tools.Utils.LogUtils;

public class DBUserManager {

    /**
     * Name of the table that saveUser, getUserInfo, clearUser and init work on.
     */
    private static final String DATABASE_TABLE = "bbguser";

    /**
     * 存储用户登录信息
     */
    public synchronized static void saveUser(Context context, User user) {
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        // Creates the table if it is absent, so a first save on a fresh database has somewhere to
        // insert.
        DBUserManager.init(vsDatabase);

        ContentValues values = new ContentValues();
        values.put("MEMBERID", user.memberId);
        values.put("TOKEN", user.accessToken);
        values.put("SECRET", user.secret);
        // Each call adds a new row without removing earlier ones, and getUserInfo reads only the
        // first row the query returns.
        vsDatabase.database.insert(DATABASE_TABLE, null, values);
        vsDatabase.database.close();
    }

    /**
     * Returns null when the table has no rows or when any step throws; exceptions are logged and
     * not rethrown. For example, querying before saveUser has ever created the table fails and
     * yields null.
     */
    public synchronized static User getUserInfo(Context context) {
        try {
            VSDatabase vsDatabase = new VSDatabase(context);
            vsDatabase.open();
            String selectSql = "select * from " + DATABASE_TABLE;
            Cursor cursor = vsDatabase.database.rawQuery(selectSql, null);
            User user = null;
            if (cursor != null && cursor.getCount() > 0) {
                user = new User();
                cursor.moveToFirst();
                user.accessToken = cursor.getString(cursor.getColumnIndex("TOKEN"));
                user.secret = cursor.getString(cursor.getColumnIndex("SECRET"));
                user.memberId = cursor.getLong(cursor.getColumnIndex("MEMBERID"));
                cursor.close();
            }
            vsDatabase.database.close();
            return user;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }


    /**
     * 获取secret
     *
     * @return TOKEN 中逗号后的第二段，没有则为空串
     */
    public synchronized static String getSecret(Context context) throws Exception {
        VSDatabase vsDatabase = new VSDatabase(context);
        String sql = "select TOKEN from USER";
        Cursor cursor = vsDatabase.database.rawQuery(sql, null);
        String TOKEN = null;
        String[] LogInfo = null;
        String s = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            TOKEN = cursor.getString(cursor.getColumnIndex("TOKEN"));
            cursor.close();
        }
        // For example, "a,b,c" splits into three pieces and returns "b", while "abc" yields one
        // piece and returns the initial "".
        LogInfo = TOKEN.split(",");
        if (LogInfo != null && LogInfo.length > 1) {
            s = LogInfo[1];
        }
        vsDatabase.database.close();
        return s;
    }

    /**
     * 清除用户登录信息
     */
    public synchronized static void clearUser(Context context) throws Exception {
        VSDatabase vsDatabase = new VSDatabase(context);
        vsDatabase.open();
        // A null where clause removes every row, so a later getUserInfo returns null.
        vsDatabase.database.delete(DATABASE_TABLE, null, null);
        vsDatabase.database.close();
    }

    private static void init(VSDatabase vsDatabase) {
        try {
            // IF NOT EXISTS makes repeat calls harmless, and all three columns are declared TEXT.
            vsDatabase.database.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + " (" + "MEMBERID TEXT, " +
                    "TOKEN TEXT," +
                    "SECRET TEXT" +
                    ");");
        } catch (SQLException e) {
            // The failure is only printed, so saveUser goes on to its insert regardless.
            e.printStackTrace();
        }
    }
}
