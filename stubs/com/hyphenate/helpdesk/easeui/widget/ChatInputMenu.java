package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The chat screen's input: a text field with a send button, a button that asks for a human agent
 * (shown while a robot answers), and a container for extra inputs, which no item fills here.
 */
public class ChatInputMenu extends LinearLayout {

    /** Hears what the user sends. */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onTransferToAgent();
    }

    private final EditText editText;
    private final Button transferButton;
    private final FrameLayout extendMenuContainer;
    private ChatInputMenuListener listener;

    public ChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        editText = new EditText(context);
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        transferButton = new Button(context);
        transferButton.setText("转人工");
        transferButton.setVisibility(GONE);
        transferButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTransferToAgent();
                }
            }
        });
        inputRow.addView(transferButton);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    return;
                }
                editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }
        });
        inputRow.addView(sendButton);
        addView(inputRow);
        extendMenuContainer = new FrameLayout(context);
        extendMenuContainer.setVisibility(GONE);
        addView(extendMenuContainer);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void setInputMessage(String text) {
        editText.setText(text);
        editText.setSelection(editText.length());
    }

    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(GONE);
    }

    public void changeTransToUserButton(boolean show) {
        transferButton.setVisibility(show ? VISIBLE : GONE);
    }
}
