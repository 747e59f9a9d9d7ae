/*
 * Stand-in for MonthView of the dsw CalendarView (com.dsw.calendar), written for this project from
 * its callers: no registry serves the library. The days of one month in rows of a week (Sunday
 * first), drawn with an IDayTheme: today in its colour, the picked range with the picked-day
 * background (lighter between its ends). A tap picks the first day of a range, the next tap its last
 * day (the earlier of the two is the start), and then the IDateClick is told the range.
 * Months are 1 to 12.
 */
package com.dsw.calendar.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dsw.calendar.theme.IDayTheme;

import java.util.Calendar;

public class MonthView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IDayTheme theme;
    private IDateClick dateClick;
    private int year;
    private int month;
    /** yyyymmdd, or 0 for none. */
    private int began;
    private int end;
    private float downX;
    private float downY;

    public MonthView(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
    }

    public void setDayTheme(IDayTheme theme) {
        this.theme = theme;
        requestLayout();
        invalidate();
    }

    public void setDateClick(IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        requestLayout();
        invalidate();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public void setBeganDate(int year, int month, int day) {
        began = key(year, month, day);
        end = 0;
        invalidate();
    }

    public void setEndDate(int year, int month, int day) {
        end = key(year, month, day);
        invalidate();
    }

    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /** Column (0: Sunday) of the month's first day. */
    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (firstColumn() + daysInMonth() + 6) / 7;
    }

    private int rowHeight() {
        return theme != null && theme.dateHeight() > 0 ? theme.dateHeight()
                : (int) (44 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(rows() * rowHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(theme != null ? theme.colorMonthView() : Color.WHITE);
        float cell = getWidth() / 7f;
        int rowHeight = rowHeight();
        int first = firstColumn();
        int days = daysInMonth();
        Calendar now = Calendar.getInstance();
        int today = key(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        int selectBg = theme != null ? theme.colorSelectBG() : Color.RED;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(theme != null && theme.sizeDay() > 0 ? theme.sizeDay() : 14 * getResources().getDisplayMetrics().density);
        int lineColor = theme != null ? theme.colorLine() : Color.TRANSPARENT;
        for (int day = 1; day <= days; day++) {
            int index = first + day - 1;
            int column = index % 7;
            int row = index / 7;
            float cx = cell * column + cell / 2;
            float cy = rowHeight * row + rowHeight / 2f;
            int date = key(year, month, day);
            boolean isEnd = date == began || date == end;
            boolean inside = began != 0 && end != 0 && date > began && date < end;
            float radius = Math.min(cell, rowHeight) * 0.42f;
            if (inside) {
                paint.setColor((selectBg & 0x00ffffff) | 0x33000000);
                canvas.drawRect(cell * column, cy - radius, cell * (column + 1), cy + radius, paint);
            }
            if (isEnd) {
                paint.setColor(selectBg);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            int color;
            if (isEnd) {
                color = theme != null ? theme.colorSelectDay() : Color.WHITE;
            } else if (date == today) {
                color = theme != null ? theme.colorToday() : Color.BLUE;
            } else if (column == 0 || column == 6) {
                color = theme != null ? theme.colorWeekend() : Color.DKGRAY;
            } else {
                color = theme != null ? theme.colorWeekday() : Color.DKGRAY;
            }
            paint.setColor(color);
            canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(lineColor);
        for (int row = 1; row < rows(); row++) {
            canvas.drawLine(0, row * rowHeight, getWidth(), row * rowHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float slop = 20 * getResources().getDisplayMetrics().density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    pick(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void pick(float x, float y) {
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / rowHeight());
        int day = row * 7 + column - firstColumn() + 1;
        if (column < 0 || column > 6 || day < 1 || day > daysInMonth()) {
            return;
        }
        int date = key(year, month, day);
        if (began == 0 || end != 0) {
            began = date;
            end = 0;
            invalidate();
            return;
        }
        if (date < began) {
            end = began;
            began = date;
        } else {
            end = date;
        }
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate(began / 10000, began / 100 % 100, began % 100, end / 10000, end / 100 % 100, end % 100);
        }
    }

    /** Told the range picked (months 1 to 12). */
    public interface IDateClick {
        void onClickOnDate(int beganYear, int beganMonth, int beganDay, int endYear, int endMonth, int endDay);
    }
}
