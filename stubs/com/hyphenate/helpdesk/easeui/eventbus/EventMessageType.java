package com.hyphenate.helpdesk.easeui.eventbus;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * An event posted on EventBus: its type and, for some types, a text.
 */
public class EventMessageType {
    private final int type;
    private final String data;

    public EventMessageType(int type) {
        this(type, null);
    }

    public EventMessageType(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
