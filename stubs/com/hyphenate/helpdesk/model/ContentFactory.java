package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Makes the cards that a message carries. Each card starts empty: the project passes no JSON to
 * start from.
 */
public class ContentFactory {

    private ContentFactory() {
    }

    public static OrderInfo createOrderInfo(JSONObject json) {
        return new OrderInfo();
    }

    public static VisitorTrack createVisitorTrack(JSONObject json) {
        return new VisitorTrack();
    }

    public static VisitorInfo createVisitorInfo(JSONObject json) {
        return new VisitorInfo();
    }

    public static AgentIdentityInfo createAgentIdentityInfo(JSONObject json) {
        return new AgentIdentityInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(JSONObject json) {
        return new QueueIdentityInfo();
    }
}
