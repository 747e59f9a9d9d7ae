/*
 * Stand-in for GridCalendarView of the dsw CalendarView (com.dsw.calendar), written for this
 * project from its callers: no registry serves the library. A calendar to pick a range of days: a
 * title with the month and buttons to the previous and next month, the weekday header (WeekView)
 * and the month (MonthView). Months are 1 to 12.
 */
package com.dsw.calendar.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.component.WeekView;
import com.dsw.calendar.theme.IDayTheme;
import com.dsw.calendar.theme.IWeekTheme;

public class GridCalendarView extends LinearLayout {

    private final TextView title;
    private final WeekView weekView;
    private final MonthView monthView;

    public GridCalendarView(Context context) {
        this(context, null);
    }

    public GridCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = button(context, "<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(16);
        TextView next = button(context, ">");
        bar.addView(previous, new LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(next, new LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        weekView = new WeekView(context);
        addView(weekView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        showTitle();
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(18);
        view.setText(text);
        return view;
    }

    private void step(int months) {
        int index = monthView.getYear() * 12 + monthView.getMonth() - 1 + months;
        monthView.showMonth(index / 12, index % 12 + 1);
        showTitle();
    }

    private void showTitle() {
        title.setText(monthView.getYear() + "年" + monthView.getMonth() + "月");
    }

    public void setWeekTheme(IWeekTheme theme) {
        weekView.setWeekTheme(theme);
    }

    public void setDayTheme(IDayTheme theme) {
        monthView.setDayTheme(theme);
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        monthView.setDateClick(dateClick);
    }

    /** Marks the first day of the picked range and shows its month. */
    public void setBeganDate(int year, int month, int day) {
        monthView.setBeganDate(year, month, day);
        monthView.showMonth(year, month);
        showTitle();
    }

    /** Marks the last day of the picked range. */
    public void setEndDate(int year, int month, int day) {
        monthView.setEndDate(year, month, day);
    }
}
