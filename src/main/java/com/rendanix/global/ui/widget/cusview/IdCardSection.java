/*
 * Inflates an ID card block, appends it to a given parent and redraws it on each update call from
 * the check type and card data passed in. Check type 0 hides the whole block, while any other
 * value shows either an empty "add" state or the chosen card. Type 2 also shows the tips view,
 * adds a right-hand drawable and sends taps to the listener's edit callback; in the empty state,
 * type 1 sends taps to verify instead. The section keeps no card data of its own, and click
 * listeners are replaced on every redraw.
 */
package com.rendanix.global.ui.widget.cusview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.tools.Utils.ResUtils;

import java.util.List;

/**
 * 身份证组件
 */

public class IdCardSection {

	private IdCardListener listener;

	private View rootView;
	private Context context;
	private LinearLayout editLayout;
	private LinearLayout showLayout;
	private LinearLayout multiLayout;

	public IdCardSection(Context context, View parent, IdCardListener listener) {
		this.listener = listener;
		this.context = context;
		initViews(parent);
	}

	/**
	 * Requires parent to be a ViewGroup, since the inflated root is cast to one and appended to it
	 * as the last step.
	 */
	private void initViews(View parent) {

		// Inflated without a root, so the layout's own root layout attributes are dropped and
		// addView applies the parent's default parameters instead.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_settle_id_info_edit, null);
		editLayout = (LinearLayout) rootView.findViewById(R.id.edit);
		showLayout = (LinearLayout) rootView.findViewById(R.id.show);
		multiLayout = (LinearLayout) rootView.findViewById(R.id.multi);

		multiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		((ViewGroup) parent).addView(rootView);
	}

	/**
	 * When checkType is non-zero, list must be non-null because its size is read. An empty list
	 * with null data shows the add state, and a one-element list shows data exactly as passed. Any
	 * other case takes the last element flagged isDefault, or keeps data if none is flagged.
	 * Example: for a list of three where the second and third are default, the third is shown. If
	 * no card results, nothing is redrawn and the previous state stays.
	 */
	public void update(int checkType, IDCardInfoBean data, List<IDCardInfoBean> list) {

		if (checkType == 0) {
			rootView.setVisibility(View.GONE);
		} else {
			rootView.setVisibility(View.VISIBLE);
			if (data == null && list.size() == 0) {
				showEmptyState(checkType);
			} else if (list.size() == 1) {
				showIdCard(data, checkType, true);
			} else {
				// Also reached when data is non-null and the list is empty; the loop then does
				// nothing and data itself is shown.
				for (IDCardInfoBean m : list) {
					if (m.isDefault) {
						data = m;
					}
				}
				if (null != data)
					showIdCard(data, checkType, true);
			}

		}
	}

	/**
	 * 刷新界面展示 添加身份证为空
	 */
	private void showEmptyState(final int checkType) {
		editLayout.setVisibility(View.VISIBLE);
		showLayout.setVisibility(View.GONE);
		multiLayout.setVisibility(View.GONE);

		TextView addIdNumberBtn = (TextView) editLayout.findViewById(R.id.edit_identity);
		// The tap handler captures checkType; any type other than 1 or 2 makes the tap do nothing.
		addIdNumberBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkType == 1) {
					listener.onIdCardVerify();
				} else if (checkType == 2) {
					listener.onIdCardEdit();
				}
			}
		});
		// Tips appear only for check type 2, in both the empty and the display state.
		if (checkType == 2) {
			setTipsVisible(true);
		} else {
			setTipsVisible(false);
		}

	}


	/**
	 * 展示身份证
	 */
	private void showIdCard(final IDCardInfoBean data, final int checkType, boolean isOnlyId) {

		editLayout.setVisibility(View.GONE);
		showLayout.setVisibility(View.VISIBLE);
		TextView showNumberBtn = (TextView) showLayout.findViewById(R.id.show_identity);
		showNumberBtn.setText(data.privateIdCard);
		if (checkType == 2) {
			// The drawable is only set here and is not cleared for other check types, so it stays
			// once set on this view.
			Drawable right = ResUtils.getDrawable2(R.mipmap.common_icon_more_m);
			showNumberBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
		}
		// Display taps reach the listener only for type 2; for type 1 the card is shown read-only.
		showNumberBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkType == 2) {
					listener.onIdCardEdit();
				}
			}
		});
		multiLayout.setVisibility(View.GONE);

		if (checkType == 2) {
			setTipsVisible(true);
		} else {
			setTipsVisible(false);
		}
	}

	/**
	 * Looks up the tips view on each call instead of caching it; the layout must contain
	 * R.id.tips.
	 */
	private void setTipsVisible(boolean b) {
		if (b) {
			rootView.findViewById(R.id.tips).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.tips).setVisibility(View.GONE);
		}
	}

	/**
	 * 身份证组件是否显示
	 */
	public boolean isShown() {
		// Reflects only this root's own visibility flag, not whether any ancestor is hidden.
		return rootView.getVisibility() == View.VISIBLE;
	}

}
