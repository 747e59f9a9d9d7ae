/*
 * Builds display text: font-tag strings for Html.fromHtml, SpannableStrings carrying inline
 * images, a foreground color or highlight spans, masked card and phone numbers, URLs whose
 * embedded url= value is percent-encoded, and text capped at a length with an ellipsis. The image
 * helpers load drawables through ResUtils and size them in dp through ScreenUtils, so both must be
 * initialized first.
 */
package com.rendanix.tools.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.rendanix.tools.widget.HighlightSpan;

import java.net.URLEncoder;

public class TextFormatUtils {

    /**
     * 转换字符串为带颜色标签字符串，用于Html.fromHtml()
     *
     * @param string   内容
     * @param colorHex 十六进制色值
     * @return 转换后的字符串
     */
    public static String wrapColorFont(String string, String colorHex) {
        // The text and color are inserted verbatim, so markup characters in either must be escaped
        // by the caller.
        return "<font color=\"" + colorHex + "\">" + string + "</font>";
    }

    /**
     * 转换字符串为带颜色标斜体加粗签字符串，用于Html.fromHtml()
     *
     * @param string   内容
     * @param colorHex 十六进制色值
     * @return 转换后的字符串
     */
    public static String wrapBoldItalicFont(String string, String colorHex) {
        return "<font color=\"" + colorHex + "\" style=\"font-weight:bold;font-style:italic;\">" + string + "</font>";
    }

    public static SpannableString createDrawableSpan(final int width, final int height, final String suffix, final int imageResID) {
        // 首字符作为图片占位
        String string = "1 ";
        string += suffix;
        SpannableString spannableString = new SpannableString(string);
        DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            // Called by the span when the text is measured or drawn, so the drawable is loaded
            // then rather than here; a null drawable is returned unsized.
            @Override
            public Drawable getDrawable() {
                Drawable drawable = ResUtils.getDrawable2(imageResID);
                if (drawable != null) {
                    drawable.setBounds(0, 0, ScreenUtils.dp2px(width), ScreenUtils.dp2px(height));
                }
                return drawable;
            }
        };
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static SpannableString createDrawableSpans(final int[][] size, final String suffix, final int[] imageResIDs) {
        String string = suffix;
        int imageCount = 0;
        // Each nonzero id prepends two spaces; zero ids are skipped and take no slot.
        for (int i = 0; i < imageResIDs.length; i++) {
            if (imageResIDs[i] != 0) {
                string = "  " + string;
                imageCount++;
            }
        }
        SpannableString spannableString = new SpannableString(string);
        // Walking backwards with a falling count puts the k-th nonzero image on index 2k-1, the
        // second space of its pair, keeping array order: ids {a, 0, b} with suffix x give five
        // chars, a at [1,2) and b at [3,4). size[i] is read only for nonzero ids, matched by
        // position.
        for (int i = imageResIDs.length - 1; i >= 0; i--) {
            if (imageResIDs[i] != 0) {
                Drawable mDrawable = ResUtils.getDrawable2(imageResIDs[i]);
                mDrawable.setBounds(0, 0, ScreenUtils.dp2px(size[i][0]), ScreenUtils.dp2px(size[i][1]));
                ImageSpan span = new ImageSpan(mDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, 2 * imageCount - 1, 2 * imageCount, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                imageCount--;
            }
        }
        return spannableString;
    }

    public static SpannableString createColorSpan(Context ctx, String text, @ColorRes int colorResID, int srtIndex, int endIndex) {
        SpannableString s = new SpannableString(text);
        // Colors [srtIndex, endIndex); INCLUSIVE_EXCLUSIVE extends the color to text later
        // inserted at the start but not at the end.
        s.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(colorResID)), srtIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static SpannableString highlightText(Context ctx, String keyword, String content, int colorResID) {
        SpannableString highlightSpan = new SpannableString(content);
        int startIndex = content.indexOf(keyword);
        // Finds every non-overlapping occurrence by resuming after each match, so keyword aa in
        // aaa marks only [0,2); each match gets a new HighlightSpan because setting one instance
        // again would move it instead of adding it.
        while (startIndex >= 0 && startIndex < content.length()) {
            HighlightSpan span = new HighlightSpan(ctx.getApplicationContext(), colorResID);
            highlightSpan.setSpan(span, startIndex, startIndex + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = content.indexOf(keyword, startIndex + keyword.length());
        }
        return highlightSpan;
    }

    public static String maskCardNumber(final String cardNumber) {
        // Keeps the first and last four characters and stars the rest, with shorter than 8
        // returning empty: 1234567890123456 becomes 1234********3456, and exactly 8 characters get
        // no stars.
        if(TextUtils.isEmpty(cardNumber) || cardNumber.length() < 8) return "";
        final int length = cardNumber.length();
        String firthN = cardNumber.substring(0, 4);
        String lastN = cardNumber.substring(length - 4, length);

        final StringBuilder builder = new StringBuilder(firthN);
        int i = 0;
        int len = length - 8;
        while (i < len) {
            builder.append("*");
            i++;
        }
        builder.append(lastN);
        return builder.toString();
    }

    public static String maskPhoneNumber(String phoneNumber) {
        // Keeps the first three and last four characters, so length - 7 stars: 12345678901 becomes
        // 123****8901. Inputs shorter than 8 return empty.
        if(TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 8) return "";
        final int length = phoneNumber.length();
        final String first = phoneNumber.substring(0, 3);
        final String last = phoneNumber.substring(length - 4, length);

        final StringBuilder sb = new StringBuilder(first);
        int i = 0;
        int len = length - 7;
        while (i < len) {
            sb.append("*");
            i++;
        }
        sb.append(last);
        return sb.toString();
    }

    /**
     * 对URL中参数url进行编码
     *
     * @param url url
     * @return 处理过url的URL
     */
    public static String encodeUrlParams(String url) {
        String u = "";
        String[] arr = url.split("\\?");

        for (int i = 0; i < arr.length; i++) {
            if (arr[i].contains("url=http")) {
                String originStrUrl;
                if (i + 1 <= arr.length - 1) {
                    originStrUrl = arr[i].concat("?").concat(arr[i + 1]);
                    arr[i + 1] = "";
                } else {
                    originStrUrl = arr[i];
                }
                String params = originStrUrl.replaceFirst("url=", "");
                try {
                    arr[i] = "url=".concat(URLEncoder.encode(params, "utf-8"));
                } catch (Exception e) {
                    // If encoding fails the segment is kept unencoded.
                    e.printStackTrace();
                }
            }
            u = u.concat(arr[i]);
            // A ? is only re-inserted before a non-empty following segment, so the blanked segment
            // leaves no stray separator.
            if (i < arr.length - 1 && !TextUtils.isEmpty(arr[i + 1])) {
                u = u.concat("?");
            }
        }

        // An empty result falls back to the original url.
        if (TextUtils.isEmpty(u)) {
            u = url;
        }
        return u;
    }

    /**
     * 截断字符串
     *
     * @param maxShow 最大显示长度
     * @param text    文本
     * @return 结果
     */
    public static String truncateText(int maxShow, String text) {
        String result;
        if (text.length() <= maxShow) {
            result = text;
        } else {
            // Keeps maxShow - 3 characters plus three dots so the result is exactly maxShow long:
            // maxShow 10 on 15 characters keeps 7. Longer text needs maxShow of at least 3, or
            // substring throws.
            result = text.substring(0, maxShow - 3) + "...";
        }
        return result;
    }
}
