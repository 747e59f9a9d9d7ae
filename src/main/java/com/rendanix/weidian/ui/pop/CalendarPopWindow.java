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
import com.dsw.calendar.b.d_2;
import com.dsw.calendar.b.e_2;
import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.views.GridCalendarView;

/**
 * Full-screen dimmed pop-up around a GridCalendarView. A completed pick reports the start and end
 * dates to DateSetListener and then closes.
 */
public class CalendarPopWindow extends WDBasePopWindow implements View.OnClickListener {
    private DateSetListener listener;
    private GridCalendarView calendarView;

    public CalendarPopWindow(Context context, DateSetListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        View mMenuView = inflater.inflate(R.layout.wd_dialog_calendar, null);
        ViewFlipper viewFlipper = new ViewFlipper(context);
        viewFlipper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mMenuView.setOnClickListener(this);
        // calendarView is assigned here and stays null only if the layout lacks gridMonthView.
        // selectDate and markDate check for that.
        initCalendar(mMenuView);
        viewFlipper.addView(mMenuView);
        viewFlipper.setFlipInterval(6000000);
        setContentView(viewFlipper);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x7C000000));
        update();
        showAnimated();
    }


    private void initCalendar(View root) {
        calendarView = (GridCalendarView) root.findViewById(R.id.gridMonthView);
        // The grid shares this listener so onClick can recognise its id and ignore it. Taps
        // elsewhere on mMenuView then dismiss.
        calendarView.setOnClickListener(this);
        // parseColor throws IllegalArgumentException on a malformed "#RRGGBB" string, and that
        // happens here, during construction.
        calendarView.setWeekTheme(new e_2() {
            @Override
            public int a() {
                return Color.WHITE;
            }

            @Override
            public int b() {
                return Color.parseColor("#e5e5e5");
            }

            @Override
            public int c() {
                return Color.parseColor("#323232");
            }

            @Override
            public int d() {
                return Color.parseColor("#323232");
            }

            @Override
            public int e() {
                return -1;
            }

            @Override
            public int f() {
                return 2;
            }

            @Override
            public int g() {
                return 16;
            }
        });

        calendarView.setDayTheme(new d_2() {
            @Override
            public int a() {
                return Color.parseColor("#e6465a");
            }

            @Override
            public int b() {
                return Color.WHITE;
            }

            @Override
            public int c() {
                return Color.parseColor("#ffbb00");
            }

            @Override
            public int d() {
                return -1;
            }

            @Override
            public int e() {
                return Color.parseColor("#323232");
            }

            @Override
            public int f() {
                return Color.parseColor("#323232");
            }

            @Override
            public int g() {
                return Color.WHITE;
            }

            @Override
            public int h() {
                return Color.parseColor("#323232");
            }

            @Override
            public int i() {
                return Color.parseColor("#323232");
            }

            @Override
            public int j() {
                return Color.parseColor("#323232");
            }

            @Override
            public int k() {
                return 48;
            }

            @Override
            public int l() {
                return 0;
            }

            @Override
            public int m() {
                return 0;
            }

            @Override
            public int n() {
                return 100;
            }

            @Override
            public int o() {
                return Color.WHITE;
            }

            @Override
            public int p() {
                return 0;
            }
        });
        // new Handler() binds to the calling thread's looper, so this must run on the main thread.
        // The delayed runnable still fires if the pop-up was closed in the meantime.
        calendarView.setDateClick(new MonthView.a_2() {
            @Override
            public void a(final int beganYear, final int beganMonth, final int beganDay, final int endYear, final int endMonth, final int endDay) {
                //延迟150毫秒后回调并关闭
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The listener comes from the constructor and may be null. The pop-up
                        // closes either way.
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
     * Values pass straight through with no range check. This does nothing when calendarView is
     * null.
     */
    public void selectDate(int y, int m, int d) {
        if (calendarView != null) {
            calendarView.a(y, m, d);
        }
    }

    public void markDate(int y, int m, int d) {
        if (calendarView != null) {
            calendarView.b(y, m, d);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the calendar grid keep the pop-up open; any other tap closes it.
        if (v.getId() == R.id.gridMonthView) {
            return;
        }
        dismiss();
    }


    /**
     * The six ints pass through unchanged from the calendar's date callback, start first, then
     * end.
     */
    public interface DateSetListener {
        void onDateSelected(int beganYear, int beganMonth, int beganDay
                , int endYear, int endMonth, int endDay);
    }
}
