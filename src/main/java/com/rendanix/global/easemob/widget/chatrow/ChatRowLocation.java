/*
 * Reuses the text row's layout and adds a click that opens a map app through a geo URI built from
 * the location body.
 */
package com.rendanix.global.easemob.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowText;

/**
 * The row of a place: its address; a click shows the place on a map.
 */
public class ChatRowLocation extends ChatRowText {

    public ChatRowLocation(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type check makes the click do nothing for other bodies. For example,
                // latitude 31.2, longitude 121.5 and address "No. 1 Road" give
                // geo:31.2,121.5?q=No.%201%20Road; Uri.encode stops spaces and symbols in the
                // address from breaking the query.
                if (message.body() instanceof EMLocationMessageBody) {
                    EMLocationMessageBody body = (EMLocationMessageBody) message.body();
                    Uri uri = Uri.parse("geo:" + body.getLatitude() + "," + body.getLongitude()
                            + "?q=" + Uri.encode(body.getAddress()));
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        });
    }
}
