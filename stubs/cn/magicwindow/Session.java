package cn.magicwindow;

import android.app.Application;

/**
 * Stand-in for MagicWindow (mLink deep links and campaigns), written for this project: the SDK is
 * not served by any registry and its service is gone.
 * Session tracking records nothing.
 */
public class Session {

    private Session() {
    }

    public static void setAutoSession(Application application) {
    }
}
