/*
 * Shows toasts through shared static state: an application context saved by init is the fallback
 * when callers pass null, and the last toast shown is kept so the next one cancels it first. Plain
 * text goes through showText, which drops calls with no usable context or empty text. Icon toasts
 * are built by makeToast with a custom centered view. Both paths end in the synchronized
 * showToast. String-resource overloads resolve the text with the chosen context before forwarding,
 * and most public methods are aliases of show, showLong or showWithIcon.
 */
package com.rendanix.tools.toast;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.tools.R;

/**
 * Toast工具类：同一时间只保留一个Toast，新的会取消上一个
 */
public final class ToastUtils {

    /**
     * Holds the application context taken in init, so this static field never keeps a caller's
     * Activity alive.
     */
    private static Context appContext;
    /**
     * Written only inside the synchronized showToast, which cancels it before replacing it, so at
     * most one toast from this class stays visible.
     */
    private static ToastApi lastToast;

    private ToastUtils() {
    }

    /**
     * Until this runs, context(null) returns null and every call that passes a null context does
     * nothing; a null argument here throws NullPointerException.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Prefers the caller's context and falls back to the init context; null when both are missing,
     * which every caller treats as "show nothing".
     */
    private static Context context(Context context) {
        return context != null ? context : appContext;
    }

    /**
     * 空文本不显示
     */
    public static void show(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, @StringRes int resId) {
        // The string is resolved with the same fallback context used to show it, so a null context
        // still works after init; an unknown resId throws Resources.NotFoundException.
        Context ctx = context(context);
        if (ctx != null) {
            show(ctx, ctx.getString(resId));
        }
    }

    private static void showText(Context context, String text, int duration) {
        Context ctx = context(context);
        // An empty or null text returns early, so no empty toast is shown and the previous toast
        // is not cancelled.
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        showToast(ToastCompat.makeText(ctx, text, duration));
    }

    /**
     * Class-level lock keeps the read, cancel and replace of lastToast together, so two threads
     * cannot both cancel the same old toast and leave one of the new ones untracked.
     */
    private static synchronized void showToast(ToastApi toast) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = toast;
        toast.show();
    }

    /**
     * 带图标的Toast，iconResId不大于0时只有文字
     */
    public static ToastApi makeToast(Context context, String text, @DrawableRes int iconResId, int duration) {
        Context ctx = context(context);
        ToastCompat toast = new ToastCompat(ctx, text, duration);
        // The inflated view replaces the default toast layout, and CENTER with zero offsets places
        // it in the middle of the screen.
        toast.setView(createView(ctx, text, iconResId));
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * 创建但不显示的系统Toast，带图标
     */
    public static Toast createWarningToast(Context context, String text, @DrawableRes int iconResId, int duration) {
        // Uses the given context with no init fallback, and the toast is not stored in lastToast,
        // so showing it neither cancels nor is cancelled by toasts from showToast.
        Toast toast = new Toast(context);
        toast.setView(createView(context, text, iconResId));
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    private static View createView(Context context, String text, int iconResId) {
        // Inflated with a null parent, so root layout params from the XML are not applied.
        // Example: iconResId 0 with text "Saved" hides the icon; a valid icon with empty text
        // hides the message and shows only the icon.
        View view = LayoutInflater.from(context).inflate(R.layout.tools_toast_layout, null);
        ImageView icon = (ImageView) view.findViewById(R.id.tools_toast_icon);
        if (iconResId > 0) {
            icon.setImageResource(iconResId);
        } else {
            icon.setVisibility(View.GONE);
        }
        TextView message = (TextView) view.findViewById(R.id.tools_toast_text);
        message.setText(text);
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    public static void showWithIcon(Context context, String text, @DrawableRes int iconResId) {
        // Unlike show, empty text is not filtered here, so an icon-only toast can still appear.
        if (context(context) != null) {
            showToast(makeToast(context, text, iconResId, Toast.LENGTH_SHORT));
        }
    }

    public static void showSuccess(Context context, String text) {
        showWithIcon(context, text, R.drawable.tools_toast_success);
    }

    public static void showError(Context context, String text) {
        showWithIcon(context, text, R.drawable.tools_toast_warn);
    }

    public static void showErrorRes(Context context, @StringRes int resId) {
        Context ctx = context(context);
        if (ctx != null) {
            showError(ctx, ctx.getString(resId));
        }
    }

    public static void showWarning(Context context, String text) {
        // Uses the same drawable as showError, so warnings and errors look identical.
        showWithIcon(context, text, R.drawable.tools_toast_warn);
    }

    public static void showLong(Context context, String text) {
        showText(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Forwards to showLong; the aliases below forward to show or to the resource overload with
     * LENGTH_SHORT.
     */
    public static void showLongToast(Context context, String text) {
        showLong(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, String text) {
        show(context, text);
    }

    public static void showShort(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showShortToast(Context context, String text) {
        show(context, text);
    }

    public static void showShortToast(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showTip(Context context, String text) {
        show(context, text);
    }

    public static void showHint(Context context, String text) {
        show(context, text);
    }

    public static void showNotice(Context context, String text) {
        show(context, text);
    }

    public static void showNoticeToast(Context context, String text) {
        show(context, text);
    }

    /**
     * Despite its name, this shows plain text with no icon, unlike showError.
     */
    public static void showErrorToast(Context context, String text) {
        show(context, text);
    }

    public static void showMessageToast(Context context, String text) {
        show(context, text);
    }

    public static void showShortText(Context context, String text) {
        show(context, text);
    }

    public static void showTextToast(Context context, String text) {
        show(context, text);
    }

    public static void showToastText(Context context, String text) {
        show(context, text);
    }

    public static void showToastOrSkip(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showById(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showStringRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showTextRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    public static void showMessageRes(Context context, @StringRes int resId) {
        show(context, resId);
    }

    /**
     * Plain short text from a string resource, with no error icon.
     */
    public static void showFailToast(Context context, @StringRes int resId) {
        show(context, resId);
    }
}
