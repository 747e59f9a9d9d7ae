package com.rendanix.global.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendanix.global.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * How prices and labels are shown on product cards: the price with a small "¥" and small
 * decimals, the former price struck through, and a label picture from the app's own resources;
 * and the dots under a banner, one per picture.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * "¥12.50" with the sign and the decimals drawn smaller.
     */
    public static SpannableString formatPriceSpan(String yuan) {
        return MoneyFormatter.spanDecimalSmall("¥" + yuan);
    }

    public static SpannableString formatPrice(String yuan) {
        return formatPriceSpan(yuan);
    }

    public static SpannableString formatPriceText(String yuan) {
        return formatPriceSpan(yuan);
    }

    public static SpannableString spanPriceText(String yuan) {
        return formatPriceSpan(yuan);
    }

    public static SpannableString toPriceText(String yuan) {
        return formatPriceSpan(yuan);
    }

    public static String withSymbol(String yuan) {
        return "¥" + yuan;
    }

    /**
     * Strikes the text through, as a former price is shown, and returns the same view.
     */
    public static TextView strikeThrough(TextView view) {
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return view;
    }

    public static TextView applyStrikeThrough(TextView view) {
        return strikeThrough(view);
    }

    public static TextView setStrikeThrough(TextView view) {
        return strikeThrough(view);
    }

    public static TextView styleOriginalPrice(TextView view) {
        return strikeThrough(view);
    }

    /**
     * Shows a picture of the app's resources in a drawee view.
     */
    public static void setImageResource(SimpleDraweeView view, int resId) {
        view.setImageURI("res:///" + resId);
    }

    public static void setLocalImage(SimpleDraweeView view, int resId) {
        setImageResource(view, resId);
    }

    /**
     * One white dot per banner picture, the dot of picture i having the id i so that
     * {@code indicator.check(i)} marks it; no dots for a single picture. A narrow banner
     * (widthType other than 0, the full width) gets smaller dots.
     */
    public static void setIndicatorIcon(RadioGroup indicator, int count, Context context, int widthType) {
        addIndicatorDots(indicator, count, context, R.drawable.core_indicator_white, widthType == 0 ? 8 : 6);
    }

    /**
     * As {@link #setIndicatorIcon}, the marked dot red (colorType 0) or white (1).
     */
    public static void setIndicatorIconColor(RadioGroup indicator, int count, Context context, int colorType) {
        addIndicatorDots(indicator, count, context,
                colorType == 0 ? R.drawable.core_indicator_red : R.drawable.core_indicator_white, 8);
    }

    private static void addIndicatorDots(RadioGroup indicator, int count, Context context, int drawableRes, int sizeDp) {
        indicator.removeAllViews();
        indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (sizeDp * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < count; i++) {
            RadioButton dot = new RadioButton(context);
            dot.setId(i);
            dot.setButtonDrawable(null);
            dot.setBackgroundResource(drawableRes);
            dot.setClickable(false);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            indicator.addView(dot, params);
        }
        if (count > 0) {
            indicator.check(0);
        }
    }
}
