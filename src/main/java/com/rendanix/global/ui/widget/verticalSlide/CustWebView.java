/*
 * WebView that splits each drag by direction: moves that are mostly horizontal stay with the page,
 * while moves that are mostly vertical go to the parent, which may then intercept them.
 */
package com.rendanix.global.ui.widget.verticalSlide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView
 */
public final class CustWebView extends WebView {

    private float downY = 0;
    private float downX = 0;

    public CustWebView(Context context) {
        this(context, null);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates keep the MOVE comparison independent of this view's own
            // scrolling.
            downY = event.getRawY();
            downX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getRawY() - downY;
            float dx = event.getRawX() - downX;
            // Strictly greater, so dx 12, dy 5 keeps the page, dx 5, dy 12 lets the parent
            // intercept and the WebView skips the event, and a tie stays with the page.
            if (Math.abs(dy) > Math.abs(dx)) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // DOWN and horizontal MOVEs stop the parent from intercepting before the WebView handles
        // them.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
