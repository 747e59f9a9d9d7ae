/*
 * Shows the shopping cart by hosting one CartFragment in R.id.cart and giving it an unread-message
 * count. onCreate registers the activity with AppInitializer, reads the referring page and
 * attaches the fragment, and onResume refreshes the fragment each time the screen comes back. For
 * logged-in users initData asks DynamicStatusPresenterImpl for status, and its two callbacks turn
 * the answer into a count or zero.
 */
package com.rendanix.global.ui.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity3;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicStatusBean;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.dynamic.DynamicStatusPresenterImpl;
import com.rendanix.global.ui.fragment.cart.CartFragment;
import com.rendanix.tools.Utils.LogUtils;

/**
 * 购物车
 */
public final class CartActivity extends BaseActivity3 implements DynamicCallbacks.DynamicStatusListener {
    private static final String cartFragmentTag = "CartFragment";
    private CartFragment cartFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        AppInitializer.getInstance().addCartActivity(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            pageName = intent.getStringExtra("ref_page");
        }
        // After recreation the FragmentManager may already hold the fragment, so it is found by
        // tag and reused rather than added twice. commitAllowingStateLoss lets the add go through
        // even if state was already saved.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(cartFragmentTag);
        if (fragment == null) {
            fragment = CartFragment.newInstance(pageName);
        }
        cartFragment = (CartFragment) fragment;
        if (!cartFragment.isAdded()) {
            fm.beginTransaction().add(R.id.cart, cartFragment, cartFragmentTag).commitAllowingStateLoss();
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        if (UserManager.getInstance().isLoggedIn()) {
            new DynamicStatusPresenterImpl(this, lifecycleProvider).onDynamicRequested();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, which has already
        // assigned cartFragment.
        cartFragment.onRefresh();
    }

    @Override
    public void onDynamicStatusLoaded(DynamicStatusBean dynamicStatusBean) {
        // The count is shown only when data.all is true and is cleared to zero otherwise. Any
        // exception while reading the bean, such as a NullPointerException from a null data field,
        // is logged and leaves the count unchanged.
        try {
            if (dynamicStatusBean.data.all) {
                cartFragment.updateMsgCount(dynamicStatusBean.data.allCount);
            } else {
                resetMsgCount();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onDynamicStatusFailed(String str) {
        resetMsgCount();
    }

    public void resetMsgCount() {
        cartFragment.updateMsgCount(0);
    }
}
