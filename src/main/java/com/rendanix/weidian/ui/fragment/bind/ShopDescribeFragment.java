/*
 * Lets the user edit the shop introduction, prefilled from InfoManager's cached user data, with a
 * counter showing how many of 200 characters remain. The confirm button sends
 * {"microShopVo":{"shopIntro":text}} through ShopSavePresenter. On response code "100" the cached
 * data takes the new text and the activity finishes. Both buttons act only after their pulse
 * animation ends, and cancel goes back.
 */
package com.rendanix.weidian.ui.fragment.bind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.bean.WDShopSaveBean;
import com.rendanix.weidian.contract.ShopSaveContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.ShopSavePresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ShopDescribeFragment extends BaseFragment implements View.OnClickListener, ShopSaveContract.View2 {
	private ShopSavePresenter presenter;
	private EditText descInput;
	private TextView numView;
	/**
	 * In this class the limit only drives the counter, so 205 characters would show -5.
	 */
	private int maxLength = 200;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		return inflater.inflate(R.layout.wd_fragment_shop_describe, container, false);
	}

	@Override
	public void initViews(View rootView, Bundle saveInstanceState) {
		onSure();
		numView = (TextView) recyclerHelper.findView(R.id.wd_shop_describe_num);
		// The counter starts at the full limit until the prefill below triggers the watcher.
		numView.setText(String.valueOf(maxLength));
		descInput = (EditText) recyclerHelper.findView(R.id.wd_shop_describe_input);
		descInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Remaining equals the limit minus the current length; for example, 30
					// characters give 170.
					int count = maxLength - descInput.getText().toString().length();
					numView.setText(String.valueOf(count));
				} catch (Exception e) {
				}
			}
		});
		WDInfoBean.DataBean data = InfoManager.getInstance().getUserData();
		if (data != null) {
			// This runs after the watcher is attached, so setText updates the counter to the
			// prefilled length.
			descInput.setText(data.shopIntro);
		}
	}

	public static ShopDescribeFragment bindEmptyRefresh() {
		return new ShopDescribeFragment();
	}

	private void onSure() {
		recyclerHelper.findView(R.id.wd_shop_describe_cancel).setOnClickListener(this);
		recyclerHelper.findView(R.id.wd_shop_describe_sure).setOnClickListener(this);
	}

	/**
	 * registerNetReceiver calls the presenter, so this must have run before confirm is tapped.
	 */
	@Override
	public void initListener() {
		if (presenter == null) {
			presenter = new ShopSavePresenter(this, lifecycleProvider);
		}
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		if (id == R.id.wd_shop_describe_cancel) {
			ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
				@Override
				public void onAnimationEnd(View view) {
					hostActivity.onBackPressed();
				}
			});
		} else if (id == R.id.wd_shop_describe_sure) {
			ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
				@Override
				public void onAnimationEnd(View view) {
					registerNetReceiver();
				}
			});
		}

	}

	private void registerNetReceiver() {
		String shopDesc = descInput.getText().toString();
		if (shopDesc == null) {
			shopDesc = "";
		}
		// The inner object is serialized and parsed back into an equivalent tree; "abc" yields
		// {"microShopVo":{"shopIntro":"abc"}}. Empty text is sent as "".
		JsonObject paramsJo = new JsonObject();
		paramsJo.addProperty("shopIntro", shopDesc);
		JsonObject jo = new JsonObject();
		jo.add("microShopVo", new JsonParser().parse(paramsJo.toString()));
		presenter.requestSaveShop(jo.toString());
	}

	/**
	 * The server message is shown whatever the code. Only code "100" updates the cache, using the
	 * input's text at the time of the response, and closes the screen. A null body or data shows
	 * the generic failure text.
	 */
	@Override
	public void showSaveShop(WDShopSaveBean wdShopSaveBean) {
		if (wdShopSaveBean != null && wdShopSaveBean.data != null) {
			if (!TextUtils.isEmpty(wdShopSaveBean.data.msg)) {
				ToastUtils.showToast(hostActivity, wdShopSaveBean.data.msg);
			}
			if ("100".equals(wdShopSaveBean.data.code)) {
				WDInfoBean.DataBean data = InfoManager.getInstance().getUserData();
				if (data != null) {
					data.shopIntro = descInput.getText().toString();
				}
				hostActivity.finish();
			}
		} else {
			ToastUtils.showToast(hostActivity, ResUtils.getString(R.string.wd_save_fail));
		}
	}

	@Override
	public void showWarning(String message) {
		if (TextUtils.isEmpty(message)) {
			ToastUtils.showToast(hostActivity, ResUtils.getString(R.string.wd_save_fail));
		} else {
			ToastUtils.showToast(hostActivity, message);
		}
	}
}
