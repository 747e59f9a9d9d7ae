/*
 * Wraps android.util.Log with a global on/off switch and a shared default tag, both kept in static
 * fields. Every public method ends in Log.d or Log.e, and the many short-named methods only
 * forward to debug, logError or logException.
 */
package com.rendanix.tools.Utils;

import android.util.Log;

/**
 * Log工具，类似android.util.Log。
 */
public class LogUtils {

    /**
     * Used by every call that takes no tag; setTag changes it for all callers at once.
     */
    private static String tag = "amj";
    private static boolean enabled = true;

    public static void setEnabled(boolean _enabled) {
        enabled = _enabled;
    }

    public static void setTag(String _tag) {
        tag = _tag;
    }

    /**
     * Uses the given tag instead of the shared one, but still obeys the enabled switch.
     */
    public static void debugWithTag(String tag, String content) {
        if (!enabled)
            return;
        Log.d(tag, content);
    }

    public static void debug(String content) {
        if (!enabled)
            return;

        Log.d(tag, content);
    }

    public static void logException(Exception ex) {
        if (enabled && ex != null) {
            // Only ex.toString() is logged, so the stack trace is not written.
            logError(ex.toString());
        }
    }

    public static void logError(String content) {
        if (!enabled)
            return;

        Log.e(tag, content);
    }

    public static void d(String content) {
        debug(content);
    }

    public static void print(String content) {
        debug(content);
    }

    public static void error(String content) {
        logError(content);
    }

    public static void error(Exception ex) {
        logException(ex);
    }

    public static void log(Exception ex) {
        logException(ex);
    }

    public static void printException(Exception ex) {
        logException(ex);
    }

    public static void printStackTrace(Exception ex) {
        logException(ex);
    }

    public static void logError(Exception ex) {
        logException(ex);
    }
}
