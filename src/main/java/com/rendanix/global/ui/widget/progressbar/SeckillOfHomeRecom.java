/*
 * Counts down for a home page flash-sale item, either to the item's current end or to the next
 * start. setCurrentCount() takes the gap from the item's server time and starts a one-second
 * CountDownTimer right away. Each tick advances that server time on the item and, only for the
 * current sale, shows the remaining time; the finish listener fires in both cases.
 */
package com.rendanix.global.ui.widget.progressbar;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendanix.global.manager.bean.homepage.HomePageRecommedBaseBean;
import com.rendanix.global.utils.DateUtils;

/**
 * 首页秒杀专用
 */

public class SeckillOfHomeRecom extends TextView {

	public SeckillOfHomeRecom(Context context) {
		super(context);
	}

	public SeckillOfHomeRecom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private long currentCount;
	HomePageRecommedBaseBean item;
	boolean isNext = false;

	public void setCurrentCount(HomePageRecommedBaseBean item, boolean isNext) {
		this.item = item;
		this.isNext = isNext;
		// For example, nextStartTime 5000 ms after systemDate gives a 5000 ms countdown.
		if (isNext)
			this.currentCount = item.nextStartTime - item.systemDate;
		else
			this.currentCount = item.currentEndTime - item.systemDate;
		start();
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		if (time == null) {
			// One extra second balances the onTick subtraction, so the first tick shows the full
			// gap.
			time = new TimeCount((currentCount + 1000), 1000);
		} else {
			time.cancel();
			time = new TimeCount((currentCount + 1000), 1000);
		}
		time.start();

	}

	/**
	 * 倒计时定时器
	 */
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (mCountDownFinishListener != null) {
				mCountDownFinishListener.onCountDownFinish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			currentCount = millisUntilFinished - 1000;
			// Moves the item's systemDate forward one second per tick, so gaps computed again from
			// this item stay current.
			item.systemDate += 1000;
			// A countdown to the next start changes no text; only its finish is reported.
			if (!isNext) {
				setText(DateUtils.dateBetween(currentCount));
			}

		}
	}

	private TimeCount time;

	public void stop() {

		if (time != null) {
			time.cancel();
			time = null;
		}
	}

	/**
	 * 倒数完成的监听器
	 */
	private CountDownFinishListener mCountDownFinishListener;

	/**
	 * 设置倒数完成的监听器
	 *
	 * @param l 倒数完成的监听器
	 */
	public void setOnCountDownFinishListener(CountDownFinishListener l) {
		this.mCountDownFinishListener = l;
	}

	/**
	 * desc   : 倒数完成的监听器
	 */
	public interface CountDownFinishListener {
		public void onCountDownFinish();
	}

}
