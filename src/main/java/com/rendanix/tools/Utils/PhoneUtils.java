/*
 * Opens the dialer and shapes phone numbers, colored HTML text and image labels for display,
 * mostly by forwarding to IntentUtils and TextFormatUtils. createSpannable is the only method with
 * its own logic: it replaces each occurrence of a separator with an inline image.
 */
package com.rendanix.tools.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 拨号，以及号码、价格等文字的显示处理
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * 打开拨号界面并填入号码
     */
    public static void callPhone(Context context, String phone) {
        IntentUtils.dialPhone(context, phone);
    }

    public static void call(Context context, String phone) {
        IntentUtils.dialPhone(context, phone);
    }

    public static void dial(Context context, String phone) {
        IntentUtils.dialPhone(context, phone);
    }

    /**
     * 手机号中间四位显示为*，如 13800138000 得到 138****8000
     */
    public static String maskPhone(String phone) {
        return TextFormatUtils.maskPhoneNumber(phone);
    }

    /**
     * 带颜色的HTML文字，用于Html.fromHtml
     */
    public static String colorText(String text, String colorHex) {
        return TextFormatUtils.wrapColorFont(text, colorHex);
    }

    /**
     * 文字前加一个图片，宽高单位为dp
     */
    public static SpannableString withLeadingImage(int width, int height, String text, int imageResId) {
        return TextFormatUtils.createDrawableSpan(width, height, text, imageResId);
    }

    /**
     * 文字前依次加多个图片，size[i]为第i个图片的宽高（dp），资源id为0的跳过
     */
    public static SpannableString getLabelText(int[][] size, String text, int[] imageResIds) {
        return TextFormatUtils.createDrawableSpans(size, text, imageResIds);
    }

    /**
     * 把text中的每个separator显示为图片
     */
    public static SpannableString createSpannable(Context context, String separator, String text, int drawableRes) {
        SpannableString span = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // An empty separator must be rejected. indexOf("") matches at the search start without
        // advancing, so the loop below would never end.
        if (drawable == null || separator == null || separator.isEmpty()) {
            return span;
        }
        // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic pixel
        // size. The one drawable instance is shared by every span.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int index = text.indexOf(separator);
        while (index >= 0) {
            span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + separator.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching resumes after the matched separator, so matches never overlap. "a||b" with
            // "|" gives spans at 1 and 2; "aaa" with "aa" gives one span at 0.
            index = text.indexOf(separator, index + separator.length());
        }
        return span;
    }
}
