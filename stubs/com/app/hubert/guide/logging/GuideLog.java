/*
 * Stand-in for GuideLog of NewbieGuide (com.app.hubert.guide), written for this project from its
 * callers: no registry serves the library. Writes a debug line to the Android log.
 */
package com.app.hubert.guide.logging;

import android.util.Log;

public class GuideLog {

    private static final String TAG = "NewbieGuide";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
