package com.rendanix.global.easemob.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;

/**
 * The agent's invitation to rate the service (msgtype.inviteEnquiry): its summary, and whether it
 * has been answered.
 */
public class ChatRowEvaluation extends ChatRowCard {

    public ChatRowEvaluation(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String cardName() {
        return "inviteEnquiry";
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        show(titleView, card().optString("summary", "请对本次服务进行评价"));
        show(priceView, card().optBoolean("commented") ? "已评价" : null);
        setOnClickListener(null);
    }
}
