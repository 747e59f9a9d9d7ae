package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * Reads what kind of card a message carries and who sent it, from the message's attributes.
 */
public class MessageHelper {

    /** The kinds of card a text message can carry. */
    public enum ExtMsgType {
        GeneralMsg,
        OrderMsg,
        TrackMsg,
        EvaluationMsg,
        FormMsg
    }

    private MessageHelper() {
    }

    private static JSONObject attribute(Message message, String name) {
        try {
            return message.getJSONObjectAttribute(name);
        } catch (HyphenateException e) {
            return null;
        }
    }

    public static ExtMsgType getMessageExtType(Message message) {
        JSONObject msgtype = attribute(message, "msgtype");
        if (msgtype == null) {
            return ExtMsgType.GeneralMsg;
        }
        if (msgtype.has("inviteEnquiry")) {
            return ExtMsgType.EvaluationMsg;
        }
        if (msgtype.has("order")) {
            return ExtMsgType.OrderMsg;
        }
        if (msgtype.has("track")) {
            return ExtMsgType.TrackMsg;
        }
        if (msgtype.has("form")) {
            return ExtMsgType.FormMsg;
        }
        return ExtMsgType.GeneralMsg;
    }

    /** The agent named in attribute weichat.agent, or null when the message names none. */
    public static AgentInfo getAgentInfo(Message message) {
        JSONObject weichat = attribute(message, "weichat");
        JSONObject agent = weichat == null ? null : weichat.optJSONObject("agent");
        if (agent == null) {
            return null;
        }
        return new AgentInfo(agent.optString("userNickname", null), agent.optString("avatar", null));
    }

    /** Whether the message tells of an event (attribute weichat.event) rather than saying something. */
    public static boolean isNotificationMessage(Message message) {
        JSONObject weichat = attribute(message, "weichat");
        return weichat != null && weichat.has("event");
    }

    /** Turns the message into an invitation to rate the service (attribute msgtype.inviteEnquiry). */
    public static void createInviteCommentMsg(Message message, String summary) {
        JSONObject msgtype = attribute(message, "msgtype");
        try {
            if (msgtype == null) {
                msgtype = new JSONObject();
                message.setAttribute("msgtype", msgtype);
            }
            msgtype.put("inviteEnquiry", new JSONObject().put("summary", summary));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the rating invitation of the message as answered. */
    public static void createCommentSuccessMsg(Message message, String summary) {
        JSONObject msgtype = attribute(message, "msgtype");
        JSONObject enquiry = msgtype == null ? null : msgtype.optJSONObject("inviteEnquiry");
        if (enquiry == null) {
            return;
        }
        try {
            enquiry.put("commented", true);
            enquiry.put("summary", summary);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
