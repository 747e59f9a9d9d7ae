package com.hyphenate.helpdesk.easeui.recorder;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Plays voice messages. Nothing here records or plays one, so there is nothing to release.
 */
public class MediaManager {

    private MediaManager() {
    }

    public static void release() {
    }

    public static void release(String localUrl) {
    }
}
