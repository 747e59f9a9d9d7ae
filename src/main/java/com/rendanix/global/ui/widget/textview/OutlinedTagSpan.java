/*
 * Draws a short string as an outlined rounded-rectangle tag inside a line of text, in place of the
 * characters the span covers. The constructor turns fixed dp and sp sizes into pixels through the
 * application context and measures the tag width once. getSize reports that width plus a trailing
 * gap. draw strokes the border, centered on the host line's font box, and centers the label inside
 * it. Empty or null text skips all setup, so every size stays zero.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class OutlinedTagSpan extends ReplacementSpan {
    private Context context;
    private int backgroundColorRes;
    private int textColorRes;
    private String text;
    private float tagWidth;
    private float tagHeight;
    private float horizontalPadding;
    private float cornerRadius;
    private float textSize;
    private Paint backgroundPaint;
    private Paint textPaint;


    public OutlinedTagSpan(Context context, int backgroundColorRes, int textColorRes, String text){
        if(TextUtils.isEmpty(text)){
            return;
        }
        // init must run first, because measureTagWidth reads the textSize and context that it
        // sets.
        init(context, backgroundColorRes, textColorRes, text);
        tagWidth = measureTagWidth(text);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(context.getResources().getColor(backgroundColorRes));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void init(Context context, int backgroundColorRes, int textColorRes, String text) {
        // Holds the application context, so no Activity or view context is kept by the span.
        this.context = context.getApplicationContext();
        this.backgroundColorRes = backgroundColorRes;
        this.text = text;
        // Sizes are fixed: 12dp height, 4dp gap, 2dp corners and 9sp text, converted for the
        // current display.
        tagHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                this.context.getResources().getDisplayMetrics());
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                this.context.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                this.context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9,
                this.context.getResources().getDisplayMetrics());
        this.textColorRes = textColorRes;
    }


    /**
     * More than one character gives the ink-bounds width plus 4dp on each side. One character
     * gives a square as wide as tagHeight. At density 2, a 30px-wide word gives 46px.
     */
    private float measureTagWidth(String text) {
        if(text.length() > 1) {
            Rect bounds = new Rect();
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
            return bounds.width() + padding * 2;
        }else{
            return tagHeight;
        }
    }

    /**
     * Takes dp. It only alters the blank space that getSize reserves after the outline, and it
     * applies at the next text measure.
     */
    public void setHorizontalPadding(int padding){
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left alone, so the tag never changes the host line's height.
        return (int)(tagWidth + horizontalPadding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint paint1 = new Paint();
        paint1.setColor(context.getResources().getColor(backgroundColorRes));
        // STROKE draws only the border, so the color from backgroundColorRes colors the outline
        // and whatever lies behind the text shows through.
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setAntiAlias(true);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centers the box on the host font box, whose top is y + ascent. Example: y=100,
        // ascent=-30, descent=8 and tagHeight=24 give 77, so the box spans 77..101.
        float deltaY = y + (metrics.descent - metrics.ascent - tagHeight) / 2 + metrics.ascent;
        canvas.drawRoundRect(new RectF(x, deltaY, x + tagWidth, deltaY + tagHeight),
                cornerRadius, cornerRadius, paint1);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics textMetrics = textPaint.getFontMetrics();
        float fontHeight = textMetrics.bottom - textMetrics.top;
        // Centered on the box midpoint horizontally. Vertically, the label's full font box is
        // centered in the tag, and subtracting the negative top converts from the top of that box
        // to the baseline.
        canvas.drawText(this.text, x + tagWidth / 2, deltaY + (tagHeight - fontHeight)/2  - textMetrics.top, textPaint);
    }
}
