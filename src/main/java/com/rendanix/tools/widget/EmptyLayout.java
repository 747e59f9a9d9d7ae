/*
 * Frame layout that inflates a placeholder panel with a message, an image, a refresh button and a
 * last-page button, for empty, error or loading states. The showEmpty overloads fill the panel,
 * while show and hide switch only the panel's visibility, so filling and showing are separate
 * calls. Most other public methods forward to showEmpty, show or hide under other names, and
 * button clicks go to listeners set by the caller.
 */
package com.rendanix.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.tools.R;

public final class EmptyLayout extends FrameLayout {

    private View emptyView;
    private LayoutInflater inflater;
    private RelativeLayout emptyLayoutBg;
    private TextView messageText;
    private ImageView imageView;
    private TextView refreshButton;
    private TextView lastPageButton;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added, so the panel's root takes FrameLayout's
        // default layout params rather than those in the layout file.
        emptyView = inflater.inflate(R.layout.tools_empty, null);
        addView(emptyView);
        bindViews();
    }

    /**
     * The fields keep pointing at these views even if setEmpty later removes them from the panel.
     */
    private void bindViews() {
        emptyLayoutBg = (RelativeLayout) findView(R.id.empty_layout_bg);
        messageText = (TextView) findView(R.id.empty_txt_show);
        imageView = (ImageView) findView(R.id.empty_img_show);
        refreshButton = (TextView) findView(R.id.empty_refresh_btn);
        lastPageButton = (TextView) findView(R.id.empty_last_page);
    }

    /**
     * The argument goes to setBackgroundColor, so it is read as an ARGB color value, not looked up
     * as a resource.
     */
    public void setBackground(int resId) {
        emptyLayoutBg.setBackgroundColor(resId);
    }

    private View findView(int resId) {
        return emptyView.findViewById(resId);
    }

    public void showEmpty(CharSequence msg, boolean showButton) {
        // Uses the bundled network image and hides the last-page button.
        showEmpty(msg, R.mipmap.tools_empty_network, showButton, false);
    }

    public void showEmpty(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton, false);
    }

    public void showEmpty(CharSequence msg, int resImg,
                          boolean showButton, boolean showLastPageButton) {
        // Neither changes the panel's visibility nor brings back an image hidden by showLoading;
        // show() and hideLoading() handle those.
        messageText.setText(msg);
        imageView.setImageResource(resImg);
        refreshButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
        lastPageButton.setVisibility(showLastPageButton ? View.VISIBLE : View.GONE);
    }

    /**
     * This and the later setEmpty*, setContent and showMessage* methods only forward their
     * arguments to a showEmpty overload.
     */
    public void setEnmpty(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void show() {
        emptyLayoutBg.setVisibility(View.VISIBLE);
    }

    public void hide() {
        emptyLayoutBg.setVisibility(View.GONE);
    }

    public void setRefreshBtnistener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

    public void setLastPageBtnistener(View.OnClickListener listener) {
        lastPageButton.setOnClickListener(listener);
    }

    /**
     * onShow, onShown, onHide and onHidden are plain aliases of show and hide.
     */
    public void onShow() {
        show();
    }

    public void onShown() {
        show();
    }

    public void onHide() {
        hide();
    }

    public void onHidden() {
        hide();
    }

    /**
     * 显示加载中的文字，隐藏图片和按钮
     */
    public void showLoading() {
        // Loading keeps the message but hides the image and both buttons, then shows the panel.
        // hideLoading restores only the image and hides the panel, leaving button visibility to
        // the next showEmpty.
        messageText.setText(R.string.tools_loading);
        imageView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        lastPageButton.setVisibility(View.GONE);
        show();
    }

    public void hideLoading() {
        imageView.setVisibility(View.VISIBLE);
        hide();
    }

    /**
     * 用自定义的View替换默认的图片、文字和按钮
     */
    public void setEmpty(View view) {
        // Replaces the default children, so later showEmpty, setEmptyShowImg and text setters
        // update views that are no longer on screen.
        emptyLayoutBg.removeAllViews();
        emptyLayoutBg.addView(view);
    }

    public void setEmptyShowImg(int resImg) {
        imageView.setImageResource(resImg);
    }

    public void setEmptyShowTxt(CharSequence msg) {
        messageText.setText(msg);
    }

    public void setShowTextColor(int color) {
        messageText.setTextColor(color);
    }

    public void setContent(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void setEmptyContent(CharSequence msg, boolean showButton) {
        showEmpty(msg, showButton);
    }

    public void setEmptyContent(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void setEmptyInfo(CharSequence msg, boolean showButton) {
        showEmpty(msg, showButton);
    }

    public void setEmptyInfo(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void setEmptyMessage(CharSequence msg, boolean showButton) {
        showEmpty(msg, showButton);
    }

    public void setEmptyMessage(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void setEmptyState(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void setEmptyText(CharSequence msg, boolean showButton) {
        showEmpty(msg, showButton);
    }

    public void setEmptyText(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void showMessage(CharSequence msg, boolean showButton) {
        showEmpty(msg, showButton);
    }

    public void showMessageWithImage(CharSequence msg, int resImg, boolean showButton) {
        showEmpty(msg, resImg, showButton);
    }

    public void showMessageWithButton(CharSequence msg, int resImg, boolean showButton, boolean showLastPageButton) {
        showEmpty(msg, resImg, showButton, showLastPageButton);
    }
}
