package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.Message;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * One row of the message list. A row builds its views once (onInflateView, onFindViewById) and
 * shows whichever message the list hands it (onSetUpView); the list reuses rows.
 */
public abstract class ChatRow extends LinearLayout {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final BaseAdapter adapter;
    protected Message message;
    protected int position;

    public ChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        onInflateView();
        onFindViewById();
    }

    /** Builds the row's views. */
    protected abstract void onInflateView();

    /** Finds the views that onSetUpView fills. */
    protected abstract void onFindViewById();

    /** Shows the current message. */
    protected abstract void onSetUpView();

    /** Shows the given message in this row. */
    public void setUpView(Message message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
    }
}
