/*
 * Builds and shows a PopupWindow from settings collected by a builder. PopupWindowBuilder writes
 * straight into the private fields of a CustomPopWindow it constructs. create() turns those fields
 * into a PopupWindow: it reuses or inflates the content view, applies the options, and measures
 * the content when no full size was given. The show methods do nothing until create() has run,
 * because popupWindow stays null until then. When dimming is on, the host Activity's window is
 * darkened while the popup shows and restored in a dismiss listener, which then calls any listener
 * the caller supplied.
 */
package com.rendanix.global.ui.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * <pre>
 *      Desc: 自定义PopWindow
 * </pre>
 */
public class CustomPopWindow {
    private Context context;
    /**
     * Popup size in pixels or a layout constant. A zero in either dimension means the content is
     * measured, and after create() both fields hold the measured size.
     */
    private int width;
    private int height;
    private boolean focusable = true;
    private boolean outsideTouchable = true;

    private PopupWindow popupWindow;

    private View contentView;
    /**
     * Layout resource inflated by create() when no content view was supplied. Its setter and
     * setContentView clear each other, so only the one called last is used.
     */
    private int layoutId = -1;

    private PopupWindow.OnDismissListener dismissListener;
    /**
     * -1 is the "not set" marker for this field and the two integer modes below; at create() they
     * are skipped, so the PopupWindow keeps its own defaults.
     */
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    private int inputMethodMode = -1;
    private int softInputMode = -1;

    private View.OnTouchListener touchListener;
    private boolean touchable = true;
    /**
     * Whether the activity behind is dimmed while the popup shows.
     */
    private boolean backgroundDark = false;
    /**
     * Window alpha applied while the popup is up; the dismiss listener puts it back to 1.0.
     */
    private static final float DARK_ALPHA = 0.7f;

    /**
     * Private, so instances come only from PopupWindowBuilder.
     */
    private CustomPopWindow(Context context) {
        this.context = context;
    }

    /**
     * Returns the size given to setSize, or the measured content size once create() has had to
     * measure.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * show的面板位置.
     */
    public CustomPopWindow showAsDropDownWithOffset(View anchor,
                                                    int xOff, int yOff) {
        // Does nothing when create() has not been called yet.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (popupWindow != null) {
            // An exception thrown while showing is printed and swallowed, so the caller still gets
            // this object back.
            try {
                popupWindow.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * This overload passes a gravity to the platform call, which exists only from KitKat.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CustomPopWindow showAsDropDownWithOffsets(View anchor, int xOff,
                                                     int yOff, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        }
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    /**
     * Clipping and touchable are always copied to the window. The other options are applied only
     * when they were set, meaning a value other than -1 or a true flag.
     */
    private void applyOptions(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }
        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }
        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }
        // Dimming needs an Activity context to reach its window. With any other context, dimming
        // is skipped and the caller's listener is attached directly.
        if (backgroundDark && context instanceof Activity) {
            final Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = DARK_ALPHA;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
            // This listener undoes the alpha change and the dim flag, then calls dismissListener,
            // so the caller's listener is wrapped rather than replaced.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reads the window attributes again at dismiss time instead of reusing the
                    // params object captured earlier.
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1.0f;
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setAttributes(params);
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        } else if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        if (touchListener != null) {
            popupWindow.setTouchInterceptor(touchListener);
        }
        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createPopupWindow() {
        // A supplied view takes priority; otherwise the layout id is inflated with no parent.
        if (null == contentView) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        }
        // Explicit sizing needs both dimensions to be non-zero. For example, setSize(300, 0) falls
        // back to WRAP_CONTENT for both.
        if (width != 0 && height != 0) {
            popupWindow = new PopupWindow(contentView, width, height);
        } else {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyOptions(popupWindow);
        popupWindow.setFocusable(focusable);
        // Sets a fully transparent background. On older Android versions a PopupWindow needs a
        // background for outside touches to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(outsideTouchable);

        // With UNSPECIFIED specs the content reports its natural size. For example, a 240x120 px
        // layout makes getWidth() return 240 and getHeight() return 120. This also overwrites a
        // lone non-zero dimension passed to setSize.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            //如果外面没有设置宽高的情况下,计算宽高并赋值
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }
        // Pushes the settings changed after construction onto the window.
        popupWindow.update();
        return popupWindow;
    }

    public void dismiss() {
        // Does nothing before create().
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    //Builder类封装
    public static class PopupWindowBuilder {
        /**
         * The instance being configured. Every setter writes into it directly, and create()
         * returns this same object.
         */
        public CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        /**
         * PopupWindow的宽高，任一为0时按内容测量.
         */
        public PopupWindowBuilder setSize(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        /**
         * PopupWindow是否包含焦点，默认为true.
         */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            popWindow.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setContentLayoutId(int layoutId) {
            popWindow.layoutId = layoutId;
            // Clears any previously supplied view so the layout id is what create() inflates.
            popWindow.contentView = null;
            return this;
        }

        public PopupWindowBuilder setContentView(View contentView) {
            popWindow.contentView = contentView;
            // Resets the layout id so only this view is used.
            popWindow.layoutId = -1;
            return this;
        }

        /**
         * Dims the activity behind the popup until it is dismissed (off by default).
         */
        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            popWindow.backgroundDark = dark;
            return this;
        }

        /**
         * 设置PopupWindow点击外部消失(默认为true).
         */
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * 设置动画
         */
        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            popWindow.animationStyle = animationStyle;
            return this;
        }

        /**
         * PopupWindow是否启用裁剪(默认为true)
         */
        public PopupWindowBuilder setClippingEnabled(boolean clippingEnabled) {
            popWindow.clippingEnabled = clippingEnabled;
            return this;
        }

        /**
         * 是否忽略颊
         */
        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        /**
         * inputMethodMode
         */
        public PopupWindowBuilder setInputMethodMode(int inputMethodMode) {
            // Passed to PopupWindow.setInputMethodMode at create(); leaving it at -1 keeps the
            // default.
            popWindow.inputMethodMode = inputMethodMode;
            return this;
        }

        /**
         * 设置PopupWindow消失监听
         */
        public PopupWindowBuilder setDismissListener(PopupWindow.OnDismissListener onDismissListener) {
            popWindow.dismissListener = onDismissListener;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        /**
         * Applied at create() whatever its value; false makes the popup ignore touches.
         */
        public PopupWindowBuilder setTouchable(boolean touchable) {
            popWindow.touchable = touchable;
            return this;
        }

        /**
         * 设置PopupWindow触摸拦截
         */
        public PopupWindowBuilder setTouchInterceptor(View.OnTouchListener touchListener) {
            // Installed only when non-null; it receives touch events before the popup's content
            // does.
            popWindow.touchListener = touchListener;
            return this;
        }

        /**
         * Call all setters before this. A setter called later changes the fields but not the
         * PopupWindow that was already built. Calling create() again builds a fresh window that
         * reuses the content view.
         */
        public CustomPopWindow create() {
            //构建PopupWindow
            popWindow.createPopupWindow();
            return popWindow;
        }
    }
}
