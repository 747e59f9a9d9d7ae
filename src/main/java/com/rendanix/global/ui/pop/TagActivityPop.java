/*
 * Tells the user a share succeeded and a coupon was earned, with the amount taken in cents,
 * formatted, and styled with spans inside the message. Entrance first animates the popup
 * background between two colours over 200ms. When that ends, the main layout, hidden until then,
 * slides down into place over 300ms. Closing slides that layout down out of view and then
 * dismisses. mainLayout3 is looked up in startEntranceAnimation and reused by
 * dismissWithAnimation.
 */
package com.rendanix.global.ui.pop;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.rendanix.global.R;
import com.rendanix.global.base.AnimatedPopupWindow;
import com.rendanix.global.manager.bean.pay.TagActivityBean;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;

import java.text.DecimalFormat;

public final class TagActivityPop extends AnimatedPopupWindow
	implements View.OnClickListener {

	/**
	 * The two end colours of the background animation: fully transparent and partly transparent
	 * black.
	 */
	private static final int COLOR_TRANSPARENT = Color.parseColor("#00000000");
	private static final int COLOR_DIM = Color.parseColor("#7c000000");

	private View mainLayout3;

	public TagActivityPop(Activity context, TagActivityBean.Data vouchers) {
		super(context, R.layout.pop_pay_tag_activity);
		viewHolder.itemView.setOnClickListener(this);

		viewHolder.setOnClickListener(R.id.image_vouchers, this);
		// The amount is in cents: 1234 gives "12.34", 1250 gives "12.5" and 1200 gives "12".
		String value = formatAmount(vouchers.amount);
		String string = "分享成功!恭喜你获得" + value + "元优惠券\n请到我的-优惠券中查看";

		SpannableStringBuilder builder = new SpannableStringBuilder(string);
		// Offsets 0 to 5 cover the five-character opening phrase through the "!", which is made
		// bold and 15sp.
		builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(15), false), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// Index 10 is where the amount starts, after the ten leading characters. The extra +1 also
		// colours the character after the amount.
		builder.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red)), 10, 10 + value.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		// The last 11 characters are exactly the second line after the newline, which is greyed.
		builder.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.color_9)), string.length() - 11, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		viewHolder.setSpannedText(R.id.tv_share_info, builder);
		viewHolder.setOnClickListener(R.id.tv_confirm, this);
		viewHolder.setOnClickListener(R.id.pop_main_layout, this);
		startEntranceAnimation();
	}

	private String formatAmount(int value) {
		DecimalFormat decimalFormat = new DecimalFormat("######0.00");
		String s = decimalFormat.format((value * 1.0) / 100);
		int length = s.length();
		// Trims trailing zeros from the two decimals: two zeros also drop the dot ("12.00" to
		// "12"), and one zero drops only itself ("12.50" to "12.5").
		if (s.charAt(length - 1) == '0') {
			if (s.charAt(length - 2) == '0') {
				return s.substring(0, length - 3);
			} else return s.substring(0, length - 1);
		} else {
			return s;
		}
	}

	@Override
	public void onClick(View v) {
		// Both branches close the popup, so every click closes it except one on pop_main_layout,
		// so taps on the body itself are ignored.
		if (v.getId() == R.id.tv_confirm) {
			dismissWithAnimation();
		} else if (v.getId() != R.id.pop_main_layout) {
			dismissWithAnimation();
		}
	}

	@SuppressWarnings("all")
	private void dismissWithAnimation() {
		// 主体部分向下滑出后关闭弹窗
		if (mainLayout3 != null) {
			TranslateAnimation mTranslateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			// The layout slides down by its own height in 300ms. setFillAfter keeps it there until
			// dismiss runs at the animation end.
			mTranslateAnimation.setDuration(300);
			mTranslateAnimation.setFillAfter(true);
			mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dismiss();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			mainLayout3.startAnimation(mTranslateAnimation);
		} else {
			dismiss();
		}
	}

	@SuppressWarnings("all")
	private void startEntranceAnimation() {
		// 背景部分由透明变成半透明, 随后主体部分从上方滑入
		mainLayout3 = getContentView().findViewById(R.id.pop_main_layout);
		if (mainLayout3 != null) {
			mainLayout3.setVisibility(View.GONE);
		}
		// The animated value runs from 1.0 down to 0. Each update passes it with the two colours
		// to evaluateColor and sets the result as the popup background.
		ObjectAnimator animatorTransparent = ObjectAnimator
				.ofFloat(this, "propertyName", 1.0f, 0f)
				.setDuration(200);
		animatorTransparent.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float fraction = (float) animation.getAnimatedValue();
				int color = (int) evaluateColor(fraction, COLOR_TRANSPARENT, COLOR_DIM);
				ColorDrawable colorDrawable = new ColorDrawable(color);
				TagActivityPop.this.setBackgroundDrawable(colorDrawable);
			}
		});
		animatorTransparent.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mainLayout3 != null) {
					mainLayout3.setVisibility(View.VISIBLE);
					// Starts one layout height above its place and slides down over 300ms.
					// setFillBefore keeps the starting offset applied before the first frame.
					TranslateAnimation mTranslateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
					mTranslateAnimation.setDuration(300);
					mTranslateAnimation.setFillBefore(true);
					mainLayout3.startAnimation(mTranslateAnimation);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorTransparent.start();
	}

}
