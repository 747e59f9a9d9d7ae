/*
 * Lays out country label children like any frame layout and also draws, for each visible child, a
 * dot at its marker point and a leader line to its label. All positions come from the
 * CountryMarker stored as the child's tag.
 */
package com.rendanix.global.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class GLFrameLayout extends FrameLayout {
    private Paint paint;

    public GLFrameLayout(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public GLFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GLFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GLFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    /**
     * One white paint serves both shapes: FILL fills the dot, and the 4-pixel stroke width sets
     * how thick the lines are.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == VISIBLE) {
                // Every child must carry a CountryMarker tag, as GlobeActivity sets on each label;
                // a child with any other tag would throw here.
                CountryMarker mark = (CountryMarker) view.getTag();
                canvas.drawCircle(mark.markerX, mark.markerY, 6, paint);
                // y is the label's bottom edge (top margin plus measured height). x is the label's
                // right edge when its left margin is at or past the dot, otherwise its left edge.
                // So one segment runs vertically from the dot to that bottom edge, and a second
                // runs along the edge.
                int y = mark.markerHeight + mark.screenY;
                int x = mark.markerWidth >= mark.markerX ? mark.markerWidth + mark.screenX : mark.markerWidth;
                canvas.drawLine(mark.markerX, mark.markerY, mark.markerX, y, paint);
                canvas.drawLine(mark.markerX, y, x, y, paint);
            }
        }
    }
}
