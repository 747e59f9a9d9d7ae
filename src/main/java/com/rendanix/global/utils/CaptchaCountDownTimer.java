/*
 * Turns a send-code button into a countdown. While the CountDownTimer ticks, the button cannot be
 * clicked and shows the remaining whole seconds with the leading characters tinted. When the timer
 * finishes, the button becomes clickable again with a retry label. Callers construct it with the
 * activity, total duration, interval and button, then start it.
 */
package com.rendanix.global.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.ResUtils;

/**
 * 短信验证码按钮定时器
 */

public class CaptchaCountDownTimer extends CountDownTimer {

    private Activity activity;

    private Button button;

    public CaptchaCountDownTimer(Activity activity, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates, so 59,900 ms remaining shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        button.setBackground(activity.getResources().getDrawable(R.color.white));

        Spannable spannable = new SpannableString(button.getText().toString());  //获取按钮的文字
        ForegroundColorSpan span = new ForegroundColorSpan(ResUtils.getColor2(R.color.pendant_text_color));
        // Tints characters 0 and 1. For 59 seconds those are the two digits; for 9 seconds they
        // are the digit and the character after it.
        spannable.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        button.setText(spannable);
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        button.setClickable(true);
        button.setBackground(activity.getResources().getDrawable(R.color.white));
    }

}
