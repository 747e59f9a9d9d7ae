/*
 * A footer row with a progress spinner and a status line that shows one of five load states. Each
 * public method, including the many aliases, goes through update(). update() records the state,
 * sets visibility and changes the text. Only the loading state shows the spinner.
 */
package com.rendanix.tools.widget.pullrefresh.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendanix.tools.R;
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * 列表底部的加载状态：空闲、加载中、失败、没有更多、隐藏
 */
public class FooterView extends LinearLayout {

    /**
     * State codes returned by getState(); STATE_HIDDEN is the only one that makes the footer
     * invisible.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_END = 3;
    public static final int STATE_HIDDEN = 4;

    private ProgressBar progressBar;
    private TextView textView;
    private int state = STATE_IDLE;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(ScreenUtils.dp2px(44));
        int size = ScreenUtils.dp2px(20);
        progressBar = new ProgressBar(context);
        // The spinner is 20 dp square; a non-positive converted size falls back to WRAP_CONTENT.
        addView(progressBar, new LayoutParams(size > 0 ? size : LayoutParams.WRAP_CONTENT, size > 0 ? size : LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setPadding(ScreenUtils.dp2px(8), 0, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Puts the idle text in place so a new footer is never blank.
        showIdle();
    }

    public int getState() {
        return state;
    }

    private void update(int newState, int textRes, boolean loading) {
        state = newState;
        // INVISIBLE rather than GONE, so a hidden footer keeps its height and the list does not
        // jump.
        setVisibility(newState == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // 0 means keep the current text. Hidden passes 0 because its text cannot be seen anyway.
        if (textRes != 0) {
            textView.setText(textRes);
        }
    }

    public void showIdle() {
        update(STATE_IDLE, R.string.tools_load_more, false);
    }

    public void showLoading() {
        update(STATE_LOADING, R.string.tools_loading, true);
    }

    public void showError() {
        update(STATE_ERROR, R.string.tools_load_failed, false);
    }

    public void showEnd() {
        update(STATE_END, R.string.tools_no_more, false);
    }

    public void showHidden() {
        update(STATE_HIDDEN, 0, false);
    }

    /**
     * The aliases from here down are equal entry points: each calls one of the four show methods
     * above.
     */
    public void setNormal() {
        showIdle();
    }

    public void reset() {
        showIdle();
    }

    public void stopLoading() {
        showIdle();
    }

    public void setLoading() {
        showLoading();
    }

    public void setLoadingState() {
        showLoading();
    }

    public void showLoadingMore() {
        showLoading();
    }

    public void startLoading() {
        showLoading();
    }

    public void setLoadFailed() {
        showError();
    }

    public void setNoMore() {
        showEnd();
    }

    public void setNoMoreState() {
        showEnd();
    }

    public void showLoadEnd() {
        showEnd();
    }

    public void showNoMore() {
        showEnd();
    }
}
