package com.rendanix.global.easemob.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;

/**
 * The row of a order card (msgtype.order): title, price, description and picture; a click opens its link.
 */
public class ChatRowOrder extends ChatRowCard {

    public ChatRowOrder(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String cardName() {
        return "order";
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        String orderTitle = card().optString("orderTitle", null);
        if (orderTitle != null && !orderTitle.isEmpty()) {
            show(titleView, orderTitle + "\n" + titleView.getText());
        }
    }
}
