package com.hyphenate.helpdesk.easeui.widget.chatrow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The row for a message that the app gives no row of its own: the sender's avatar and nickname
 * (as UIProvider's UserProfileProvider sets them) and the text, or the address of a place. The
 * user's own messages sit on the right.
 */
public class ChatRowText extends ChatRow {
    private ImageView avatarView;
    private TextView nickView;
    private TextView contentView;
    private LinearLayout textColumn;

    public ChatRowText(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onInflateView() {
        setOrientation(HORIZONTAL);
        setPadding(dp(8), dp(6), dp(8), dp(6));
        avatarView = new ImageView(context);
        avatarView.setLayoutParams(new LayoutParams(dp(40), dp(40)));
        textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        textColumn.setPadding(dp(8), 0, dp(8), 0);
        nickView = new TextView(context);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textColumn.addView(nickView);
        textColumn.addView(contentView);
    }

    @Override
    protected void onFindViewById() {
    }

    /** Hears clicks on the sender's avatar; the avatar's tag is the message shown. */
    public void setAvatarClickListener(View.OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }

    @Override
    protected void onSetUpView() {
        boolean sent = message.direct() == Message.Direct.SEND;
        removeAllViews();
        if (sent) {
            addView(textColumn);
            addView(avatarView);
        } else {
            addView(avatarView);
            addView(textColumn);
        }
        setGravity(sent ? Gravity.END : Gravity.START);
        textColumn.setGravity(sent ? Gravity.END : Gravity.START);
        avatarView.setTag(message);
        nickView.setText(message.from());
        UIProvider.UserProfileProvider provider = UIProvider.getInstance().getUserProfileProvider();
        if (provider != null) {
            provider.setNickAndAvatar(context, message, avatarView, nickView);
        }
        if (message.body() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.body()).getMessage());
        } else if (message.body() instanceof EMLocationMessageBody) {
            contentView.setText(((EMLocationMessageBody) message.body()).getAddress());
        } else {
            contentView.setText(null);
        }
    }
}
