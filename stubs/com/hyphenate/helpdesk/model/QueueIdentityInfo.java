package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The queue of agents that the visitor asks for.
 */
public class QueueIdentityInfo implements Content {
    private String queueName;

    QueueIdentityInfo() {
    }

    public QueueIdentityInfo queueName(String queueName) {
        this.queueName = queueName;
        return this;
    }

    @Override
    public String getParentName() {
        return "weichat";
    }

    @Override
    public String getName() {
        return "queueName";
    }

    @Override
    public JSONObject getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("queueName", queueName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
