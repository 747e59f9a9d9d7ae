package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng auto-update, written for this project: the SDK is not served by any registry
 * and its update server is gone.
 * An update check reaches no server, so the update listener hears that the check timed out (3); no
 * update dialog is shown and nothing is downloaded.
 */
public class UmengUpdateAgent {
    /** The status that a check which got no answer from the server reports. */
    public static final int STATUS_TIMEOUT = 3;

    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void forceUpdate(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(STATUS_TIMEOUT, null);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }
}
