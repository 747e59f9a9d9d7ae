/*
 * A list footer that switches one inflated layout between loading, end-of-list, error, idle and
 * hidden states. Each show method makes the root visible. The non-loading states stop any running
 * frame animation, clear the image, then set their text. showLoading sets an animated drawable and
 * starts it. Each state fully resets the image and text, so state methods can be called in any
 * order.
 */
package com.rendanix.parallelcar.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.parallelcar.R;

/**
 * 列表底部的footerview，可显示：
 * 正在加载中、已经到底、加载出错、空闲，或隐藏
 */

public class PCFooterView extends FrameLayout{
    private View rootView;
    private RelativeLayout loadMoreFoot;
    private ImageView progressImage;
    private TextView infoText;

    public PCFooterView(Context context) {
        super(context);
        initView(context,null);
    }

    public PCFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PCFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PCFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with a null parent drops the layout's own root layout attributes, so addView
        // applies default FrameLayout params.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.pc_footer_listview_autoload,null);
        this.addView(this.rootView);
        loadMoreFoot = (RelativeLayout)rootView.findViewById(R.id.list_getmore_foot);
        progressImage=(ImageView)rootView.findViewById(R.id.list_getmore_progress);
        infoText=(TextView)rootView.findViewById(R.id.tv_list_getmore_info);
    }

    public void showLoading(){
        rootView.setVisibility(VISIBLE);
        // The cast below requires this resource to be an animation-list drawable, or it throws
        // ClassCastException.
        progressImage.setImageResource(R.drawable.tools_pc_pulltorefresh_loading);
        AnimationDrawable animationDrawable=(AnimationDrawable)progressImage.getDrawable();
        animationDrawable.start();
        infoText.setText("");
    }
    public void showNoMore(){
        rootView.setVisibility(VISIBLE);
        // The animation is stopped before the image is cleared. This check ensures a plain or
        // empty drawable is not cast.
        if(progressImage.getDrawable()!=null&&progressImage.getDrawable() instanceof AnimationDrawable){
            AnimationDrawable animationDrawable=(AnimationDrawable)progressImage.getDrawable();
            animationDrawable.stop();
        }
        progressImage.setImageResource(0);
        // End-of-list state: text only, no image.
        infoText.setText("亲，已经看到最后了");
    }
    public void showError(){
        rootView.setVisibility(VISIBLE);
        if(progressImage.getDrawable()!=null&&progressImage.getDrawable() instanceof AnimationDrawable){
            AnimationDrawable animationDrawable=(AnimationDrawable)progressImage.getDrawable();
            animationDrawable.stop();
        }
        progressImage.setImageResource(0);
        // Error state text invites a tap. Any click listener must be attached by the host.
        infoText.setText("出错了？点我试试");
    }
    public void showIdle(){
        rootView.setVisibility(VISIBLE);
        if(progressImage.getDrawable()!=null&&progressImage.getDrawable() instanceof AnimationDrawable){
            AnimationDrawable animationDrawable=(AnimationDrawable)progressImage.getDrawable();
            animationDrawable.stop();
        }
        progressImage.setImageResource(0);
        infoText.setText("");
    }
    public void hide(){
        // INVISIBLE rather than GONE, so the footer keeps its space in the list.
        rootView.setVisibility(INVISIBLE);
    }
}
