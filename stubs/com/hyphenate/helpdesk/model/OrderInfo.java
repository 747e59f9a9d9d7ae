package com.hyphenate.helpdesk.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * An order or product card: title, order title, price, description, image and link.
 */
public class OrderInfo implements Content, Parcelable {
    private String title;
    private String orderTitle;
    private String price;
    private String desc;
    private String imageUrl;
    private String itemUrl;

    OrderInfo() {
    }

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public OrderInfo price(String price) {
        this.price = price;
        return this;
    }

    public OrderInfo desc(String desc) {
        this.desc = desc;
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public OrderInfo itemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    @Override
    public String getParentName() {
        return "msgtype";
    }

    @Override
    public String getName() {
        return "order";
    }

    @Override
    public JSONObject getContent() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("orderTitle", orderTitle);
            json.put("price", price);
            json.put("desc", desc);
            json.put("imageUrl", imageUrl);
            json.put("itemUrl", itemUrl);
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
        dest.writeString(title);
        dest.writeString(orderTitle);
        dest.writeString(price);
        dest.writeString(desc);
        dest.writeString(imageUrl);
        dest.writeString(itemUrl);
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            OrderInfo card = new OrderInfo();
            card.title = in.readString();
            card.orderTitle = in.readString();
            card.price = in.readString();
            card.desc = in.readString();
            card.imageUrl = in.readString();
            card.itemUrl = in.readString();
            return card;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
