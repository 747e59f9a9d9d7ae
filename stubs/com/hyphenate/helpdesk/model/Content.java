package com.hyphenate.helpdesk.model;

import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * A card that a message carries: the message keeps it as attribute parentName.name.
 */
public interface Content {
    String getParentName();

    String getName();

    JSONObject getContent();
}
