package com.rendanix.global.manager.db;

import android.content.Context;

import com.rendanix.global.manager.bean.usercenter.User;

/**
 * Keeps the logged-in member in the local user table, under the name some screens use; the work
 * is UserStore's, so the app loads back what was saved here.
 */
public final class UserDbHelper {

    private UserDbHelper() {
    }

    public static void save(Context context, User user) {
        UserStore.saveUser(context, user);
    }
}
