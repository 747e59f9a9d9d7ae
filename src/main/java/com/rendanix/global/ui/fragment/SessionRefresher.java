package com.rendanix.global.ui.fragment;

import com.rendanix.global.AppDataManager;

/**
 * Tells the open screens that a user has just logged in (WebViewFragment.onLoginSuccess), so that
 * the main tabs reload what depends on the session.
 */
public class SessionRefresher {

    public static void refresh() {
        AppDataManager.getInstance().postNotification("NOTIFY_LOGIN_SUCC");
    }
}
