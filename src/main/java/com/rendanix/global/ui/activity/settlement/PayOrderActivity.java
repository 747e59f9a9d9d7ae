/*
 * Shows the payment screen for one or more orders: it reads order ids and pay options from the
 * launching intent, asks PayInfoPresenter for payment info, and hosts a MergePayFragment once
 * showPayInfo receives it. The presenter answers through showPayInfo or onPayFailed. Pay results
 * reaching the activity, through onActivityResult or the app-wide observer, are passed to the
 * fragment's PayManager. The observer registered in initView is removed in onDestroy.
 */
package com.rendanix.global.ui.activity.settlement;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.express.list.PayInfoPresenter;
import com.rendanix.global.ui.fragment.settlement.MergePayFragment;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.pay.PayChannel;
import com.rendanix.global.utils.pay.PayManager;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public final class PayOrderActivity extends BaseActivity5 implements OrderPayCallback.OrderPayDetailCallback, Observer {
    public static final String EXTRA_LAST_PAY_METHOD = "extra_last_pay_method";
    public static final String EXTRA_DISTRIBUTION_ORDER = "extra_distribution_order";
    public static final String WEB_PAY = "WEB_PAY";
    public static final String EXTRA_PRESELL_TYPE = "extra_presell_type";
    public static final int RESULT_PAY_SUCCESS = 999;

    private ArrayList<String> orderIds;
    private String lastPayMethod;
    private MergePayFragment payFragment;
    private boolean distributionOrder;
    public boolean webPay;
    private boolean orderList = false;
    public int presellType;

    @Override
    public void initView() {
        // Lets update receive the NOTIFY_WXPAY_RESP notification; onDestroy unregisters it.
        app.registerObserver((Observer) this);
        setContentView(R.layout.activity_payorder);
        LoginChecker.getInstance(this).onStatusChanged(2, getClass().getSimpleName());
    }

    @Override
    public void loadData() {
        orderList = getIntent().getBooleanExtra("extra_order_list", false);
        // A missing extra leaves orderIds null, which bindListeners turns into a toast instead of
        // a request.
        orderIds = getIntent().getStringArrayListExtra("orderIds");
        lastPayMethod = getIntent().getStringExtra(EXTRA_LAST_PAY_METHOD);
        distributionOrder = getIntent().getBooleanExtra(EXTRA_DISTRIBUTION_ORDER, false);
        webPay = getIntent().getBooleanExtra(WEB_PAY, false);
        presellType = getIntent().getIntExtra(EXTRA_PRESELL_TYPE, 0);
    }

    @Override
    public void bindListeners() {
        PayInfoPresenter payInfoPresenter = new PayInfoPresenter(PayOrderActivity.this, lifecycleTransformer);
        // Depends on loadData having filled orderIds; with no ids nothing is requested and no
        // loading view is shown.
        if (orderIds == null) {
            ToastUtils.show(PayOrderActivity.this, "订单号为空");
        } else {
            showLoading(false, "");
            // The ids go out as one list-style string, e.g. ids A1 and B2 become "[A1, B2]".
            payInfoPresenter.getPayInfo(Arrays.toString(orderIds.toArray()), 2L);
        }
    }

    /**
     * Loads the payment info of one trade picked from the pay order list.
     */
    public void getPay(String tradeNo) {
        showLoading(false, "");
        new PayInfoPresenter(PayOrderActivity.this, lifecycleTransformer).getPayInfo(tradeNo, 2L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payFragment != null) {
            PayManager manager = payFragment.getPayManager();
            if (manager != null) {
                PayChannel channel = manager.getSelectedChannel();
                if (channel != null) {
                    // Only channel types 10 and 22 are forwarded: 10 gets the returned Intent, 22
                    // the result code. Any other type, or a missing fragment, manager or channel,
                    // drops the result.
                    switch (channel.type) {
                        case 10:
                            manager.onPayResult(channel.type, data);
                            break;
                        case 22:
                            manager.onPayResult(channel.type, resultCode);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void showPayInfo(OrderPayInfoBean.Data payInfo) {
        hideLoading();
        if (payInfo != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // Each successful load adds a new fragment, and payFragment points to the latest one,
            // which onActivityResult, update and onBackPressed all use.
            payFragment = MergePayFragment.newInstance(payInfo, orderIds, lastPayMethod, distributionOrder, orderList);
            ft.add(R.id.pay_layout, payFragment);
            ft.commit();
        }
    }

    @Override
    public void onPayFailed(String code, String msg) {
        hideLoading();
        // After the message, the screen closes, so a failed load leaves no pay screen open.
        ToastUtils.show(this, msg);
        finish();
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            // A non-KeyValuePair argument, or a notice arriving before payFragment exists, throws
            // and is caught below, so such notices are ignored.
            KeyValuePair resultSt = (KeyValuePair) arg;
            if (resultSt.matchesKey("NOTIFY_WXPAY_RESP")) {
                payFragment.getPayManager().onPayResult(20, "NOTIFY_WXPAY_RESP");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        if (app != null) {
            app.unregisterObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Once the pay fragment exists it decides what back does; before that the default handling
        // applies.
        if (payFragment != null) {
            payFragment.back();
        } else {
            super.onBackPressed();
        }
    }
}
