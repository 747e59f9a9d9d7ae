/*
 * Draws span text inside a rounded outline in the color given at construction, with
 * horizontalPadding widening the outline on each side of the text.
 */
package com.rendanix.global.ui.widget.textview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.rendanix.tools.Utils.ScreenUtils;

public class RoundedOutlineSpan extends  ReplacementSpan {
    private int strokeColor;
    private int fillColor;
    private int horizontalPadding;

    public RoundedOutlineSpan(int color, int hp) {
        strokeColor = color;
        fillColor = color;
        horizontalPadding = hp;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves the text width measured with the incoming paint, before draw changes that
        // paint's text size.
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Changes style, color and text size on the paint passed in. With STROKE only the outline
        // is drawn, and both color fields hold the same value.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setColor(fillColor);
        paint.setTextSize(ScreenUtils.sp2px(10.0F));
        paint.setAntiAlias(true);
        // The box is inset 2dp from the line's top and bottom, and its right edge is the text
        // width plus 2 * horizontalPadding past x.
        RectF rect = new RectF(x, top + ScreenUtils.dp2px(2.0F),
                (int) paint.measureText(text, start, end) + x + horizontalPadding * 2, bottom - ScreenUtils.dp2px(2.0F));// set final width
        // Corners use an 8dp radius. The text then starts at (rect.right - text width) / 2 + x;
        // for example, x=0, text width 60 and padding 10 give rect.right 80 and a start of 10,
        // centered in the box.
        canvas.drawRoundRect(rect, ScreenUtils.dp2px(8.0F), ScreenUtils.dp2px(8.0F), paint);

        // text position is moved to center
        canvas.drawText(text, start, end,
                (rect.right - paint.measureText(text, start, end))/2 + x, y, paint);
    }

}
