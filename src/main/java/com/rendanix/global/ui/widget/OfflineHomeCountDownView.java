/*
 * Shows a countdown as days, hours and minutes in three round text views, driven by an Android
 * CountDownTimer. setCountDownTime starts or restarts the timer. The timer refreshes the views on
 * each tick, and when it ends it writes zeros and then notifies the optional OnFinishListener set
 * through setDownFinishListener. cancelCountDown stops it early, and after a cancel no finish
 * callback arrives.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.ScreenUtils;

public class OfflineHomeCountDownView extends LinearLayout{

    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    /**
     * Only one timer is kept at a time; it is replaced on each start and set to null on cancel.
     */
    private CountDownTimer timer;
    OnFinishListener downFinishListener;

    public OfflineHomeCountDownView(Context context) {
        super(context);
        initView(context);
    }

    public OfflineHomeCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OfflineHomeCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view itself, so the three ids must exist in
     * view_offline_count_down.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_offline_count_down, this);

        hourView = (TextView) findViewById(R.id.view_count_down_hour);
        minuteView = (TextView) findViewById(R.id.view_count_down_minute);
        secondView = (TextView) findViewById(R.id.view_count_down_second);

        hourView.setBackground(ShapeDrawables.createOval(Color.parseColor("#FEE3E7"), ScreenUtils.dp2px(16.0F)));
        minuteView.setBackground(ShapeDrawables.createOval(Color.parseColor("#FEE3E7"), ScreenUtils.dp2px(16.0F)));
        secondView.setBackground(ShapeDrawables.createOval(Color.parseColor("#FEE3E7"), ScreenUtils.dp2px(16.0F)));
    }

    /**
     * 启动倒计时
     *
     * @param leftTime 剩余时间
     */
    public void setCountDownTime(final long leftTime) {
        // The previous timer is cancelled first so that two timers never write to the same views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // leftTime is in milliseconds, and the views refresh once every 5000 ms.
        timer = new CountDownTimer(leftTime, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String t = DateUtils2.formatDuration(millisUntilFinished);
                // The formatted duration must have at least three colon-separated parts, or
                // split[2] throws.
                String[] split = t.split(":");
                hourView.setText(split[0]);
                minuteView.setText(split[1]);
                secondView.setText(split[2]);

                // the three views then show days, hours and minutes
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                // Example: 90,061,000 ms gives day 1 and mod 3,661,000, so hour is 1 and minute is
                // 1; the leftover second is dropped.
                long mod = millisUntilFinished % (24 * 60 * 60 * 1000);
                long hour = mod / (60 * 60 * 1000);
                long minute = mod % (60 * 60 * 1000) / (60 * 1000);
                hourView.setText(String.valueOf(day));
                minuteView.setText(DateUtils2.formatTwoDigits(hour));
                secondView.setText(DateUtils2.formatTwoDigits(minute));
            }

            @Override
            public void onFinish() {
                hourView.setText("0");
                minuteView.setText("00");
                secondView.setText("00");
                // The listener is optional, so it is null-checked.
                if(downFinishListener!=null){
                    downFinishListener.onFinish2();
                }


            }
        };
        timer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        // Does nothing when no timer is running, so repeated calls have no effect.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    public void setDownFinishListener(OnFinishListener downFinishListener){
        this.downFinishListener = downFinishListener;
    }

    /**
     * Called from the timer's onFinish, after the views have been set to zero.
     */
    public interface OnFinishListener{
        void onFinish2();
    }
}
