package com.hyphenate.chat;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * What a message carries.
 */
public abstract class EMMessageBody {
}
