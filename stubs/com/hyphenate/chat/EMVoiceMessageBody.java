package com.hyphenate.chat;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * A voice clip kept in a local file. Nothing here records one.
 */
public class EMVoiceMessageBody extends EMMessageBody {
    private String localUrl;

    public String getLocalUrl() {
        return localUrl;
    }
}
