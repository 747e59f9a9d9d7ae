/*
 * Builds a vertical menu in code from the message passed in the intent, returns the chosen item to
 * the caller as the activity result code, then finishes. The copy item appears only when the body
 * is a text body, while the delete item always appears.
 */
package com.rendanix.global.easemob.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.BaseActivity;

/**
 * The long-press menu of a chat message (extra "message"): copy (text messages only) and delete.
 * The choice is the result code: HelpdeskChatFragment.MENU_COPY or MENU_DELETE.
 */
public class ContextMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Message message = getIntent().getParcelableExtra("message");
        LinearLayout menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        if (message != null && message.body() instanceof EMTextMessageBody) {
            addItem(menu, "复制消息", HelpdeskChatFragment.MENU_COPY);
        }
        addItem(menu, "删除消息", HelpdeskChatFragment.MENU_DELETE);
        setContentView(menu);
    }

    private void addItem(LinearLayout menu, String text, final int resultCode) {
        // Converts 16 dp to pixels: on a screen with density 2.0 the padding is 32 px, and the
        // cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView item = new TextView(this);
        item.setText(text);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(resultCode);
                finish();
            }
        });
        menu.addView(item);
    }
}
