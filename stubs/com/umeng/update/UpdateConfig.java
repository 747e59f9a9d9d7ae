package com.umeng.update;

/**
 * Stand-in for Umeng auto-update, written for this project: the SDK is not served by any registry
 * and its update server is gone.
 */
public class UpdateConfig {

    private UpdateConfig() {
    }

    public static void setDebug(boolean debug) {
    }
}
