package com.rendanix.tools.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public final class KeyboardUtils {

    /**
     * 显示键盘
     *
     * @param context
     * @param editText
     */
    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first so that the EditText is the view the input method serves.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, and the input method may ignore it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // 隐藏软键盘
            View view = activity.getWindow().peekDecorView();
            // peekDecorView does not create the decor view, so it can be null early on. Without a
            // window token there is no window to hide the keyboard from.
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 强制显示键盘
     *
     * @param v
     */
    public static void showKeyboardView(View v) {
        try {
            InputMethodManager m = (InputMethodManager) v.getContext().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden on purpose. Any exception, such
            // as one from a null view, is swallowed.
            m.showSoftInput(v,
                    InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {

        }

    }


    /**
     * 强制隐藏键盘
     *
     * @param v
     */
    public static void hideKeyboardView(View v) {
        try {
            InputMethodManager m = (InputMethodManager) v
                    .getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hiding uses the application window token, so any view attached to the window can be
            // passed.
            if (m.isActive()) {
                m.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        } catch (Exception e) {

        }

    }


    /**
     * 延时显示或隐藏键盘
     *
     * @param v
     * @param isShow true 显示，false 隐藏
     */
    public static void delayToggleKeyboard(final View v, final boolean isShow) {
        /**
         * 定时器：延时后再进行软键盘的控制
         */
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (isShow) {
                    showKeyboardView(v);
                } else {
                    hideKeyboardView(v);
                }
            }
        };
        // Each call makes its own Timer. The task runs after 100 ms on the timer's thread, not on
        // the main thread.
        long delayTime = 100;
        timer.schedule(task, delayTime);
    }


    /**
     * 隐藏键盘延时执行
     *
     * @param v
     */
    public static void delayHideKeyboard(final View v) {
        /**
         * 定时器：延时后再进行软键盘的控制
         */
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboardView(v);
            }
        };
        // Same pattern as delayToggleKeyboard, but with a 10 ms delay instead of 100 ms.
        long delayTime = 10;
        timer.schedule(task, delayTime);
    }

    /**
     * 检查软键盘是否打开
     *
     * @param v
     * @return
     */
    public static boolean isKeyboardActive(View v) {
        InputMethodManager imm = (InputMethodManager) v
                .getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // isActive reports whether the input method is active for this process, which is not the
        // same as the keyboard being on screen.
        return imm.isActive();
    }
}
