/*
 * Forwards plain messages to LogUtils.debug and exceptions to LogUtils.logException.
 */
package com.rendanix.tools.Utils;

/**
 * 同 {@link LogUtils}
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String content) {
        LogUtils.debug(content);
    }

    public static void logException(Exception ex) {
        LogUtils.logException(ex);
    }
}
