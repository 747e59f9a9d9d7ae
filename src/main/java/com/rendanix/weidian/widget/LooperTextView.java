package com.rendanix.weidian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line that shows a list of tips in turn, moving to the next one every few seconds.
 */
public class LooperTextView extends TextView {

    private static final long INTERVAL_MS = 3000;

    private final List<String> tips = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (tips.size() > 1) {
                index = (index + 1) % tips.size();
                setText(tips.get(index));
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public LooperTextView(Context context) {
        super(context);
    }

    public LooperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the first tip at once; with more than one, the others follow in a loop.
     */
    public void setTipList(List<String> list) {
        removeCallbacks(next);
        tips.clear();
        if (list != null) {
            tips.addAll(list);
        }
        index = 0;
        setText(tips.isEmpty() ? "" : tips.get(0));
        if (tips.size() > 1) {
            postDelayed(next, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
