package com.rendanix.parallelcar;

import android.content.Context;

import com.rendanix.global.app.PageRouter;
import com.rendanix.global.manager.LoginManager;
import com.rendanix.global.utils.IntentHelper;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.Map;

/**
 * The car module's way into the host app: login state, the login screen, page links and an
 * HTTP client for uploads.
 */
public final class AdNavigator {

    private static volatile AdNavigator instance = null;

    public static AdNavigator getInstance() {
        if (instance == null) {
            synchronized (AdNavigator.class) {
                if (instance == null) {
                    instance = new AdNavigator();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return LoginManager.getInstance().isLogin();
    }

    public void goToLogin(Context context) {
        IntentHelper.startLogin(context);
    }

    /** Opens the page a link names; title and isNav are the caller's, the router needs neither. */
    public void navigate(Context context, String url, String title, boolean isNav, Map params) {
        PageRouter.openPage(context, url, params);
    }

    public HttpClient getHttpClient() {
        return new DefaultHttpClient();
    }
}
