/*
 * Turns touch input and programmatic requests into a stream of vertical scroll deltas reported to
 * a ScrollingListener. Finger moves are forwarded directly. Flings and scroll(distance, time)
 * drive a Scroller that a Handler polls by re-posting one message to itself until the animation
 * ends. The message id decides what follows: a finished MESSAGE_SCROLL loop calls onFinished and
 * starts a MESSAGE_JUSTIFY loop, and a finished justify loop calls onStop. isScrolling pairs each
 * onStart with one onStop.
 */
package com.rendanix.tools.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚轮滚动
 */
@SuppressLint("HandlerLeak")
public class WheelScroller {

    public static final int MIN_DELTA_FOR_SCROLLING = 1;

    /**
     * 默认滚动时长
     */
    private static final int SCROLLING_DURATION = 400;

    /**
     * 滚动消息
     */
    private final int MESSAGE_SCROLL = 0;

    /**
     * 校正消息
     */
    private final int MESSAGE_JUSTIFY = 1;

    /**
     * 手势检测器
     */
    private GestureDetector gestureDetector;

    /**
     * 滚动动作
     */
    private Scroller scroller;

    /**
     * 最后滚动的Y坐标
     */
    private int lastY;

    /**
     * 最后的触摸Y坐标
     */
    private float lastTouchY;

    /**
     * 是否正在滚动
     */
    private boolean isScrolling;

    /**
     * 滚动监听器
     */
    private ScrollingListener listener;

    /**
     * 滚轮滚动事件监听器
     */
    public interface ScrollingListener {
        /**
         * 回调时滚动开始
         */
        void onStart();

        /**
         * 回调滚动时
         */
        void onScroll(int distance);

        /**
         * 回调当滚动完成时
         */
        void onFinished();

        /**
         * 回调时滚动停止
         */
        void onStop();
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param listener 滚动事件监听器
     */
    public WheelScroller(Context context, ScrollingListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    private Context context;

    /**
     * 新消息处理器
     */
    private Handler handler = new Handler() {
        // Each run advances the Scroller and reports the change since the previous run to the
        // listener.
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // Delta is lastY - currY. After a downward fling the Scroller runs toward negative Y,
            // so deltas are positive, matching the touch path. After scroll(100, t) the deltas add
            // up to -100.
            int delta = lastY - currY;
            lastY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // Forces the Scroller finished once the current position is within one pixel of the
            // target, which ends the re-posting below.
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.getFinalY();
                scroller.forceFinished(true);
            }
            // Re-posts the same id so the loop keeps its meaning. If onFinished starts a new
            // scroll, finishScrolling's sendMessage clears the MESSAGE_SCROLL that scroll posted,
            // so the new scroll runs under MESSAGE_JUSTIFY and its end leads to onStop.
            if (!scroller.isFinished()) {
                handler.sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
                finishScrolling();  
            } else {
                stopScrolling();
            }
        }
    };


    /**
     * 手势监听器检测
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Starts from Y 0 with velocity negated and effectively no bounds, so handler deltas
            // keep the touch-path sign. sendMessage(0) posts MESSAGE_SCROLL, so the fling's end
            // calls onFinished.
            lastY = 0;
            scroller.fling(0, lastY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            sendMessage(0);
            return true;
        }
    };


    /**
     * 设置插值器
     *
     * @param interpolator 设置滚动插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        // The running animation is cut off rather than continued with the new curve.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }


    /**
     * 滚动
     *
     * @param distance 距离滚动
     * @param time 滚动时间
     */
    public void scroll(int distance, int time) {
        // Resets lastY so the first delta is measured from 0; a time of 0 falls back to
        // SCROLLING_DURATION.
        scroller.forceFinished(true);
        lastY = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : SCROLLING_DURATION);
        sendMessage(0);
        startScrolling();
    }

    /**
     * 停止滚动
     */
    public void stop() {
        scroller.forceFinished(true);
    }

    /**
     * 注册触摸事件
     *
     * @param event 运动事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A touch down halts any animation and drops pending messages, so neither onFinished
            // nor onStop fires for the interrupted animation.
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                clearMessages();
                break;

            case MotionEvent.ACTION_MOVE:
                // Distance is current minus previous Y, positive when the finger moves down.
                // lastTouchY moves only when at least a whole pixel was reported, so fractions
                // accumulate across events.
                int distanceY = (int) (event.getY() - lastTouchY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScroll(distanceY);
                    lastTouchY = event.getY();
                }
                break;
        }
        // ACTION_UP that onFling did not handle ends the gesture through finishScrolling; after a
        // fling, the animation's end does that instead.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    /**
     * 发送消息滚动动画
     *
     * @param message 要发送的消息
     */
    private void sendMessage(int message) {
        // Clearing first keeps at most one animation message pending, whichever id it has.
        clearMessages();
        handler.sendEmptyMessage(message);
    }

    /**
     * 清除消息
     */
    private void clearMessages() {
        handler.removeMessages(MESSAGE_SCROLL);
        handler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * 完成滚动
     */
    private void finishScrolling() {
        listener.onFinished();
        sendMessage(MESSAGE_JUSTIFY);
    }

    /**
     * 开始滚动
     */
    private void startScrolling() {
        // Repeated starts report onStart once until stopScrolling resets the flag after onStop.
        if (!isScrolling) {
            isScrolling = true;
            listener.onStart();
        }
    }


    /**
     * 方法停止滚动动画
     */
    void stopScrolling() {
        if (isScrolling) {
            listener.onStop();
            isScrolling = false;
        }
    }
}
