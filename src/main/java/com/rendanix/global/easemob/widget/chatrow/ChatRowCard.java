/*
 * Base for card-style chat rows. onInflateView builds the layout in code: a 60 dp picture beside a
 * column of title, price and description. onSetUpView reads the card through card(), fills each
 * view with show(), which hides empty ones, and sets a click that opens itemUrl through openLink.
 * Subclasses name their card key with cardName() and may override onSetUpView, calling super first
 * and then replacing texts or the click listener.
 */
package com.rendanix.global.easemob.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.Message;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.rendanix.tools.Utils.image.ImageLoader;

import org.json.JSONObject;

/**
 * A card row: the part of the message's "msgtype" attribute named by cardName() (title, price,
 * description, picture); a click opens the card's link. The user's own cards sit on the right.
 */
abstract class ChatRowCard extends ChatRow {
    protected SimpleDraweeView imageView;
    protected TextView titleView;
    protected TextView priceView;
    protected TextView descView;
    protected LinearLayout textColumn;

    ChatRowCard(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /** The key of this card in the message's "msgtype" attribute. */
    protected abstract String cardName();

    /**
     * Converts dp to pixels for this device; for example, 12 dp at density 3.0 gives 36.
     */
    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onInflateView() {
        setOrientation(HORIZONTAL);
        setPadding(dp(12), dp(6), dp(12), dp(6));
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(dp(60), dp(60)));
        textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        textColumn.setPadding(dp(8), 0, 0, 0);
        titleView = new TextView(context);
        priceView = new TextView(context);
        descView = new TextView(context);
        titleView.setMaxLines(2);
        descView.setMaxLines(2);
        textColumn.addView(titleView);
        textColumn.addView(priceView);
        textColumn.addView(descView);
        // A width of 0 with weight 1 lets the text column take the space left after the picture.
        addView(textColumn, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Left empty because every view is created and kept in onInflateView.
     */
    @Override
    protected void onFindViewById() {
    }

    /** The card's content, or an empty object when the message has none. */
    protected JSONObject card() {
        // A missing level, or a failure reading the attribute, yields an empty object, so callers
        // can use the opt methods without null checks.
        try {
            JSONObject msgtype = message.getJSONObjectAttribute("msgtype");
            JSONObject card = msgtype == null ? null : msgtype.optJSONObject(cardName());
            return card == null ? new JSONObject() : card;
        } catch (HyphenateException e) {
            return new JSONObject();
        }
    }

    protected static void show(TextView view, String text) {
        view.setText(text);
        // Empty or null text collapses the view with GONE, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    protected void onSetUpView() {
        final JSONObject card = card();
        // Sent messages align to the end of the row, received ones to the start.
        setGravity(message.direct() == Message.Direct.SEND ? Gravity.END : Gravity.START);
        show(titleView, card.optString("title", null));
        show(priceView, card.optString("price", null));
        show(descView, card.optString("desc", null));
        String imageUrl = card.optString("imageUrl", null);
        imageView.setVisibility(TextUtils.isEmpty(imageUrl) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.load(imageView, imageUrl);
        }
        // The card is captured at setup, so a click uses the content the row was bound with.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(card.optString("itemUrl", null));
            }
        });
    }

    protected void openLink(String url) {
        // An empty or null URL does nothing; otherwise the system chooses an app for the VIEW
        // intent.
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
