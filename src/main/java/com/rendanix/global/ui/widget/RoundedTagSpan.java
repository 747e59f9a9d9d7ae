/*
 * Draws a run of text as a colored rounded tag with its own text color, in place of the original
 * characters.
 */
package com.rendanix.global.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedTagSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;

    public RoundedTagSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the text width plus 60 px: 20 px inside the tag on each side and 20 px after
        // it, so 100 px of text takes 160 px.
        return (int) paint.measureText(text, start, end) + 60;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its color is restored at the end.
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        int width = (int) paint.measureText(text, start, end);
        // The tag spans x to x + width + 40, inset 1 px top and bottom, with 15 px corners; the
        // text starts 20 px in.
        canvas.drawRoundRect(new RectF(x, top + 1, width + 40 + x, bottom - 1), 15, 15, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + 20, y, paint);
        paint.setColor(color);
    }

}
