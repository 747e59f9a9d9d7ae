/*
 * A frame view that shows a page counter and switches between a scrolling look and an idle stop
 * view that can be tapped. setCurrentType picks which child is visible. It registers this view as
 * the click listener only in the idle state, so onClick can forward to the stop callback only
 * while idle. Page numbers are set separately and shown as plain text.
 */
package com.rendanix.global.ui.widget.scroll;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rendanix.global.R;

/**
 * 用于滚动页面类型切换的按钮
 */

public class PageNavigationButton extends FrameLayout implements View.OnClickListener {
    private Context context;

    /**
     * Starts as IDLE, but the children keep their layout visibility and the stop view has no click
     * listener until setCurrentType is called.
     */
    private NavigationState currentState = NavigationState.IDLE;
    //滚动条
    private View scrollIcon;
    //当前页码
    private TextView currentPageText;
    //总页码
    private TextView totalPageText;
    //停滞状态界面
    private View stopView;

    //点击回调
    private OnStopClickListener callbackListener;

    public PageNavigationButton(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PageNavigationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PageNavigationButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_page_navigation, this);
        scrollIcon = findViewById(R.id.view_page_scroll_type);
        currentPageText = (TextView) findViewById(R.id.view_page_navigation_current_page);
        totalPageText = (TextView) findViewById(R.id.view_page_navigation_total_page);
        stopView = findViewById(R.id.view_page_stop_type);
    }

    public void setCurrentPageText(int currentPage) {
        // Appending an empty string turns the number into text. Passing the int straight to
        // setText would make it look up a string resource with that id instead.
        currentPageText.setText(currentPage + "");
    }

    public void setTotalPageText(int totalPage) {
        totalPageText.setText(totalPage + "");
    }

    public void setCurrentType(NavigationState state) {
        currentState = state;

        switch (currentState) {
            case SCROLL:
                scrollIcon.setVisibility(VISIBLE);
                stopView.setVisibility(GONE);
                // Removing the listener while scrolling means a tap cannot raise onStopClick in
                // that state.
                stopView.setOnClickListener(null);
                break;
            case IDLE:
                scrollIcon.setVisibility(GONE);
                stopView.setVisibility(VISIBLE);
                stopView.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The stop view is the only view this class registers as a click source, so the id check
        // ties the callback to it.
        if (v.getId() == R.id.view_page_stop_type) {
            if (callbackListener != null) {
                callbackListener.onStopClick();
            }
        }
    }

    public void setCallbackListener(OnStopClickListener listener) {
        callbackListener = listener;
    }

    //按钮切换的状态，正在滚动，滚动停滞
    public enum NavigationState {
        SCROLL, IDLE
    }

    //暂停按钮点击回调
    public interface OnStopClickListener {
        void onStopClick();
    }

}
