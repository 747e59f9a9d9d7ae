package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The agent that the visitor asks for.
 */
public class AgentIdentityInfo implements Content {
    private String agentName;

    AgentIdentityInfo() {
    }

    public AgentIdentityInfo agentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    @Override
    public String getParentName() {
        return "weichat";
    }

    @Override
    public String getName() {
        return "agentUsername";
    }

    @Override
    public JSONObject getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("agentName", agentName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
