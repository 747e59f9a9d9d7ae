/*
 * Shows a countdown as three two-digit fields separated by colons and drives it with a Countdown.
 * startCountdown creates the timer, and each tick is formatted into two-digit strings that setTime
 * writes into the views. After each update, if a CountdownListener is set, the view reports
 * completion when every field reads 00, and fires the first added time rule whose strings equal
 * the display, then removes that rule. Sizes and colors start from defaults converted to pixels,
 * and styled XML attributes can override them.
 */
package com.rendanix.global.utils.time;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 倒计时控件 秒杀页
 */
public class TimeViewComm extends LinearLayout {

    private int textColor = Color.BLACK;//字体颜色
    private int backgroundColor = Color.parseColor("#f9dfcf");//背景颜色
    private int separatorColor = Color.BLACK;//分隔符颜色
    /**
     * Starts in sp or dp units and is converted to pixels in the constructor, before styled
     * attributes may replace it.
     */
    private int textSize = 22;//字体大小
    private int padding = 0;//控件内间距
    private int margin = 4;//控件外间距
    private int spacing = 0;//控件间距
    protected TextView hourView;//时
    protected TextView minuteView;//分
    protected TextView secondView;//秒

    private List<TimeRule> timeRules;//时间规则集合


    /**
     * Pads to at least two digits: 5 becomes "05", while 123 stays "123".
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");//数字转换格式 1 => 01
    private Countdown timer;
    private CountdownListener timeoutListener;//倒计时结束监听器


    public TimeViewComm(Context context) {
        this(context, null);
    }

    public TimeViewComm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeViewComm(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Converts the default sizes to pixels, reads the styled attributes, then builds three digit
     * views and two fixed-width colon separators, adding them left to right.
     */
    public TimeViewComm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();//获取设备信息
        //px <=> dip 屏幕适配
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, dm);
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, dm);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, dm);

        //获取自定义View属性
        TypedArray aType = context.obtainStyledAttributes(attrs, R.styleable.TimeViewComm);
        // Attributes are read by position in the styleable array: index 0 is the background color,
        // 1 the text color, 2 the separator color, and 3 to 6 are text size, padding, margin and
        // spacing, each falling back to the value computed above.
        textColor = aType.getColor(1, textColor);
        backgroundColor = aType.getColor(0, backgroundColor);
        separatorColor = aType.getColor(2, separatorColor);
        textSize = aType.getDimensionPixelSize(3, textSize);
        padding = aType.getDimensionPixelSize(4, padding);
        margin = aType.getDimensionPixelSize(5, margin);//外间距
        spacing = aType.getDimensionPixelSize(6, spacing);
        // Recycle only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        aType.recycle();

        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;//对齐方式

        // This single drawable instance is set on all three digit views, so they share it.
        Drawable drawable = getResources().getDrawable(R.drawable.shape_seckill_bg);

        hourView = new TextView(context);// 初始化小时
        hourView.setLayoutParams(lp);
        hourView.setTextColor(textColor);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hourView.setText("00");
        hourView.setGravity(Gravity.CENTER);
        hourView.setBackground(drawable);

        minuteView = new TextView(context);// 初始化分钟
        minuteView.setLayoutParams(lp);
        minuteView.setTextColor(textColor);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        minuteView.setText("00");
        minuteView.setGravity(Gravity.CENTER);
        minuteView.setBackground(drawable);

        secondView = new TextView(context);// 初始化秒
        secondView.setLayoutParams(lp);
        secondView.setTextColor(textColor);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondView.setText("00");
        secondView.setGravity(Gravity.CENTER);
        secondView.setBackground(drawable);

        // Each colon separator is 13dp wide regardless of the spacing attribute.
        LayoutParams lpSpace = new LayoutParams(ScreenUtils.dp2px(13.0F), LayoutParams.WRAP_CONTENT);//分隔符宽度


        lp.gravity = Gravity.CENTER; //居中

        TextView textview1 = new TextView(context);// 第一个分隔符
        textview1.setLayoutParams(lpSpace);
        textview1.setGravity(Gravity.CENTER);
        textview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textview1.setTextColor(separatorColor);
        textview1.setText(":");

        TextView textview2 = new TextView(context);// 第二个分隔符
        textview2.setLayoutParams(lpSpace);
        textview2.setGravity(Gravity.CENTER);
        textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textview2.setTextColor(separatorColor);
        textview2.setText(":");
        //##################################
        //      |  TextView  |  TextView  |  TextView  |
        //      |     00     |     00     |     00     |
        //##################################
        addView(hourView);
        addView(textview1);
        addView(minuteView);
        addView(textview2);
        addView(secondView);
    }

    /**
     * 开始倒计时
     *
     * @param hour   时
     * @param minute 分
     * @param second 秒
     */
    public void startCountdown(int hour, int minute, int second) {
        // Only the first call creates a timer; later calls do nothing, since this field is never
        // cleared here.
        if (timer == null) {
            timer = new Countdown(hour, minute, second, new Countdown.TickListener() {
                @Override
                public void onTick(int hour, int minute, int second) {
                    //每秒执行 设置时间
                    setTime(twoDigitFormat.format(hour), twoDigitFormat.format(minute), twoDigitFormat.format(second));
                }
            });
        }
    }

    /**
     * 设置时间
     */
    protected void setTime(String hour, String minute, String second) {
        hourView.setText(hour);
        minuteView.setText(minute);
        secondView.setText(second);

        // Timeout and rule checks run only when a listener is set, so added rules are never
        // matched without one. checkTimeout runs first, so on reaching 00:00:00 onFinish fires
        // before any rule for that time.
        if (timeoutListener != null) {
            checkTimeout();
            notifyRules();
        }
    }

    /**
     * 通知匹配类 规则
     */
    private void notifyRules() {
        // Rules are compared against the displayed two-digit text, which is why addTimeRule
        // formats its values the same way.
        String h = hourView.getText().toString();
        String m = minuteView.getText().toString();
        String s = secondView.getText().toString();
        if (timeRules != null) {
            Iterator<TimeRule> iterator = timeRules.iterator();
            while (iterator.hasNext()) {
                TimeRule rule = iterator.next();
                // At most one rule fires per update. Removing it makes it fire once, while a
                // duplicate rule stays and can match on a later update showing the same time.
                if (rule.matches(h, m, s)) {
                    timeoutListener.onRuleMatched(h, m, s);
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 判断是否超时
     */
    private void checkTimeout() {
        if (hourView.getText().equals("00") && minuteView.getText().equals("00")
                && secondView.getText().equals("00")) {
            // The last tick produces 00:00:00, so this fires once per countdown unless setTime on
            // the Countdown restarts it.
            timeoutListener.onFinish();
        }
    }

    /**
     * 设置时间倒计时监听
     */
    public void setOnTimeoutListener(CountdownListener listener) {
        timeoutListener = listener;
    }

    /**
     * 添加时间规则
     */
    public void addTimeRule(int hour, int minute, int second) {
        // The list is created lazily. For example, addTimeRule(0, 0, 30) stores "00","00","30" and
        // matches when the display reads 00:00:30.
        if (timeRules == null) {
            timeRules = new ArrayList<TimeRule>();
        }
        TimeRule rule = new TimeRule(
                twoDigitFormat.format(hour),
                twoDigitFormat.format(minute),
                twoDigitFormat.format(second)
        );
        timeRules.add(rule);
    }


    /**
     * 时间规则
     */
    private class TimeRule {
        private String hour, minute, second;

        public TimeRule(String hour, String minute, String second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        /**
         * Exact string equality, so only two-digit-formatted values like those from addTimeRule
         * can match.
         */
        public boolean matches(String hour, String minute, String second) {
            return (this.hour.equals(hour)
                    && this.minute.equals(minute)
                    && this.second.equals(second));
        }
    }


}
