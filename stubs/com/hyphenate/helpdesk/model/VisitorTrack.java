package com.hyphenate.helpdesk.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * A product the visitor looked at: title, price, description, image and link.
 */
public class VisitorTrack implements Content {
    private String title;
    private String price;
    private String desc;
    private String imageUrl;
    private String itemUrl;

    VisitorTrack() {
    }

    public VisitorTrack title(String title) {
        this.title = title;
        return this;
    }

    public VisitorTrack price(String price) {
        this.price = price;
        return this;
    }

    public VisitorTrack desc(String desc) {
        this.desc = desc;
        return this;
    }

    public VisitorTrack imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public VisitorTrack itemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    @Override
    public String getParentName() {
        return "msgtype";
    }

    @Override
    public String getName() {
        return "track";
    }

    @Override
    public JSONObject getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("price", price);
            json.put("desc", desc);
            json.put("imageUrl", imageUrl);
            json.put("itemUrl", itemUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
