/*
 * Shows a per-second countdown in the text, with a fixed suffix after the formatted remaining
 * time. setCurrentCount sets the remaining milliseconds, and start builds a fresh CountDownTimer
 * from that value. Each tick writes the new remaining time back to currentCount and notifies the
 * change listener, and the finish listener fires when the timer ends.
 */
package com.rendanix.global.ui.widget.textview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendanix.tools.Utils.DateUtils2;

public class TimerTextView extends TextView {
    private TextCountDownTimer timer;
    private long currentCount;
    private OnCountDownFinishListener finishListener;
    private OnCountDownChangeListener changeListener;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentCount(long currentCount) {
        this.currentCount = currentCount;
    }

    public void start() {
        if (timer == null) {
            // One extra second is added because onTick subtracts it; for example, currentCount
            // 5000 runs a 6000ms timer whose first tick shows about 5000.
            timer = new TextCountDownTimer(currentCount + 1000, 1000);
        } else {
            // The old timer is cancelled first, so only one timer writes to the text. Because
            // ticks update currentCount, a restart continues from the last value shown.
            timer.cancel();
            timer = new TextCountDownTimer(currentCount + 1000, 1000);
        }
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            // CountDownTimer.cancel stops further ticks and the finish callback.
            timer.cancel();
            timer = null;
        }
    }

    private class TextCountDownTimer extends CountDownTimer {
        public TextCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish3();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The text and listener values run one second behind the timer and end near 0 just
            // before onFinish.
            currentCount = millisUntilFinished - 1000;
            TimerTextView.this.setText(DateUtils2.formatCountDown(currentCount) + "后取消");
            if (changeListener != null) {
                changeListener.onTick2(currentCount);
            }
        }
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.finishListener = listener;
    }

    public void setOnCountDownChangeListener(OnCountDownChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnCountDownFinishListener {
        void onFinish3();
    }

    public interface OnCountDownChangeListener {
        void onTick2(long currentCount);
    }

}
