/*
 * Lets the user edit the shop name, prefilled from InfoManager's cached user data, with a counter
 * of how many of 15 characters remain. Before saving, the name must be non-empty, and every
 * character other than underscore and space must map to a letter through firstLetter. Otherwise a
 * toast is shown and nothing is sent. A valid name goes out as {"microShopVo":{"shopName":name}}
 * through ShopSavePresenter, and code "100" updates the cache and finishes the activity. The
 * fragment is its own TextWatcher.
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

import com.rendanix.tools.Utils.PinyinUtils;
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

public class ShopNameFragment extends BaseFragment implements TextWatcher, View.OnClickListener, ShopSaveContract.View2 {
	/**
	 * firstLetter checks a character against these 26 letters before trying pinyin.
	 */
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final int ALPHABET_LENGTH = ALPHABET.length();


	private EditText nameInput;
	private TextView numView;
	private ShopSavePresenter presenter;
	/**
	 * This limit only drives the counter here, so 18 characters would show -3.
	 */
	private int maxLength = 15;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		return inflater.inflate(R.layout.wd_fragment_shop_name, container, false);
	}

	@Override
	public void initViews(View rootView, Bundle saveInstanceState) {
		onSure();
		numView = (TextView) recyclerHelper.findView(R.id.wd_shop_name_num);
		numView.setText(String.valueOf(maxLength));
		nameInput = (EditText) recyclerHelper.findView(R.id.wd_shop_name_input);
		nameInput.addTextChangedListener(this);
		WDInfoBean.DataBean data = InfoManager.getInstance().getUserData();
		if (data != null) {
			// The watcher is already attached, so this prefill also updates the counter.
			nameInput.setText(data.shopName);
		}
	}

	public static ShopNameFragment bindEmptyRefresh() {
		return new ShopNameFragment();
	}

	private void onSure() {
		recyclerHelper.findView(R.id.wd_shop_name_cancel).setOnClickListener(this);
		recyclerHelper.findView(R.id.wd_shop_name_sure).setOnClickListener(this);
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
		if (id == R.id.wd_shop_name_cancel) {
			ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
				@Override
				public void onAnimationEnd(View view) {
					hostActivity.onBackPressed();
				}
			});
		} else if (id == R.id.wd_shop_name_sure) {
			ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
				@Override
				public void onAnimationEnd(View view) {
					registerNetReceiver();
				}
			});
		}
	}


	/**
	 * Validation runs before any request; an empty name stops with a prompt.
	 */
	private void registerNetReceiver() {
		String shopName = nameInput.getText().toString();
		if (TextUtils.isEmpty(shopName)) {
			ToastUtils.showToast(hostActivity, "请输入店铺名字");
			return;
		}
		int length = shopName.length();
		// Each char of the string is checked on its own, and underscore and space are skipped. For
		// "A_B", 'A' gives "A", '_' is skipped and 'B' gives "B", so the name passes.
		for (int i = 0; i < length; i++) {
			String charAt = String.valueOf(shopName.charAt(i));
			if ("_".equals(charAt) || " ".equals(charAt)) {
				continue;
			}
			String firstLetter = firstLetter(charAt);
			// One character mapped to "#" rejects the whole name, and no request is sent.
			if (firstLetter.equals("#")) {
				ToastUtils.showToast(hostActivity, "店铺名只能包含中英文、下划线和空格");
				return;
			}
		}
		JsonObject paramsJo = new JsonObject();
		paramsJo.addProperty("shopName", shopName);
		JsonObject jo = new JsonObject();
		// The inner object is serialized and parsed back into an equivalent tree before it is
		// nested under microShopVo.
		jo.add("microShopVo", new JsonParser().parse(paramsJo.toString()));
		presenter.requestSaveShop(jo.toString());
	}

	/**
	 * The server message is shown whatever the code. Only code "100" copies the input's current
	 * text into the cached shopName and closes the screen. A null body or data shows the generic
	 * failure text.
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
					data.shopName = nameInput.getText().toString();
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

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// Remaining equals 15 minus the length, so "Shop" shows 11; any exception leaves the
			// counter unchanged.
			String nameStr = nameInput.getText().toString();
			int count = maxLength - nameStr.length();
			numView.setText(String.valueOf(count));
		} catch (Exception e) {
		}
	}

	// Latin letter in upper case, else the pinyin initial, else "#".
	public static String firstLetter(String target) {
		// Only the start of the upper-cased target is tested, so "abc" returns "A" from the first
		// character alone.
		for (int i = 0; i < ALPHABET_LENGTH; i++) {
			char c = ALPHABET.charAt(i);
			String cStr = String.valueOf(c);
			if (target.toUpperCase().startsWith(cStr)) {
				return cStr;
			}
		}
		// Whatever PinyinUtils returns is passed on as is; an exception is printed and falls
		// through to "#".
		try {
			return PinyinUtils.getInitial(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "#";
	}
}
