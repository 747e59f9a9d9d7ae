/*
 * Stand-in for ColorPointHintView of RollViewPager (com.jude.rollviewpager), written for this
 * project from its callers: no registry serves the library. A row of round dots, one per page,
 * the current page's dot in the focus colour and the others in the normal colour.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends LinearLayout implements HintView {

    private final int focusColor;
    private final int normalColor;
    private int current = -1;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        current = -1;
        setGravity(gravity);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            dot.setBackground(dot(normalColor));
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        if (current >= 0 && current < getChildCount()) {
            getChildAt(current).setBackground(dot(normalColor));
        }
        getChildAt(position).setBackground(dot(focusColor));
        current = position;
    }

    private static GradientDrawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
