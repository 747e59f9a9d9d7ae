/*
 * Stand-in for WeekView of the dsw CalendarView (com.dsw.calendar), written for this project: no
 * registry serves the library. The header row of weekday names (Sunday first), drawn with an
 * IWeekTheme.
 */
package com.dsw.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dsw.calendar.theme.IWeekTheme;

public class WeekView extends View {

    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IWeekTheme theme;

    public WeekView(Context context) {
        super(context);
    }

    public void setWeekTheme(IWeekTheme theme) {
        this.theme = theme;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textSize = theme != null ? theme.sizeText() : 16;
        float density = getResources().getDisplayMetrics().density;
        int height = (int) (textSize * density * 2.5f);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(theme != null ? theme.colorWeekView() : Color.WHITE);
        float line = theme != null ? theme.sizeLine() : 1;
        paint.setStrokeWidth(line);
        paint.setColor(theme != null ? theme.colorTopLinen() : Color.LTGRAY);
        canvas.drawLine(0, line / 2, width, line / 2, paint);
        paint.setColor(theme != null ? theme.colorBottomLine() : Color.LTGRAY);
        canvas.drawLine(0, height - line / 2, width, height - line / 2, paint);
        paint.setTextSize((theme != null ? theme.sizeText() : 16) * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float cell = width / 7f;
        float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < 7; i++) {
            boolean weekend = i == 0 || i == 6;
            paint.setColor(theme == null ? Color.DKGRAY : weekend ? theme.colorWeekend() : theme.colorWeekday());
            canvas.drawText(NAMES[i], cell * i + cell / 2, baseline, paint);
        }
    }
}
