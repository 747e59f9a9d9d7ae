/*
 * Text view that ellipsizes at the end and, when a listener is set, reports after each non-empty
 * setText whether the last line was cut short. The check is posted so it runs after the new text
 * has been laid out.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoreTextView extends AppCompatTextView {
    private EllipsisListener listener;

    public MoreTextView(Context context) {
        super(context);
        init();
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null becomes an empty string and any other text gets a trailing space, e.g. "Hello" is
        // stored as "Hello ".
        super.setText(text == null ? "" : text.toString() + " ", type);
        // TextView's constructor calls setText before this class's fields are assigned; listener
        // is still null then, so nothing is posted.
        if (listener != null && !TextUtils.isEmpty(text)) {
            post(ellipsisChecker);
        }
    }

    public void setMoreTextListener(EllipsisListener listener) {
        this.listener = listener;
    }

    private Runnable ellipsisChecker = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            // A null layout means the text has not been laid out yet, so the callback is skipped.
            Layout layout = getLayout();
            if (layout == null) {
                return;
            }
            // Only the last line is checked, since end ellipsizing shortens the final visible
            // line.
            int ellipsisCount = layout.getEllipsisCount(getLineCount() - 1);
            listener.onEllipsisChanged(ellipsisCount > 0);
        }
    };

    public interface EllipsisListener {
        /**
         * 显示更多文字时的回调
         *
         * @param visible 更多标题是否显示
         */
        void onEllipsisChanged(boolean visible);
    }
}
