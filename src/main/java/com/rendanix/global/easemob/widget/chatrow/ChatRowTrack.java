package com.rendanix.global.easemob.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;

/**
 * The row of a track card (msgtype.track): title, price, description and picture; a click opens its link.
 */
public class ChatRowTrack extends ChatRowCard {

    public ChatRowTrack(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String cardName() {
        return "track";
    }
}
