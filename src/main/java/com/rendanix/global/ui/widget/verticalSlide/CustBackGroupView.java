/*
 * Backdrop view group holding one initially hidden close button, centred on the screen width 100
 * pixels from the top. setBgAlpha fades the background drawable and asks the paired CustScrollView
 * whether it is expanded; the button shows and the backdrop becomes clickable only while it is.
 * The screen width is read once in the constructor, and the button size is captured during
 * measuring for use in layout.
 */
package com.rendanix.global.ui.widget.verticalSlide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rendanix.global.R;

@SuppressLint("RtlHardcoded")
public class CustBackGroupView extends ViewGroup {
    public int alpha;
    ImageView closeButton;

    CustScrollView scrollView;

    public enum Side {LEFT, RIGHT}

    private int childWidth;
    private int childHeight;

    /**
     * Full display width in pixels, read once at construction; layout centres the button on this
     * rather than on this view's own width.
     */
    private int screenWidth;

    public interface SideListener {
        public void onSideSelected(Side side);
    }

    // 获取屏幕宽度
    void loadScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics manager = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(manager);
        screenWidth = manager.widthPixels;
    }

    public CustBackGroupView(Context context, CustScrollView scroll, OnClickListener listener) {
        super(context);
        // Starts non-clickable so touches fall through to views below until setBgAlpha sees the
        // scroll view expanded.
        this.setClickable(false);
        loadScreenWidth(context);
        this.scrollView = scroll;
        closeButton = new ImageView(context);
        closeButton.setBackgroundResource(R.mipmap.btn_cancen);
        LayoutParams para = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeButton.setLayoutParams(para);
        closeButton.setOnClickListener(listener);
        closeButton.setVisibility(View.INVISIBLE);
        this.addView(closeButton);
    }

    public void setBgAlpha(int alpha) {
        this.alpha = alpha;
        // Needs a background drawable already set on this view, since getBackground() is used
        // without a check.
        this.getBackground().setAlpha(this.alpha);
        if (scrollView.isExpanded()) {
            closeButton.setVisibility(View.VISIBLE);
            this.setClickable(true);
        } else {
            this.setClickable(false);
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // measureChildren has to run first so the button's measured size is ready here for
        // onLayout.
        childWidth = closeButton.getMeasuredWidth();
        childHeight = closeButton.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repositions only when this view's bounds change; on a 1080-pixel-wide screen a 96-pixel
        // button spans 492 to 588.
        if (changed) {
            closeButton.layout(screenWidth / 2 - childWidth / 2, 100, screenWidth / 2 + childWidth / 2, 100 + childHeight);
        }
    }

}
