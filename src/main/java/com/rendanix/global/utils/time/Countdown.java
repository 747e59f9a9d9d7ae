/*
 * Counts down from a given hour, minute and second on a background thread and reports each
 * remaining time to a listener through a Handler. The constructor builds the clock and starts a
 * thread that sleeps about one second and then ticks the clock, repeating until it reads 0:00:00.
 * Each tick decrements the clock, packs the new values into a Bundle and sends it, so onTick runs
 * on the Handler's thread rather than the worker. setTime overwrites the clock values while that
 * thread keeps running.
 */
package com.rendanix.global.utils.time;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Description: 倒计时
 */

public class Countdown {

    //在主线程中回调监听器
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged with messageWhat carry a time, and the Bundle keys match those
            // written in Clock.tick.
            if (msg.what == messageWhat) {
                if (listener != null) {
                    Bundle data = msg.getData();
                    listener.onTick(
                            data.getInt("hour"),
                            data.getInt("minute"),
                            data.getInt("second")
                    );
                }
            }
        }
    };

    private int messageWhat = 1;//每秒执行判断条件
    private TickListener listener;//监听器
    private Thread thread;//子线程
    private long startTime;//开始时间


    /**
     * The clock must be assigned before the thread starts, because the task reads it straight
     * away. The Handler is created with the object and bound to the constructing thread's Looper,
     * so construct this on a thread that has one, such as the main thread.
     */
    public Countdown(int hour, int minute, int second, TickListener listener) {
        this.listener = listener;
        clock = new Clock(hour, minute, second);
        startTime = System.currentTimeMillis();
        new Thread(new TickTask()).start();//创建对象 直接调用执行线程 子线程中开启执行逻辑
    }


    //时钟 需要处理的时间
    private class Clock {
        private int hour, minute, second;

        public Clock(int hour, int minute, int second) {
            set(hour, minute, second);
        }

        /**
         * 设置需要倒计时长
         */
        public void set(int hour, int minute, int second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        /**
         * 时钟类内部时间变化方法 计时逻辑 UI观测不到 由Countdown时钟处理类调用
         */
        public void tick() {
            if (isFinished())//判断结束条件
                return;

            if (listener != null) {
                // Borrows from the higher units. For example, 1:00:00 becomes second -1 → 59, then
                // minute -1 → 59, then hour 0, giving 0:59:59.
                second--;
                if (second < 0) {
                    second += 60;
                    minute--;
                }
                if (minute < 0) {
                    minute += 60;
                    hour--;
                }
                //发送消息 同时用Bundle传递参数
                Message msg = new Message();
                msg.what = messageWhat;
                Bundle data = new Bundle();
                data.putInt("hour", hour);
                data.putInt("minute", minute);
                data.putInt("second", second);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }


        /**
         * 判断结束条件  是否结束
         */
        public boolean isFinished() {
            return (hour == 0 && minute == 0 && second == 0);
        }
    }

    private Clock clock;

    public void setTime(int hour, int minute, int second) {
        clock.set(hour, minute, second);
    }

    private void tick() {
        clock.tick();
    }


    //监听器
    public interface TickListener {
        void onTick(int hour, int minute, int second);
    }

    /**
     * 内部类 时钟执行任务
     * <p>
     * 任务 首先执行时钟的结束条件判定
     * 若未结束 则开始执行sleep 1000毫秒 执行ui逻辑 减一秒
     * <p>
     * 再次判断结束条件 直到结束才跳出
     */
    private class TickTask implements Runnable {
        @Override
        public void run() {
            // With a starting time of 0:00:00 the loop exits at once and onTick is never called.
            while (!clock.isFinished()) {
                try {
                    Thread.sleep(1000);

                    Countdown.this.tick();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
