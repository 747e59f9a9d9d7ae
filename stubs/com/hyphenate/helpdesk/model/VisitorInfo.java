package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Who the visitor is: nickname and a description.
 */
public class VisitorInfo implements Content, Parcelable {
    private String nickName;
    private String description;

    VisitorInfo() {
    }

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo description(String description) {
        this.description = description;
        return this;
    }

    @Override
    public String getParentName() {
        return "weichat";
    }

    @Override
    public String getName() {
        return "visitor";
    }

    @Override
    public JSONObject getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("nickName", nickName);
            json.put("description", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickName);
        dest.writeString(description);
    }

    public static final Creator<VisitorInfo> CREATOR = new Creator<VisitorInfo>() {
        @Override
        public VisitorInfo createFromParcel(Parcel in) {
            VisitorInfo card = new VisitorInfo();
            card.nickName = in.readString();
            card.description = in.readString();
            return card;
        }

        @Override
        public VisitorInfo[] newArray(int size) {
            return new VisitorInfo[size];
        }
    };
}
