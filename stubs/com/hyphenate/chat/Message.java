/*
 * Gives each new message an id one above the last, counting up from the clock time when the class
 * loads. The parcel form keeps the message's fields and attributes, but only a text or location
 * body; a message with any other body, or none, comes back with no body. A message made by
 * createReceiveMessage has no body, sender or receiver until they are set.
 */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.model.Content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * One message of a conversation: its body and its attributes, which also hold the cards added to it
 * (order, product track, visitor info ...) under their names.
 */
public class Message implements Parcelable {

    /**
     * Only four types; the SDK's Type also has IMAGE, VIDEO and FILE.
     */
    public enum Type {
        TXT,
        VOICE,
        LOCATION,
        CMD
    }

    public enum Direct {
        SEND,
        RECEIVE
    }

    /**
     * Only two states; the SDK's Status also has INPROGRESS and FAIL, and nothing here moves a
     * message past CREATE by itself.
     */
    public enum Status {
        CREATE,
        SUCCESS
    }

    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis());

    private String msgId;
    private final Type type;
    private final Direct direct;
    private String from;
    private String to;
    private Status status = Status.CREATE;
    private final long msgTime;
    private EMMessageBody body;
    private JSONObject attributes = new JSONObject();
    private boolean needToScore;

    private Message(Type type, Direct direct, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.msgTime = msgTime;
        msgId = String.valueOf(LAST_ID.incrementAndGet());
    }

    public static Message createTxtSendMessage(String content, String to) {
        Message message = new Message(Type.TXT, Direct.SEND, System.currentTimeMillis());
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** An invitation to a video call, sent as a text with the attribute that marks it. */
    public static Message createVideoInviteSendMessage(String content, String to) {
        Message message = createTxtSendMessage(content, to);
        message.setAttribute("type", "rtcmedia/video");
        return message;
    }

    public static Message createLocationSendMessage(double latitude, double longitude, String address, String to) {
        Message message = new Message(Type.LOCATION, Direct.SEND, System.currentTimeMillis());
        message.to = to;
        message.body = new EMLocationMessageBody(address, latitude, longitude);
        return message;
    }

    public static Message createReceiveMessage(Type type) {
        return new Message(type, Direct.RECEIVE, System.currentTimeMillis());
    }

    public String messageId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public String from() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String to() {
        return to;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody body() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    /** Adds a card to the message: attribute parent.name holds it. */
    public void addContent(Content content) {
        try {
            JSONObject parent = attributes.optJSONObject(content.getParentName());
            if (parent == null) {
                parent = new JSONObject();
                attributes.put(content.getParentName(), parent);
            }
            parent.put(content.getName(), content.getContent());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAttribute(String name, String value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setAttribute(String name, JSONObject value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject getJSONObjectAttribute(String name) throws HyphenateException {
        JSONObject value = attributes.optJSONObject(name);
        if (value == null) {
            throw new HyphenateException("no attribute " + name);
        }
        return value;
    }

    public boolean isNeedToScore() {
        return needToScore;
    }

    public void setIsNeedToScore(boolean needToScore) {
        this.needToScore = needToScore;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type.name());
        dest.writeString(direct.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(status.name());
        dest.writeLong(msgTime);
        if (body instanceof EMTextMessageBody) {
            dest.writeInt(1);
            dest.writeString(((EMTextMessageBody) body).getMessage());
        } else if (body instanceof EMLocationMessageBody) {
            EMLocationMessageBody location = (EMLocationMessageBody) body;
            dest.writeInt(2);
            dest.writeString(location.getAddress());
            dest.writeDouble(location.getLatitude());
            dest.writeDouble(location.getLongitude());
        } else {
            dest.writeInt(0);
        }
        dest.writeString(attributes.toString());
        dest.writeInt(needToScore ? 1 : 0);
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            String id = in.readString();
            Type type = Type.valueOf(in.readString());
            Direct direct = Direct.valueOf(in.readString());
            String from = in.readString();
            String to = in.readString();
            Status status = Status.valueOf(in.readString());
            Message message = new Message(type, direct, in.readLong());
            message.msgId = id;
            message.from = from;
            message.to = to;
            message.status = status;
            int bodyKind = in.readInt();
            if (bodyKind == 1) {
                message.body = new EMTextMessageBody(in.readString());
            } else if (bodyKind == 2) {
                message.body = new EMLocationMessageBody(in.readString(), in.readDouble(), in.readDouble());
            }
            try {
                message.attributes = new JSONObject(in.readString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            message.needToScore = in.readInt() == 1;
            return message;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
