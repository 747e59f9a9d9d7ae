/*
 * Base for popups that slide in from the bottom of the screen: a subclass supplies the content
 * view through createContentView, and show builds a fresh PopupWindow around it on every call,
 * dims the context while it is open and restores full brightness when it closes.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.wheel.WheelUtils;
import com.rendanix.tools.Utils.ScreenUtils;

/**
 * 底部PopupWindow
 */
public abstract class BottomPopupDialog {
    private View contentView;
    private PopupWindow popupWindow;

    abstract View createContentView(Context context);

    /**
     * Only valid after show has run, since popupWindow stays null until initPopup assigns it.
     */
    protected void dismiss() {
        if (isShowing()) popupWindow.dismiss();
    }

    private boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show(final Context context) {
        initPopup(context);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The popup spans the full width at a height of dp2px(330), takes focus and ignores outside
     * touches; the dim is set to 0.5 here and back to 1.0 in the dismiss listener, so every way of
     * closing the popup undoes it.
     */
    private void initPopup(final Context context) {
        contentView = createContentView(context);
        int height = ScreenUtils.dp2px(330);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WheelUtils.setDimAmount(context, 1.0f);
            }
        });
        WheelUtils.setDimAmount(context, 0.5f);
    }
}
