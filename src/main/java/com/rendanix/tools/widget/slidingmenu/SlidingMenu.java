/*
 * Hosts the layout's content and one menu view in a FrameLayout. The menu slides in from the left
 * or right edge with a translation and alpha animation, while a black overlay between content and
 * menu fades to a set darkness. setMenu must come first: without a menu, showMenu does nothing and
 * layoutMenu returns early. The menuShowing flag is shared by the show and hide calls, the fling
 * detector and the hide end action. It decides whether touch events reach the detector and whether
 * a finished hide still hides the views.
 */
package com.rendanix.tools.widget.slidingmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：布局中的子View为内容，setMenu 加载的菜单从左侧或右侧滑出，菜单外保留 behindOffset 宽度的内容并变暗，
 * 点击变暗处收起菜单。允许滑动时，在内容上向菜单一侧快速滑动可打开菜单。
 */
public class SlidingMenu extends FrameLayout {

    /**
     * Values for setMode; for layout and animation any value other than RIGHT is treated like
     * LEFT, while a fling opens the menu only for exactly LEFT or RIGHT.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * Milliseconds for both the menu and the overlay animation when animate is true.
     */
    private static final long ANIMATION_DURATION = 250;

    private int mode = LEFT;
    private int behindOffset;
    /**
     * fadeDegree is subtracted from the menu's starting alpha in showMenu; offsetFadeDegree is the
     * overlay's target alpha.
     */
    private float fadeDegree;
    private float offsetFadeDegree;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private View menuView;
    private final View shadowView;
    private final GestureDetector gestureDetector;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The overlay is created here but only added to the layout by setMenu; it starts fully
        // transparent and GONE, so it neither shows nor takes taps until showMenu.
        shadowView = new View(context);
        shadowView.setBackgroundColor(Color.BLACK);
        shadowView.setAlpha(0f);
        shadowView.setVisibility(GONE);
        // Tapping the dimmed area closes the menu with animation.
        shadowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent(true);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Ignores flings while sliding is off or the menu is already open, and any fling
                // more vertical than horizontal; e.g. velocityX 300 with velocityY -900 is
                // ignored.
                if (!slidingEnabled || menuShowing || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // 右侧菜单向左滑打开，左侧菜单向右滑打开
                if ((mode == RIGHT && velocityX < 0) || (mode == LEFT && velocityX > 0)) {
                    showMenu(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * @param mode {@link #LEFT} 或 {@link #RIGHT}
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Re-lays the menu at once so the new side takes effect even while it is hidden; does
        // nothing if no menu has been set yet.
        layoutMenu();
    }

    /**
     * 菜单打开时露出的内容宽度（像素）
     */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        layoutMenu();
    }

    /**
     * 菜单滑出时由透明到不透明的程度，0表示不渐变
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * 菜单打开时内容变暗的程度，0～1
     */
    public void setOffsetFadeDegree(float offsetFadeDegree) {
        this.offsetFadeDegree = offsetFadeDegree;
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setMenu(int layoutRes) {
        // Inflates with this as parent only for layout params, without attaching; setMenu(View)
        // does the adding.
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    public void setMenu(View view) {
        // Only one menu is kept; the previous one is removed before the new one is added.
        if (menuView != null) {
            removeView(menuView);
        }
        // The overlay is added once, before the first menu, so it sits above the content children
        // and below every menu added later.
        if (shadowView.getParent() == null) {
            addView(shadowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        menuView = view;
        addView(menuView);
        layoutMenu();
    }

    private void layoutMenu() {
        if (menuView == null) {
            return;
        }
        // Menu width comes from the screen width, not this view's width; e.g. a 1080 px screen
        // with behindOffset 200 gives an 880 px menu, and an offset larger than the screen gives
        // 0.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        LayoutParams params = new LayoutParams(Math.max(0, screenWidth - behindOffset), LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.END : Gravity.START);
        menuView.setLayoutParams(params);
        // Puts the menu in the position and visibility that match menuShowing after a size or side
        // change, without animation.
        menuView.setTranslationX(menuShowing ? 0 : hiddenTranslation());
        menuView.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
    }

    private float hiddenTranslation() {
        // Reads the explicit width that layoutMenu set; e.g. 880 gives -880 for LEFT (past the
        // left edge) and 880 for RIGHT (past the right edge).
        int width = menuView.getLayoutParams().width;
        return mode == RIGHT ? width : -width;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent(true);
        } else {
            showMenu(true);
        }
    }

    public void showMenu(boolean animate) {
        if (menuView == null) {
            return;
        }
        menuShowing = true;
        menuView.setVisibility(VISIBLE);
        shadowView.setVisibility(VISIBLE);
        long duration = animate ? ANIMATION_DURATION : 0;
        // The menu jumps to 1 - fadeDegree and animates back to 1; e.g. fadeDegree 0.4 starts it
        // at 0.6, and 0 gives no fade.
        menuView.setAlpha(1f - fadeDegree);
        // Translation 0 is the fully shown position; with duration 0 the end values apply at once.
        menuView.animate().translationX(0).alpha(1f).setDuration(duration).setListener(null);
        // The overlay darkens to offsetFadeDegree, e.g. 0.5 gives half-opaque black over the
        // uncovered content.
        shadowView.animate().alpha(offsetFadeDegree).setDuration(duration);
    }

    /**
     * 收起菜单
     */
    public void showContent(boolean animate) {
        // The flag is cleared even when no menu exists, so isMenuShowing reports false afterwards.
        menuShowing = false;
        if (menuView == null) {
            return;
        }
        long duration = animate ? ANIMATION_DURATION : 0;
        menuView.animate().translationX(hiddenTranslation()).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Skips hiding if showMenu ran again before this hide finished, so a reopened menu
                // is not made invisible.
                if (!menuShowing) {
                    menuView.setVisibility(INVISIBLE);
                    shadowView.setVisibility(GONE);
                }
            }
        });
        shadowView.animate().alpha(0f).setDuration(duration);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector only watches events; the return value is still FrameLayout's own, so
        // children keep receiving touches and only onFling acts.
        if (!menuShowing && slidingEnabled) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
