/*
 * Shows a flash-sale countdown with an icon, a title and a remaining-time text. setData() picks
 * one of three states from the current, start and end times, and stores the totals, the first text
 * and an icon for that state. start() then runs a one-second CountDownTimer that rewrites the time
 * text on each tick and calls the finish listener at the end. start() replaces any timer already
 * running, and stop() cancels it.
 */
package com.rendanix.global.ui.widget.progressbar;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.DateUtils;

/**
 * desc   : 秒杀倒计时模块
 */

public class SeckillLayout extends LinearLayout {

	private static final String TAG = "SeckillBar";
	/**
	 * Both counts are in milliseconds, taken from differences of the long times given to
	 * setData().
	 */
	private float maxCount;//秒杀的总时长
	private float currentCount;//剩余的时长

	private String txtContent = "倒计时";
	private String showText = "00:00:00";
	/**
	 * Controls whether setInitText() parses the text as HTML; every branch of setData() switches
	 * it to the plain symbol style.
	 */
	private DateUtils.TimeType textStyle = DateUtils.TimeType.TYPE_CHINESE;
	private TimeCount time;
	private Handler handler = new Handler();
	private ImageView ivIcon;
	private TextView tvTitle;
	private TextView tvTime;

	public SeckillLayout(Context context) {
		super(context);
		init();
	}

	public SeckillLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SeckillLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		// Inflated without a parent and then added as the only child of this layout.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_seckill, null);
		tvTitle = view.findViewById(R.id.tv_seckill_title);
		tvTime = view.findViewById(R.id.tv_seckill_time);
		ivIcon = view.findViewById(R.id.iv_seckill_img);
		addView(view);
	}

	public void setTitle(String txtTitle) {
		tvTitle.setText(txtTitle);
	}
	public void setTitleColor(int colors) {
		// Takes a colour resource id, not a colour value; the same holds for setTextColor().
		tvTitle.setTextColor(getResources().getColor(colors));
	}
	public void setTextColor(int colors) {
		tvTime.setTextColor(getResources().getColor(colors));
	}
	public void setIvIcon(int iconBack) {
		ivIcon.setBackgroundResource(iconBack);
	}

	/**
	 * 设置初始化的显示文本
	 */
	public void setInitText() {
		if (textStyle == DateUtils.TimeType.TYPE_CHINESE) {
			tvTime.setText(Html.fromHtml(showText));
		} else {
			tvTime.setText(showText);
		}
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		// Skips the ended state, where setData() leaves both counts at zero, and any remaining
		// time above the total.
		if (currentCount > maxCount || currentCount <= 0)
			return;
		if (time == null) {
			// One second is added because each tick shows millisUntilFinished - 1000. With 5000 ms
			// left, the timer runs 6000 ms, the first tick shows 5 s, and the display reaches zero
			// about when onFinish fires.
			time = new TimeCount((long) (currentCount + 1000), 1000);
		} else {
			// The old timer is cancelled so two timers never write the same text.
			time.cancel();
			time = new TimeCount((long) (currentCount + 1000), 1000);
		}
		time.start();

	}

	/**
	 * currentTime < startTime 秒杀未开始
	 * <p>
	 * startTime <= currentTime < endTime 秒杀进行中
	 * endTime <= currentTime 秒杀已结束
	 *
	 * @param currentTime 当前日期的时间
	 * @param startTime   开始时间
	 * @param endTime     结束时间
	 */
	public void setData(long currentTime, long startTime, long endTime) {
		// Only logs the problem; the branches below still run on the zero values.
		if (currentTime == 0 || startTime == 0 || endTime == 0) {
			LogUtils.debugWithTag(TAG, "the data is illegal");
		}
		//1进行中
		if (currentTime >= startTime && currentTime < endTime) {
			// In progress: for a sale from 10:00 to 12:00 at 11:30, the total is two hours and 30
			// minutes remain.
			maxCount = endTime - startTime;
			currentCount = endTime - currentTime;
			showText = DateUtils.dateBetween((long) currentCount, DateUtils.TimeType.TYPE_SYMBOL);
			textStyle = DateUtils.TimeType.TYPE_SYMBOL;
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.lightning_icon));
		} else if (currentTime < startTime) {
			//2未开始
			maxCount = endTime - startTime;
			// Before the start, the full sale length is counted, not the wait until the start.
			currentCount = endTime - startTime;
			showText = DateUtils.dateBetween((long) (endTime - startTime), DateUtils.TimeType.TYPE_SYMBOL);
			textStyle = DateUtils.TimeType.TYPE_SYMBOL;
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.lightning_icon_pink));
		} else if (currentTime >= endTime) {
			//3结束
			maxCount = 0;
			currentCount = 0;
			showText = "00:00:00";
			textStyle = DateUtils.TimeType.TYPE_SYMBOL;
			// Only the ended state refreshes the text at once; the other states show their text
			// through start() ticks or a call to setInitText().
			setInitText();
			ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.lightning_gray_icon));
		}
		invalidate();
	}

	/**
	 * 停止倒计时
	 */
	public void stop() {
		if (time != null) {
			time.cancel();
			time = null;
		}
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
				// Fires once when the full time, including the extra second, has passed; nothing
				// else happens without a listener.
				mCountDownFinishListener.onCountDownFinish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// showText is shared with setInitText(), and the view update is posted to the handler
			// created with this layout.
			showText = DateUtils.dateBetween(millisUntilFinished - 1000, DateUtils.TimeType.TYPE_SYMBOL); //转换时间格式
			handler.post(new Runnable() {
				@Override
				public void run() {
					setInitText();
				}
			});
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
		// Replaces any earlier listener; null means the finish passes silently.
		this.mCountDownFinishListener = l;
	}

	/**
	 * desc   : 倒数完成的监听器
	 */
	public interface CountDownFinishListener {
		public void onCountDownFinish();
	}
}
