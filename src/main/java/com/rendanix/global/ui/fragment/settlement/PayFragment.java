/*
 * Lets the user pick a payment channel for a group of orders and starts the payment. onPageReady
 * builds five local channels, disables the ones the order marks unsupported, shows them, asks
 * payPresenter for server channel data that later overwrites names, icons and discount text, and
 * starts a countdown to the order timeout. Pressing pay uses the selected enabled channel: the
 * balance channel (code 11) needs a pay password typed into a popup and verified by pwdPresenter
 * before a pay key is requested, while other channels request the key at once. onPayKeyLoaded
 * either reads the balance result itself or hands the key to PayManager, and success ends in
 * onRefresh, which opens the success screen. Both presenters are created in initData and are used
 * from onPageReady and the click paths.
 */
package com.rendanix.global.ui.fragment.settlement;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.api.PaymentApi;
import com.rendanix.global.manager.api.PayKeyApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.presenter.pay.PayPresenter;
import com.rendanix.global.manager.presenter.password.PwdVerifyPresenter;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.settlement.PayBalanceLackActivity;
import com.rendanix.global.ui.activity.settlement.PaySuccessActivity;
import com.rendanix.global.ui.widget.pay.PayWidgetListener;
import com.rendanix.global.ui.widget.popwindow.PayPaypopupWindow;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.pay.PayChannel;
import com.rendanix.global.utils.pay.PayManager;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.TimeUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.DialogHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订单结算 支付选择方式
 *
 */
public final class PayFragment extends BaseFragment implements View.OnClickListener, PaymentApi.PaymentCallback, PayKeyApi.PayKeyCallback, PayWidgetListener, PayManager.PayCallback {

    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Read from the fragment arguments; payGroupItem is the first entry of
     * orderData.tradeObjectList and supplies the totals, signs, order type and orders used in
     * every pay-key request.
     */
    private OrderPayInfoBean.Data orderData;
    private OrderPayInfoBean.PayGroupItem payGroupItem;
    private BaseQuickAdapter<PayChannel, BaseViewHolder> payWayAdapter;
    /**
     * Built once in onPageReady and marked by markUnsupportedPayWays before being given to the
     * adapter; later code reads channels through payWayAdapter.getData().
     */
    private List<PayChannel> payWays;
    private PayManager payWayHelper;
    private PayPresenter payPresenter;

    private PayPaypopupWindow payPopup;
    private PwdVerifyPresenter pwdPresenter;

    private String orderIds;

    /**
     * Set by the countdown's onFinish and never reset, so once the order time runs out submitPay
     * refuses every further attempt.
     */
    private boolean payTimedOut = false;

    /**
     * The "result" and "orderIds" keys must match the ones read back in initViews, and the Data
     * bean is stored with putSerializable.
     */
    public static PayFragment newInstance(OrderPayInfoBean.Data dataBean, String orderIds) {
        Bundle args = new Bundle();
        args.putSerializable("result", dataBean);
        args.putString("orderIds", orderIds);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls; detaching it from any previous parent lets it be
        // returned again without the framework rejecting a view that already has a parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pay, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        orderData = (OrderPayInfoBean.Data) getArguments().getSerializable("result");
        orderIds = getArguments().getString("orderIds");
        if (orderData != null) {
            payGroupItem = orderData.tradeObjectList.get(0);
        }
        recyclerView = recycler.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        payPopup = new PayPaypopupWindow(activity);
        // Finishing the password entry in the popup starts server verification directly, with no
        // extra button press.
        payPopup.setOnFinishInputListener(new com.rendanix.global.ui.widget.pay.PayCallback() {
            @Override
            public void onInputFinish() {
                requestPwdVerify();
            }
        });

        initAdapter();
        recycler.setOnClickListener(R.id.payment, this);
        // referrerPage is taken from the host intent's "ref_page" extra and passed to both
        // tracking calls.
        if (null != getActivity() && null != getActivity().getIntent() && getActivity().getIntent().hasExtra("ref_page")) {
            referrerPage = getActivity().getIntent().getStringExtra("ref_page");
        }
    }

    private void initAdapter() {
        payWayAdapter = new BaseQuickAdapter<PayChannel, BaseViewHolder>(R.layout.item_pay_way) {
            @Override
            protected void convert(BaseViewHolder holder, PayChannel item) {
                holder.setText(R.id.pay_name, item.title);
                holder.setText(R.id.pay_message, item.payDesc);

                SimpleDraweeView pic = holder.getView(R.id.pay_icon);
                // A server icon URL, filled in by onPaymentsLoaded, takes precedence over the
                // local icon resource.
                if (TextUtils.isEmpty(item.iconUrl)) {
                    pic.setActualImageResource(item.iconRes);
                } else {
                    ImageLoader.display(pic, item.iconUrl);
                }

                ((SimpleDraweeView) holder.getView(R.id.pay_select)).setActualImageResource(item.selected ? R.mipmap.pay_selected : R.mipmap.option);
                holder.setVisible(R.id.pay_select, item.enabled);
                // Checked after the icon branch so a disabled channel gets its disabled icon
                // resource in place of the one just set, plus greyed text and a hidden select
                // mark.
                if (!item.enabled) {
                    pic.setActualImageResource(item.disabledIconRes);
                    holder.setTextColor(R.id.pay_name, ResUtils.getColor(R.color.color_9));
                } else {
                    holder.setTextColor(R.id.pay_name, ResUtils.getColor(R.color.color_3));
                }
            }
        };

        payWayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayChannel item = payWayAdapter.getItem(position);
                if (item == null || !item.enabled)
                    return;

                // Keeps a single selection: clicks on null or disabled items are ignored,
                // otherwise every item is cleared and only the clicked one is marked.
                for (int i = 0; i < payWayAdapter.getData().size(); i++) {
                    PayChannel itemChild = payWayAdapter.getItem(i);
                    if (itemChild != null) {
                        itemChild.selected = false;
                    }
                }

                item.selected = true;
                payWayAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(payWayAdapter);

    }


    /**
     * 设置不可用支付方式
     */
    public void markUnsupportedPayWays() {
        // Keys are channel codes as strings and values are the reason text shown instead of the
        // description; for example, a key "11" disables channel 11 and shows its value. The inner
        // break stops at the first channel whose type matches.
        if (payGroupItem != null) {
            Map<String, String> unSupportPaymentmethod = payGroupItem.unSupportPaymentmethod;
            if (unSupportPaymentmethod != null) {
                Set<String> keys = unSupportPaymentmethod.keySet();
                for (String key : keys) {
                    for (PayChannel way : payWays) {
                        int methodCode = Integer.parseInt(key);
                        if (methodCode == way.type) {
                            String value = unSupportPaymentmethod.get(key);
                            way.enabled = false;
                            way.payDesc = value;
                            break;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onPageReady() {
        payWayHelper = new PayManager(activity, this);
        payWays = new ArrayList<>();
        // Channel 2 is preselected as the default; if it is then marked unsupported,
        // getSelectedPayWay returns null because it also requires enabled, and pressing pay only
        // shows the error toast until another channel is tapped.
        PayChannel alipayPayWay = PayManager.createChannel(2);//alip
        alipayPayWay.selected = true;
        payWays.add(alipayPayWay);
        payWays.add(PayManager.createChannel(20));
        payWays.add(PayManager.createChannel(10));
        payWays.add(PayManager.createChannel(22));
        payWays.add(PayManager.createChannel(11));//balance

        markUnsupportedPayWays();
        payWayAdapter.setNewData(payWays);//第一次加载给页面赋值
        // PayManager is given the adapter's channel list so it works on the same channel objects
        // the screen shows.
        payWayHelper.setChannels(payWayAdapter.getData());//第一次加载
        showLoading(false, "");
        // The loading indicator shown above stays until onPaymentsLoaded or onPaymentError hides
        // it.
        payPresenter.loadPayments("");//获取商家参数支付信息 会从新对payways赋值 然后给addpter赋值

        recycler.setText(R.id.pay_money_text, payGroupItem.paymentTotal + "");


        // timeoutEndTime is read as epoch milliseconds and compared with the local clock corrected
        // by the server offset; for example, an end of 1,000,000 against a corrected now of
        // 940,000 gives 60,000 ms. If parsing fails, endtime stays 0, and a negative remainder is
        // clamped to 0, so in both cases the timer finishes almost at once and marks the order
        // timed out.
        long endtime = 0;
        try {
            endtime = Long.parseLong(orderData.timeoutEndTime);
            long currtime = HttpRequestHelper.timeOffset + System.currentTimeMillis();
            endtime = endtime - currtime;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        final long millis = (endtime >= 0) ? endtime : 0;
        CountDownTimer countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long l) {
                // Called about once a second with the remaining milliseconds, which are formatted
                // and shown ahead of the cancellation warning.
                recycler.setText(R.id.time_comm_text, TimeUtils.formatCountdown(l) + "内支付,超时订单会取消");
            }

            @Override
            public void onFinish() {
                payTimedOut = true;
                // Both the countdown text and the pay button label switch to the cancellation
                // message.
                recycler.setText(R.id.time_comm_text, ResUtils.getString(R.string.order_pay_cancel));
                recycler.setText(R.id.payment, ResUtils.getString(R.string.order_pay_cancel));
            }
        };
        countDownTimer.start();

    }

    @Override
    public void initData() {
        payPresenter = new PayPresenter(this, lifecycleBinder);
        pwdPresenter = new PwdVerifyPresenter(this, lifecycleBinder);
    }

    /**
     * Returns the first channel that is both selected and enabled, or null when there is none.
     */
    public PayChannel getSelectedPayWay() {
        PayChannel payWay = null;
        List<PayChannel> payWays = payWayAdapter.getData();
        for (PayChannel payWayBean : payWays) {
            if (payWayBean.selected && payWayBean.enabled) {
                payWay = payWayBean;
                break;
            }
        }
        return payWay;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped, so one press cannot submit the payment twice.
        if (NavigationHelper.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.payment:
                final PayChannel payWay = getSelectedPayWay();
                if (payWay != null) {
                    // For order type 1 paying by channel 2 with an empty title, a confirmation
                    // dialog is shown first, and submitPay runs only from its confirm action.
                    if (payGroupItem.orderType == 1) {
                        if (payWay.type == 2 && "".equals(payWay.title)) {
                            DialogHelper.getInstance().showConfirm(activity,
                                    ResUtils.getString(R.string.alipay_tip), "", "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            submitPay(payWay);
                                        }
                                    });
                            return;
                        }
                    }
                    submitPay(payWay);
                } else {
                    ToastUtils.show(activity, "支付方式异常,请退出重试");
                }

                break;
        }
    }


    public void submitPay(PayChannel payWay) {

        // The timeout check comes first, so no channel path, including the balance popup, runs
        // after the order has expired.
        if (payTimedOut) {
            ToastUtils.show(activity, ResUtils.getString(R.string.order_pay_cancel));
            return;
        }
        if (payWay != null) {
            // With the password flag "true", the popup is anchored to the list and payment
            // continues through onInputFinish, requestPwdVerify and onPwdVerified; otherwise the
            // password setup explanation screen opens and nothing is submitted.
            if (payWay.type == 11) {
                //余额
                String isSetPayPwd = UserManager.getInstance().getPayPassword();
                if ("true".equals(isSetPayPwd)) {
                    //已设置支付密码
                    payPopup.show(recyclerView);

                } else {
                    //未设置支付密码
                    Intent intent = new Intent(context, AdvPWExplainActivity.class);
                    context.startActivity(intent);

                }
            } else {
                showLoading(false, "");
                //支付成功埋点传递orderlist
                String orderList = "";
                if (payGroupItem.orders != null) {
                    for (OrderPayInfoBean.OrdersBean order : payGroupItem.orders) {
                        orderList += "_" + order.orderId;
                    }
                    if (orderList.startsWith("_") && orderList.length() > 1) {
                        orderList = orderList.substring(1);
                    }
                }
                EventTracker.trackEvent(context, "", "", "", 0, "", orderList, referrerPage, PageRoute.PAY_ORDER.getPagePath(), PageRoute.PAY_SUCCESS.getPagePath());
                // Numeric order type, channel code, trade status and trade type are sent as
                // strings together with the order's tokens, totals and signs.
                payPresenter.requestPayKey(payGroupItem.orderType + "", orderData.payToken, payWay.type + "", payGroupItem.realDiscountTotal, payGroupItem.realPaymentTotal, payGroupItem.sign, orderData.tokenSign, payGroupItem.tradeCode, payGroupItem.tradeStatus + "", payGroupItem.tradeType + "");

            }

        } else {
            ToastUtils.show(activity, "请选择订单方式");
        }
    }

    @Override
    public void onPaymentsLoaded(PaymentsBean bean) {
        hideLoading();
        // Server entries are matched to local channels by code, and entries with no matching
        // channel are ignored. The description is replaced only for enabled channels, so reason
        // text set by markUnsupportedPayWays remains, while title and icon URL are updated either
        // way. A null or empty response keeps the local defaults.
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            for (PaymentsBean.Payments payment : bean.data) {
                for (PayChannel way : payWayAdapter.getData()) {
                    if (way.type == payment.code) {
                        if (way.enabled) {
                            way.payDesc = payment.discountAd;
                        }
                        way.title = payment.name;
                        way.iconUrl = payment.iconUrl;
                    }
                }
            }
            payWayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPaymentError(String msg) {
        hideLoading();
        ToastUtils.show(activity, msg);
    }


    @Override
    public void onPayKeyLoaded(PayKeyBean bean) {
        hideLoading();
        // The branch depends on the channel selected when the response arrives.
        PayChannel payWay = getSelectedPayWay();
        if (payWay != null) {
            if (payWay.type == 11) {
                //余额支付
                Gson gson = new Gson();
                // For the balance channel, paykey holds a JSON response body. Code "1" means paid
                // and goes to onRefresh. Code "0" with the insufficient-balance message opens
                // PayBalanceLackActivity, and any other "0" message is shown. A null body, a null
                // code or other codes end without feedback.
                ResponseBean responseBean = gson.fromJson(bean.paykey, ResponseBean.class);
                if (responseBean == null || responseBean.code == null) return;
                if ("1".equals(responseBean.code)) {
                    onRefresh();
                } else if ("0".equals(responseBean.code)) {
                    if ("预存款余额不足".equals(responseBean.msg)) {
                        //余额不足
                        activity.startActivity(new Intent(context, PayBalanceLackActivity.class));
                    } else {
                        ToastUtils.showMessage(activity, responseBean.msg);
                    }
                }

            } else {
                // Other channels pass the key to PayManager, which was created with this fragment
                // as its callback and reports back through onRefresh, showToast and showError.
                payWayHelper.pay2(payWay.type, bean.paykey);
            }
        }
    }

    @Override
    public void onPayKeyFailed(String msg) {
        hideLoading();
        ToastUtils.show(activity, msg);
    }

    @Override
    public void onRefresh() {
        // The work is posted to the UI thread so it runs correctly whichever thread calls
        // onRefresh.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Posts the "NOTIFY_REFRESH_ORDER" event through AppDataManager before leaving the
                // payment screen.
                AppDataManager.getInstance().post("NOTIFY_REFRESH_ORDER");
                Intent intent = new Intent(activity, PaySuccessActivity.class);
                intent.putExtra("extra_order_id", orderIds);
                if (null != payGroupItem && null != payGroupItem.orders) {
                    for (OrderPayInfoBean.OrdersBean bean : payGroupItem.orders) {
                        // Passes the shop id of the first order whose business type maps to 2 and
                        // whose delivery type maps to 0 or 1; later matches are ignored.
                        if (OrderBean.getBusinessType(bean.businessType) == 2 &&
                                (OrderBean.getDeliveryType(bean.otoDeliveryType) == 0
                                        || OrderBean.getDeliveryType(bean.otoDeliveryType) == 1)) {
                            intent.putExtra("extra_shop_id", bean.shopId);
                            break;
                        }
                    }
                }
                activity.startActivity(intent);
                // The host activity is finished so going back from the success screen does not
                // return to payment.
                activity.finish();
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        // Posts the toast to the UI thread, skips it when the fragment has no activity, and
        // discards any exception.
        try {
            if (activity != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(activity, msg);
                    }
                });
        } catch (Exception e) {

        }
    }

    @Override
    public PayManager getPayManager() {
        return payWayHelper;
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }


    @Override
    public void onPwdVerified(PayPwdBean bean) {
        hideLoading();
        // Input is cleared and the popup closed before the pay-key request, so a later balance
        // attempt starts with an empty popup.
        payPopup.clearInput();
        if (payPopup.isShowing()) {
            payPopup.dismiss();
        }


        showLoading(false, "");
        //验证成功
        String orderList = "";
        if (payGroupItem.orders != null) {
            for (OrderPayInfoBean.OrdersBean order : payGroupItem.orders) {
                orderList += "_" + order.orderId;
            }
            if (orderList.startsWith("_") && orderList.length() > 1) {
                orderList = orderList.substring(1);
            }
        }
        EventTracker.trackEvent(context, "", "", "", 0, "", orderList, referrerPage, PageRoute.PAY_ORDER.getPagePath(), PageRoute.PAY_SUCCESS.getPagePath());
        // The channel code is fixed to 11 here because only the balance path asks for password
        // verification.
        payPresenter.requestPayKey(payGroupItem.orderType + "", orderData.payToken, 11 + "", payGroupItem.realDiscountTotal, payGroupItem.realPaymentTotal, payGroupItem.sign, orderData.tokenSign, payGroupItem.tradeCode, payGroupItem.tradeStatus + "", payGroupItem.tradeType + "");
    }

    @Override
    public void onPwdVerifyFailed(String msg) {
        hideLoading();
        // On failure the typed password is cleared, but the popup is not dismissed, so the user
        // can enter it again.
        payPopup.clearInput();
        ToastUtils.show(activity, msg);
    }

    @Override
    public void requestPwdVerify() {
        //验证密码
        showLoading(false, "");
        // The password to verify is read from the popup at the moment input finishes.
        pwdPresenter.verifyPwd(payPopup.getPassword());
    }


}
