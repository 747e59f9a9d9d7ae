/*
 * Text view that draws its text shifted by the gap between the font's top and ascent metrics,
 * trimming space above the glyphs.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class FontPaddingTextView extends AppCompatTextView {
    public FontPaddingTextView(Context context) {
        this(context, null, 0);
    }

    public FontPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Paint.FontMetricsInt metrics;

    @Override
    protected void onDraw(Canvas canvas) {
        // Metrics are read once, on the first draw, from the paint's font at that time.
        if(metrics == null) {
            metrics = new Paint.FontMetricsInt();
            this.getPaint().getFontMetricsInt(metrics);
        }
        // Negative when top lies above ascent, e.g. top -30 and ascent -26 move the text up 4 px.
        canvas.translate(0.0f, (float) (this.metrics.top - this.metrics.ascent));
        super.onDraw(canvas);
    }
}
