/*
 * Shows and hides the soft keyboard through InputMethodManager, either directly or after a short
 * Timer delay, and also returns device identifiers. getDeviceIdentifier prefers ANDROID_ID and
 * otherwise falls back to a random UUID kept in the "tools_device" preferences, so the value stays
 * the same across calls. Several public methods are aliases that only forward to showKeyboard,
 * hideKeyboard or getDeviceIdentifier.
 */
package com.rendanix.tools.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public final class KeyboardUtils {

    /**
     * 显示键盘
     *
     * @param context
     * @param editText
     */
    public static void showKeyboard(Context context, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline, unlike the SHOW_FORCED flag used in
        // showKeyboardView.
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
            // peekDecorView gives null before the window has a decor, and the token is missing
            // until the view is attached; in either case nothing is hidden.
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
            // Any failure, including a null view, is swallowed, so the caller never sees an error.
            InputMethodManager m = (InputMethodManager) v.getContext().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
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
            // When the manager reports inactive, no hide request is sent.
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
        // The task runs on the Timer's own background thread, not the UI thread, and each call
        // creates a new Timer.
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
        long delayTime = 100;
        // The toggle runs once, 100 ms after scheduling.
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
        // Hiding here uses a 10 ms delay, shorter than the 100 ms in delayToggleKeyboard.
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
        // The result is whatever InputMethodManager.isActive reports for this view's context.
        return imm.isActive();
    }

    /**
     * Same as showKeyboard(Context, EditText), with the arguments in the other order.
     */
    public static void showKeyboard(EditText editText, Context context) {
        showKeyboard(context, editText);
    }

    public static void showSoftInput(EditText editText, Context context) {
        showKeyboard(context, editText);
    }

    /**
     * context为Activity时隐藏其键盘，其他context不处理
     */
    public static void hideSoftInput(Context context) {
        // Only an Activity has a window to take the token from, so other contexts are ignored.
        if (context instanceof Activity) {
            hideKeyboard((Activity) context);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * 系统的ANDROID_ID，取不到时为""
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID may come back null, so it is mapped to an empty string and callers never get
        // null.
        return id == null ? "" : id;
    }

    /**
     * 有读取手机状态权限时返回IMEI，否则为""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            // Without READ_PHONE_STATE the lookup is skipped and the result is empty; any
            // exception, such as a SecurityException, is logged and also gives an empty string.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm == null ? null : tm.getDeviceId();
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return "";
    }

    /**
     * 设备标识：ANDROID_ID，取不到时为首次生成并保存的UUID，卸载前保持不变
     */
    public static String getDeviceIdentifier(Context context) {
        String id = getDeviceId(context);
        // 部分旧设备共用同一个ANDROID_ID
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("tools_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        // The UUID is generated only on the first call that needs it; later calls read it back, so
        // it stays the same until the app's data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Alias of getDeviceIdentifier.
     */
    public static String getUniqueId(Context context) {
        return getDeviceIdentifier(context);
    }

    public static String getVisitorId(Context context) {
        return getDeviceIdentifier(context);
    }

    /**
     * context为Activity时隐藏其键盘，其他context不处理
     */
    public static void hideKeyboard(Context context) {
        // Forwards to hideSoftInput, so a non-Activity context does nothing.
        hideSoftInput(context);
    }
}
