/*
 * Shows a small tool bar beside an anchor view with praise, reply and report actions, and a second
 * row of report reasons that slides out when the report action is pressed. The constructor
 * measures both rows once and fixes the window size from them. show() uses those sizes to decide
 * whether the bar opens above or below the anchor, reorders the two rows to match and slides the
 * main row in. Every click goes through one shared listener, which forwards the choice to an
 * OnClickListenerForRemarkBar and then calls dismiss(). dismiss() queues the exit animations on a
 * Handler, one after another, before the window really closes.
 */
package com.rendanix.global.ui.widget.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.rendanix.global.R;

public class RemarkToolsBarPopupWindow extends PopupWindow {

	/** 延时消失PopupWindown的命令 */
	private static final int CMD_DELAYED_TO_DISMISS_POPUP_WINDOWN = 0x2001;
	/** 延时消失ViewContent的命令 */
	private static final int CMD_DELAYED_TO_DISMISS_CONTENT_VIEW = 0x2002;

	/** 举报的 数据类型 */
	public static final int DATA_TYPE_FOR_REPORT_DEFAULT = 0x3001;
	/**
	 * Custom report type, sent with an empty string as data, while the default type carries the
	 * clicked reason's text.
	 */
	public static final int DATA_TYPE_FOR_REPORT_CUSTOM = 0x3002;

	/**
	 * 是否向上弹出
	 */
	private boolean isUp;

	/**
	 * Measured width of the main row in pixels; it is also the window width, the reason row's
	 * width and the offset that puts the bar left of the anchor.
	 */
	private int popBarWidth;
	/**
	 * Measured height of the main row, used to centre that row vertically on the anchor.
	 */
	private int popBarHeight;

	/** 菜单栏 */
	private LinearLayout viewContent, viewSecondContent;
	/** 状态栏的高度 */
	private int statusBarHeight;
	/** 屏幕的高度 */
	private int screenHeight;
	/** popupWindow的高度 */
	private int popWindowHeight;

	/**
	 * May stay null; every callback below is checked for null before use, and the window is
	 * dismissed either way.
	 */
	private OnClickListenerForRemarkBar mOnClickListenerForRemarkBar;

	/**
	 * Runs the delayed steps queued by dismiss(). The close message must call
	 * PopupWindow.dismiss() through super, because this class's own dismiss() only queues messages
	 * and would come back here forever.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CMD_DELAYED_TO_DISMISS_POPUP_WINDOWN:
					RemarkToolsBarPopupWindow.super.dismiss();
					break;

				case CMD_DELAYED_TO_DISMISS_CONTENT_VIEW:
					viewContent.clearAnimation();
					// Exit slide for the main row, from its place to one own width to the right,
					// the reverse of the entry slide in show().
					viewContent.startAnimation(createAnimation(0.0f, 1.0f, 0.0f, 0.0f));
					break;
			}
			super.handleMessage(msg);
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tv_report_reason_for_ad:
				case R.id.tv_report_reason_for_sex:
				case R.id.tv_report_reason_for_abuse:
					if (mOnClickListenerForRemarkBar != null) {
						// The clicked reason's visible text becomes the report data.
						mOnClickListenerForRemarkBar.onClickForReport(DATA_TYPE_FOR_REPORT_DEFAULT, ((TextView) view).getText().toString());
					}
					dismiss();
					break;
				case R.id.tv_report_reason_for_other:
					if (mOnClickListenerForRemarkBar != null) {
						mOnClickListenerForRemarkBar.onClickForReport(DATA_TYPE_FOR_REPORT_CUSTOM, "");
					}
					dismiss();
					break;
				case R.id.tv_report:
					// Toggles the reason row and leaves the window open.
					if (viewSecondContent.getVisibility() == View.VISIBLE) {
						dismissSecondView();
					} else {
						showSecondView();
					}
					break;
				case R.id.tv_praise:
					if (mOnClickListenerForRemarkBar != null) {
						mOnClickListenerForRemarkBar.onClickForPraise();
					}
					dismiss();
					break;
				case R.id.tv_reply:
					if (mOnClickListenerForRemarkBar != null) {
						mOnClickListenerForRemarkBar.onClickForReply();
					}
					dismiss();
					break;
			}
		}

	};

	public RemarkToolsBarPopupWindow(Context context) {
		super();

		initPopWindow(context);
	}

	@SuppressLint("InflateParams")
	private void initPopWindow(Context context) {
		// Inflated without a parent, so sizes come from the measure calls below rather than from
		// the root's layout params.
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_remark_tools_bar, null);

		viewContent = (LinearLayout) contentView.findViewById(R.id.view_content);
		viewSecondContent = (LinearLayout) contentView.findViewById(R.id.view_second_content);

		// 调用菜单对象的measure方法
		viewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// 获得菜单视图对象的宽度(单位是像素)
		popBarWidth = viewContent.getMeasuredWidth();
		popBarHeight = viewContent.getMeasuredHeight();

		viewSecondContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		// Room for both rows plus 2 pixels: a 120 px main row and a 200 px reason row give 322 px,
		// enough whichever side the reason row sits on.
		popWindowHeight = viewSecondContent.getMeasuredHeight() + popBarHeight + 2;//偏移2个像素

		// 获得屏幕对象
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// 获得屏幕的高度(单位是像素)
		screenHeight = dm.heightPixels;
		// 获得状态栏的高度
		statusBarHeight = getStatusBarHeight(context);

		setContentView(contentView);
		setWidth(popBarWidth);
		setHeight(popWindowHeight);
		// Focusable with outside touches enabled, so a touch outside the window can close it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);

		contentView.findViewById(R.id.tv_report).setOnClickListener(mOnClickListener);
		contentView.findViewById(R.id.tv_praise).setOnClickListener(mOnClickListener);
		contentView.findViewById(R.id.tv_reply).setOnClickListener(mOnClickListener);

		contentView.findViewById(R.id.tv_report_reason_for_ad).setOnClickListener(mOnClickListener);
		contentView.findViewById(R.id.tv_report_reason_for_sex).setOnClickListener(mOnClickListener);
		contentView.findViewById(R.id.tv_report_reason_for_abuse).setOnClickListener(mOnClickListener);
		contentView.findViewById(R.id.tv_report_reason_for_other).setOnClickListener(mOnClickListener);

		// Forces the reason row to the main row's width so the rows line up; the cast requires its
		// parent to be a RelativeLayout.
		LayoutParams p = (LayoutParams) viewSecondContent.getLayoutParams();
		p.width = popBarWidth;
		viewSecondContent.setLayoutParams(p);
	}

	@SuppressLint("RtlHardcoded")
	public void show(View anchor, boolean isPraise) {
		TextView praiseTextView = (TextView) getContentView().findViewById(R.id.tv_praise);
		// The praise label switches with isPraise, so the same button reads as praise or undo
		// praise.
		praiseTextView.setText(isPraise ? "消赞" : "点赞");
		int x = 0, y = 0;

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		//检查是向上显示还是向下显示
		checkAvailabilityHeight(anchor, location[1]);

		//X轴的坐标
		x = location[0] - popBarWidth;
		//实际显示的位置
		int gravity;
		// isUp holds when the window plus status bar fits above the anchor's centre line. For
		// example, 322 + 60 = 382 < (60 + 100) / 2 + 1000 = 1080, so the bar opens upward.
		if (isUp) {
			changeLocation(viewSecondContent, viewContent);
			gravity = Gravity.LEFT | Gravity.BOTTOM;
			// With BOTTOM gravity, y counts up from the screen bottom. Screen 1920, anchor top
			// 1000, anchor height 60 and bar height 100 give 1920 - 1000 - 60 + (-20) = 840, which
			// places the bar's bottom at 1080 and its centre at 1030, the anchor's centre.
			y = screenHeight - location[1] - anchor.getHeight() + (anchor.getHeight() - popBarHeight) / 2;
		} else {
			changeLocation(viewContent, viewSecondContent);
			gravity = Gravity.NO_GRAVITY;
			// Top edge = anchor top + (anchorHeight - barHeight) / 2, for example 1000 + (60 -
			// 100) / 2 = 980, which centres the main row on the anchor; the reason row hangs below
			// it.
			y = location[1] + (anchor.getHeight() - popBarHeight) / 2;
		}

		// Entry slide from one own width to the right back into place over 500 ms; any unfinished
		// exit slide is cleared first.
		viewContent.clearAnimation();
		viewContent.startAnimation(createAnimation(1.0f, 0.0f, 0.0f, 0.0f));
		showAtLocation(anchor, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// 每段动画 500 毫秒，依次延时执行
		long delayMillis = 0;
		// An open reason row slides away first, pushing the rest of the sequence back 500 ms.
		if (viewSecondContent.getVisibility() == View.VISIBLE) {
			dismissSecondView();
			delayMillis += 500;
		}

		// 回收
		handler.sendEmptyMessageDelayed(CMD_DELAYED_TO_DISMISS_CONTENT_VIEW, delayMillis);

		// The close comes one animation after the main row's exit starts, giving delays of 0 and
		// 500 ms, or 500 and 1000 ms when the reason row was open.
		delayMillis += 500;
		// 隐藏
		handler.sendEmptyMessageDelayed(CMD_DELAYED_TO_DISMISS_POPUP_WINDOWN, delayMillis);
	}

	public void setOnClickListenerForRemarkBar(OnClickListenerForRemarkBar mOnClickListenerForRemarkBar) {
		this.mOnClickListenerForRemarkBar = mOnClickListenerForRemarkBar;
	}

	/**
	 * 获取状态栏的高度
	 *
	 * @param context 上下文
	 * @return 状态栏的高度
	 */
	private int getStatusBarHeight(Context context) {
		int result = 0;
		// Looks up the platform status bar dimension by name; the result stays 0 when the lookup
		// finds nothing.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	/**
	 * 上方是否有足够的高度,如果足够就向上显示
	 */
	private void checkAvailabilityHeight(View anchor, int anchorY) {
		//计算上方的高度
		isUp = (popWindowHeight + statusBarHeight) < ((anchor.getHeight() + popBarHeight) / 2 + anchorY);
	}

	/**
	 * Stacks donwView under upView. The BELOW rule on upView is cleared first, so a rule left by
	 * an earlier show() with the opposite order cannot make the two views depend on each other.
	 */
	private void changeLocation(View upView, View donwView) {
		LayoutParams upLayoutParams = (LayoutParams) upView.getLayoutParams();
		upLayoutParams.removeRule(RelativeLayout.BELOW);
		upView.setLayoutParams(upLayoutParams);

		LayoutParams donwLayoutParams = (LayoutParams) donwView.getLayoutParams();
		donwLayoutParams.addRule(RelativeLayout.BELOW, upView.getId());
		donwView.setLayoutParams(donwLayoutParams);
	}

	/**
	 * Builds a 500 ms slide whose values are fractions of the view's own size; for example, fromX
	 * 1.0 starts one full width to the right.
	 */
	private Animation createAnimation(float fromXValue, float toXValue, float fromYValue, float toYValue) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue, Animation.RELATIVE_TO_SELF, fromYValue,
				Animation.RELATIVE_TO_SELF, toYValue);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		return animationSet;
	}

	private void showSecondView() {
		viewSecondContent.clearAnimation();
		// Starts from the main row's side and slides outward: one own height below when opening
		// upward, one height above otherwise.
		viewSecondContent.startAnimation(isUp ? createAnimation(0.0f, 0.0f, 1.0f, 0.0f) : createAnimation(0.0f, 0.0f, -1.0f, 0.0f));
		viewSecondContent.setVisibility(View.VISIBLE);
	}

	private void dismissSecondView() {
		viewSecondContent.clearAnimation();
		viewSecondContent.startAnimation(isUp ? createAnimation(0.0f, 0.0f, 0.0f, 1.0f) : createAnimation(0.0f, 0.0f, 0.0f, -1.0f));
		// INVISIBLE rather than GONE, so the row keeps its space and the window height fixed in
		// the constructor still fits.
		viewSecondContent.setVisibility(View.INVISIBLE);
	}

	/**
	 * Callbacks for the three actions. The report callback gets one of the DATA_TYPE_FOR_REPORT
	 * values and, for the default type, the reason text.
	 */
	public interface OnClickListenerForRemarkBar {
		public void onClickForPraise();

		public void onClickForReply();

		public void onClickForReport(int type, String data);
	}
}
