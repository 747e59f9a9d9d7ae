package com.hyphenate.helpdesk.easeui.util;

import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Passes ticket events on to the easeui screens that follow tickets; those screens need the
 * server and are not part of this stand-in, so no one listens and the event goes nowhere.
 */
public class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void sendBroadCast(String eventName, JSONObject data) {
    }
}
