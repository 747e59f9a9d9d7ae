/*
 * Calendar popup that shows a themed grid calendar over a dimmed full-screen background and
 * reports a chosen date range to a DateSetListener. The constructor inflates the layout, wires
 * click handling, themes the calendar through initCalendar, and shows the window before returning.
 * A date click waits 150 ms on the UI thread, calls the listener with both ends of the range, then
 * dismisses. Taps anywhere on the root layout close the popup, while taps on the calendar view
 * itself are ignored by onClick.
 */
package com.rendanix.weidian.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBasePopWindow;
import com.dsw.calendar.theme.IDayTheme;
import com.dsw.calendar.theme.IWeekTheme;
import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.views.GridCalendarView;

public class CalendarPopWindow extends WDBasePopWindow implements View.OnClickListener {
    private DateSetListener listener;
    private GridCalendarView calendarView;

    /**
     * Builds and shows the window in one step, so callers get a visible popup from the
     * constructor. selectDate and markDate can be called afterwards to preset the range.
     */
    public CalendarPopWindow(Context context, DateSetListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the view is added to the ViewFlipper below, which
        // supplies its layout parameters.
        View mMenuView = inflater.inflate(R.layout.wd_dialog_calendar, null);
        ViewFlipper viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The root view's clicks go to onClick, which dismisses, so tapping the dimmed area
        // outside the calendar closes the popup.
        mMenuView.setOnClickListener(this);
        initCalendar(mMenuView);
        viewFlipper.addView(mMenuView);
        // The flipper holds only this one view, and the interval is set very large.
        viewFlipper.setFlipInterval(6000000);
        setContentView(viewFlipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        // 0x7C000000 is ARGB black with alpha 0x7C (124 of 255), a roughly half-opaque dim over
        // the screen behind.
        setBackgroundDrawable(new ColorDrawable(0x7C000000));
        update();
        showAnimated();
    }


    private void initCalendar(View root) {
        calendarView = (GridCalendarView) root.findViewById(R.id.gridMonthView);
        // The calendar is registered with this same listener so that onClick can recognise its id
        // and return early. A tap on the calendar therefore does not fall through to dismiss.
        calendarView.setOnClickListener(this);
        calendarView.setWeekTheme(new IWeekTheme() {
            @Override
            public int colorTopLinen() {
                return Color.WHITE;
            }

            @Override
            public int colorBottomLine() {
                return Color.parseColor("#e5e5e5");
            }

            @Override
            public int colorWeekday() {
                return Color.parseColor("#323232");
            }

            @Override
            public int colorWeekend() {
                return Color.parseColor("#323232");
            }

            @Override
            public int colorWeekView() {
                // -1 as an ARGB int is 0xFFFFFFFF, the same value as Color.WHITE.
                return -1;
            }

            @Override
            public int sizeLine() {
                return 2;
            }

            @Override
            public int sizeText() {
                return 16;
            }
        });

        calendarView.setDayTheme(new IDayTheme() {
            @Override
            public int colorSelectBG() {
                return Color.parseColor("#e6465a");
            }

            @Override
            public int colorSelectDay() {
                return Color.WHITE;
            }

            @Override
            public int colorToday() {
                return Color.parseColor("#ffbb00");
            }

            @Override
            public int colorMonthView() {
                return -1;
            }

            @Override
            public int colorWeekday() {
                return Color.parseColor("#323232");
            }

            @Override
            public int colorWeekend() {
                return Color.parseColor("#323232");
            }

            @Override
            public int colorDecor() {
                return Color.WHITE;
            }

            @Override
            public int colorRest() {
                return Color.parseColor("#323232");
            }

            @Override
            public int colorWork() {
                return Color.parseColor("#323232");
            }

            @Override
            public int colorDesc() {
                return Color.parseColor("#323232");
            }

            @Override
            public int sizeDay() {
                return 48;
            }

            @Override
            public int sizeDesc() {
                return 0;
            }

            @Override
            public int sizeDecor() {
                return 0;
            }

            @Override
            public int dateHeight() {
                return 100;
            }

            @Override
            public int colorLine() {
                return Color.WHITE;
            }

            @Override
            public int smoothMode() {
                return 0;
            }
        });
        // new Handler() binds to the Looper of the calling thread, so the delayed Runnable runs on
        // the UI thread that delivered the click.
        calendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(final int beganYear, final int beganMonth, final int beganDay, final int endYear, final int endMonth, final int endDay) {
                //延迟150毫秒后回调并关闭
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The listener may be null; dismiss still runs, so the popup closes
                        // whether or not anyone is notified.
                        if (listener != null) {
                            listener.onDateSelected(beganYear, beganMonth, beganDay, endYear, endMonth, endDay);
                        }
                        dismiss();
                    }
                }, 150);

            }
        });
    }


    /**
     * Presets the start of the range through setBeganDate. calendarView is assigned during
     * construction, so the null check only matters if the layout lacks gridMonthView.
     */
    public void selectDate(int y, int m, int d) {
        if (calendarView != null) {
            calendarView.setBeganDate(y, m, d);
        }
    }

    /**
     * Presets the end of the range through setEndDate, the counterpart of selectDate.
     */
    public void markDate(int y, int m, int d) {
        if (calendarView != null) {
            calendarView.setEndDate(y, m, d);
        }
    }

    @Override
    public void onClick(View v) {
        // The calendar view's own clicks are ignored. Every other view registered here, which is
        // only the root layout, dismisses the popup.
        if (v.getId() == R.id.gridMonthView) {
            return;
        }
        dismiss();
    }


    /**
     * Receives the start and end of the selected range as separate year, month and day ints.
     */
    public interface DateSetListener {
        void onDateSelected(int beganYear, int beganMonth, int beganDay
                , int endYear, int endMonth, int endDay);
    }
}
