package com.rendanix.global.utils;

import android.graphics.Paint;
import android.text.SpannableString;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * How prices and labels are shown on product cards: the price with a small "¥" and small
 * decimals, the former price struck through, and a label picture from the app's own resources.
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
}
