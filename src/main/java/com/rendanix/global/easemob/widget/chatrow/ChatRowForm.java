package com.rendanix.global.easemob.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.Message;

import org.json.JSONObject;

/**
 * The row of a form the agent sends (msgtype.form): its topic and description; a click opens the
 * form's page.
 */
public class ChatRowForm extends ChatRowCard {

    public ChatRowForm(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected String cardName() {
        return "form";
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        final JSONObject form = card();
        show(titleView, form.optString("topic", form.optString("title", null)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(form.optString("url", form.optString("itemUrl", null)));
            }
        });
    }
}
