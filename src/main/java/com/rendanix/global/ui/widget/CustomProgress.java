/*
 * Draws a rounded background filling the view and, over it, a rounded bar half the view's width
 * whose horizontal position follows ratio; setRatio moves the bar and redraws.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgress extends View {

    private Paint paint;
    /**
     * 0 puts the bar on the left half, 1 on the right half, and 0.5 centres it.
     */
    private float ratio = 0.5f;

    private static final String PROGRESS_COLOR = "";
    private static final String BACKGROUND_COLOR = "";

    RectF progressRect;
    RectF backgroundRect;

    public CustomProgress(Context context) {
        super(context);
        this.paint = new Paint();
    }

    public CustomProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
    }

    public CustomProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // 画背景
        paint.setColor(Color.parseColor(BACKGROUND_COLOR));
        // The background bounds are taken on the first draw only and kept after that.
        if (backgroundRect == null) {
            backgroundRect = new RectF(0, 0, w, h);
        }
        // Both rectangles use a 20-pixel corner radius on each axis.
        canvas.drawRoundRect(backgroundRect, 20.0f, 20.0f, paint);
        // 画进度
        paint.setColor(Color.parseColor(PROGRESS_COLOR));

        if (progressRect == null) {
            // Example: width 200 and ratio 0.5 give half 100, left 50 and right 150.
            int half = w / 2;
            float left = ratio * half;
            float right = ratio * half + half;
            progressRect = new RectF(left, 0, right, h);
        }
        canvas.drawRoundRect(progressRect, 20.0f, 20.0f, paint);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // recompute the progress bounds on the next draw
        progressRect = null;
        invalidate();
    }
}
