/*
 * Cashier screen fragment that lets the user pay one or several groups of orders, one group at a
 * time, while counting down to the order's cancellation. The arguments supply the pay data and
 * order ids. initViews builds a group list with a header and footer, onPageReady loads payment
 * channels and starts the countdown, and onPaymentsLoaded copies the channels into each group's
 * payList minus that group's unsupported ones. The pay-now button sends the selected group and
 * channel either straight to submission or, for channel type 11, through the password popup first.
 * The server's pay key returns in onPayKeyLoaded, and onRefresh then either opens the success page
 * or drops the paid group and selects the next; payGroups and each group's isSelect flag are the
 * shared state every handler reads.
 */
package com.rendanix.global.ui.fragment.settlement;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayKeyBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.contract.OrderPayCallback;
import com.rendanix.global.manager.contract.PayPwdCallback;
import com.rendanix.global.manager.express.list.PaymentPresenter2;
import com.rendanix.global.manager.presenter.paypassword.PayPasswordVerifyPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.settlement.PayBalanceLackDialog;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.settlement.PaySuccessActivity;
import com.rendanix.global.ui.activity.usercenter.order.OrderActivity;
import com.rendanix.global.ui.dialog.PredepositCardRuleDialog;
import com.rendanix.global.ui.widget.pay.PayCallback;
import com.rendanix.global.ui.widget.popwindow.MessageDialog;
import com.rendanix.global.ui.widget.popwindow.PayPaypopupWindow;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.pay.PayChannel;
import com.rendanix.global.utils.pay.PayManager;
import com.rendanix.tools.Utils.DateUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 合并支付Fragment
 */
public final class MergePayFragment extends BaseFragment implements View.OnClickListener,
        OrderPayCallback.OrderPayKeyResultCallback, PayPwdCallback.PayPwdCheckCallback,
        PayCallback, PayManager.PayCallback {

    /**
     * ID of original orders of merge pay
     */
    private static final String EXTRA_ORDER_IDS = "extra_order_ids";

    /**
     * last pay method code
     */
    private static final String EXTRA_LAST_PAY_METHOD = "extra_last_pay_method";

    /**
     * Preference key for the last channel type used: onClick writes it after pay-now is pressed,
     * and initViews reads it back, with a default of 2, to preselect a channel on the next visit.
     */
    private static final String KEY_PREFERENCES_LAST_PAY = "key_preferences_last_pay";

    private View rootView;

    private RecyclerView orderRecyclerView;
    /**
     * Password entry popup, shown only for channel type 11. When input finishes it calls
     * onInputFinish, which starts verification.
     */
    private PayPaypopupWindow payPopupWindow;

    private SelectPayWayView selectPayWayView;

    /**
     * Verifies the typed pay password and answers through onPasswordVerified or
     * onPasswordVerifyError. It is created in initData.
     */
    private PayPasswordVerifyPresenter payPasswordPresenter;

    /**
     * Loads the channel list (onPaymentsLoaded / onPaymentsFailed) and submits payments
     * (onPayKeyLoaded / onPayKeyFailed). initData must create it before onPageReady calls
     * loadPayments.
     */
    private PaymentPresenter2 payOrderPresenter;

    /**
     * Created in onPageReady. Before each payment, onClick and onRefresh hand it the selected
     * group's payList, and getSelectedChannel is later read from that list.
     */
    private PayManager payWayHelper;
    private TextView dayText;
    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;
    private TextView timeFirstText;
    private TextView timeLastText;
    private TextView payNowButton;
    private View footCountLayout;
    private View mergeFootCountLayout;

    /**
     * Groups being paid, taken from payData.tradeObjectList. onRefresh removes paid groups from
     * this same list, and the group adapter displays it.
     */
    private List<OrderPayInfoBean.PayGroupItem> payGroups;

    private CountDownTimer countDownTimer;

    /**
     * Set once the countdown finishes. After that, pay-now only shows a toast and channel changes
     * no longer rewrite the button text.
     */
    private boolean timedOut = false;
    private boolean fromOrderList = false;
    private boolean distributionOrder;

    private ArrayList<String> orderIds;
    /**
     * Channel type to preselect, read from preferences rather than from the EXTRA_LAST_PAY_METHOD
     * argument.
     */
    private int lastPayMethod;

    /**
     * Page path sent with tracking events and to the success page. It is assigned only when the
     * host intent carries ref_page, so it can stay null.
     */
    private String biPayPageType;
    private OrderPayInfoBean.Data payData;
    private BaseQuickAdapter<OrderPayInfoBean.PayGroupItem, BaseViewHolder> groupAdapter;
    private View coverView;

    /**
     * @param lastPayMethod last pay method
     * @return fragment of MergePayFragment
     */
    public static MergePayFragment newInstance(@NonNull OrderPayInfoBean.Data result, @NonNull ArrayList<String> orderIds,
                                               @Nullable String lastPayMethod, boolean distributionOrder, boolean orderList) {
        Bundle extras = new Bundle();
        extras.putSerializable("result", result);
        extras.putStringArrayList(EXTRA_ORDER_IDS, orderIds);
        extras.putString(EXTRA_LAST_PAY_METHOD, lastPayMethod);
        extras.putBoolean("extra_order_list", orderList);
        extras.putBoolean("extra_distribution_order", distributionOrder);

        MergePayFragment mergePayFragment = new MergePayFragment();
        mergePayFragment.setArguments(extras);
        return mergePayFragment;
    }

    /**
     * 设置支付订单内容
     *
     * @param orders orders
     */
    private void setupGoodsList(List<OrderPayInfoBean.OrderItemsListBean> orders, RecyclerView recyclerView) {
        BaseQuickAdapter adapter;
        // A null tag means this RecyclerView has never been set up, so the layout manager and
        // adapter are attached only on that first call.
        if (recyclerView.getTag() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            adapter = new BaseQuickAdapter<OrderPayInfoBean.OrderItemsListBean, BaseViewHolder>(R.layout.item_pay_way_type_order_goods) {
                @Override
                protected void convert(BaseViewHolder helper, OrderPayInfoBean.OrderItemsListBean item) {
                    bindGoodsItem(helper, item);
                }

                protected void bindGoodsItem(BaseViewHolder helper, OrderPayInfoBean.OrderItemsListBean item) {
                    SimpleDraweeView goodsImageView = (SimpleDraweeView) helper.getView(R.id.pay_way_order_goods_name);
                    ImageLoader.displayImage(goodsImageView, item.imageUrl);
                    helper.setText(R.id.pay_way_order_goods_count, item.buyNum + "");
                }
            };
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            adapter = (BaseQuickAdapter) recyclerView.getTag();
        }
        adapter.setNewData(orders);
    }


    /**
     * Same tag-cached adapter pattern as setupGoodsList, but vertical and one row per order. Each
     * row fills its nested goods RecyclerView through setupGoodsList.
     */
    private void setupOrderList(List<OrderPayInfoBean.OrdersBean> orders, RecyclerView recyclerView) {
        BaseQuickAdapter adapter;
        if (recyclerView.getTag() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new BaseQuickAdapter<OrderPayInfoBean.OrdersBean, BaseViewHolder>(R.layout.item_pay_way_type_order_detail) {
                @Override
                protected void convert(BaseViewHolder helper, OrderPayInfoBean.OrdersBean item) {
                    bindOrderItem(helper, item);
                }

                protected void bindOrderItem(BaseViewHolder helper, OrderPayInfoBean.OrdersBean item) {
                    if (null != item) {
                        // A null warehouse name is shown as empty text.
                        helper.setText(R.id.pay_way_order_entrepot, item.warehouseName == null ? "" : item.warehouseName);
                        helper.setText(R.id.pay_way_order_orderid, item.orderId + "");
                        setupGoodsList(item.orderItemsList, (RecyclerView) helper.getView(R.id.recyclerview));
                    }
                }
            };
            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        } else {
            adapter = (BaseQuickAdapter) recyclerView.getTag();
        }
        adapter.setNewData(orders);
    }

    /**
     * Flattens every order's goods into one list with a single entry per goodsId, summing buyNum
     * on repeats. For example, order A with goods 7 ×2 and order B with goods 7 ×1 and 9 ×4 yields
     * two entries: goods 7 with B's 1 added to its count, and goods 9.
     */
    private List<OrderPayInfoBean.OrderItemsListBean> mergeOrderItems(List<OrderPayInfoBean.OrdersBean> orders) {
        List<OrderPayInfoBean.OrderItemsListBean> all = new ArrayList<>();
        for (OrderPayInfoBean.OrdersBean order : orders) {
            for (OrderPayInfoBean.OrderItemsListBean newItem : order.orderItemsList) {
                boolean contains = false;
                // Linear scan of the result for a matching goodsId, so the cost grows with the
                // square of the number of distinct goods.
                for (OrderPayInfoBean.OrderItemsListBean item : all) {
                    if (item.goodsId == newItem.goodsId) {
                        // contains the item, merge the count
                        item.buyNum += newItem.buyNum;
                        contains = true;
                        break;
                    }
                }
                // The first occurrence of a goods is stored as its clone(). If cloning throws, the
                // exception is only printed and that goods is left out of the list.
                if (!contains) {
                    try {
                        all.add(newItem.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return all;
    }


    /**
     * Builds the adapter for the group list. Each row shows a group's name, total, select mark,
     * expand arrow and de-duplicated goods. Taps on those child views either change the selected
     * group or toggle whether its goods are shown.
     */
    private void initPayGroupAdapter() {
        groupAdapter = new BaseQuickAdapter<OrderPayInfoBean.PayGroupItem, BaseViewHolder>(R.layout.item_pay_way_type_order) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderPayInfoBean.PayGroupItem item) {
                bindPayGroupItem(helper, item);
            }

            protected void bindPayGroupItem(BaseViewHolder helper, OrderPayInfoBean.PayGroupItem item) {
                //绑定单个商家信息
                helper.setText(R.id.pay_type_name, item.orderName);
                helper.addOnClickListener(R.id.pay_type_name);
                //绑定单个商家总额信息
                helper.setText(R.id.pay_money_text, item.realPaymentTotal + "");
                helper.addOnClickListener(R.id.pay_money_text);

                //绑定单个商家布局箭头综合
                helper.setImageResource(R.id.pay_selelct_order, item.isSelect ? R.mipmap.pay_selected_small : R.mipmap.pay_default_small);
                helper.setImageResource(R.id.pay_right_dwn, item.isDwn ? R.mipmap.arrow_order_up : R.mipmap.arrow_order_down);
                helper.addOnClickListener(R.id.pay_selelct_order);
                helper.addOnClickListener(R.id.pay_way_dwn_layout);

                //绑定单个订单信息 去重！
                RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.re_orderdetail);
                List<OrderPayInfoBean.OrderItemsListBean> distinctResult = mergeOrderItems(item.orders);
                setupGoodsList(distinctResult, recyclerView);
                recyclerView.setVisibility(item.isDwn ? View.VISIBLE : View.GONE);

                // Every bind of the selected group pushes its channels to the footer's channel
                // picker, so the picker follows the selection after any full refresh.
                if (item.isSelect) {
                    selectPayWayView.setData(item.payList);
                }

                // Rounded top background for the first group and rounded bottom for the last. With
                // a single group, index 0 wins and only the top shape is used.
                if (payGroups.indexOf(item) == 0) {
                    helper.setBackgroundRes(R.id.item_pay_way_bg, R.drawable.shape_pay_order_top_bg);
                } else if (payGroups.indexOf(item) == payGroups.size() - 1) {
                    helper.setBackgroundRes(R.id.item_pay_way_bg, R.drawable.shape_pay_order_bottom_bg);
                } else {
                    helper.setBackgroundColor(R.id.item_pay_way_bg, mContext.getResources().getColor(R.color.white));
                }
            }
        };

        groupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderPayInfoBean.PayGroupItem item = payGroups.get(position);
                if (item != null) {
                    switch (view.getId()) {
                        case R.id.pay_selelct_order:
                        case R.id.pay_type_name:
                            // Tapping the group that is already selected does nothing. Otherwise
                            // all flags are cleared first, which keeps exactly one group selected
                            // for onClick and payWithChannel to find.
                            if (!item.isSelect) {
                                for (OrderPayInfoBean.PayGroupItem payGroup : payGroups) {
                                    payGroup.isSelect = false;
                                }
                                item.isSelect = true;
                                groupAdapter.notifyDataSetChanged();

                                selectPayWayView.setData(item.payList);
                            }
                            break;
                        case R.id.pay_way_dwn_layout:
                        case R.id.pay_money_text:
                            // Expanding or collapsing works by toggling isDwn and rebinding. The
                            // bind step then sets the goods list visibility and the arrow icon.
                            item.isDwn = !item.isDwn;
                            groupAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });

        orderRecyclerView.setAdapter(groupAdapter);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitleWithColors("",
                R.mipmap.icon_back,
                R.color.white,
                R.color.black);
        getHeaderLayout().getBottomLine().setVisibility(View.GONE);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        // All arguments come from newInstance. payData may be missing, in which case payGroups
        // stays null.
        fromOrderList = getArguments().getBoolean("extra_order_list", false);
        payData = (OrderPayInfoBean.Data) getArguments().getSerializable("result");
        orderIds = getArguments().getStringArrayList(EXTRA_ORDER_IDS);
        lastPayMethod = SpUtils.getInt3(KEY_PREFERENCES_LAST_PAY, 2);
        distributionOrder = getArguments().getBoolean("extra_distribution_order", false);

        if (payData != null) {
            payGroups = payData.tradeObjectList;
        }

        // A page view is tracked only when the host intent carries ref_page. More than one group
        // counts as the merge-pay page; otherwise it counts as the single-order page.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().hasExtra("ref_page")) {
            referrerPage = getActivity().getIntent().getStringExtra("ref_page");
            biPayPageType = PageRoute.PAY_ORDER.getPagePath();
            String pageCode = PageRoute.PAY_ORDER.getRouteCode();
            if (payGroups != null && payGroups.size() > 1) {
                biPayPageType = PageRoute.PAY_MERGE.getPagePath();
                pageCode = PageRoute.PAY_MERGE.getRouteCode();
            }
            EventTracker.trackPageView(getActivity(), pageCode, biPayPageType, referrerPage);
        }

        orderRecyclerView = (RecyclerView) recycler.findView(R.id.merge_pay_recycler_view);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        payPopupWindow = new PayPaypopupWindow(activity);
        payPopupWindow.setOnFinishInputListener(this);

        payNowButton = (TextView) recycler.findView(R.id.fragment_merge_pay_foot_pay_now);
        payNowButton.setOnClickListener(this);

        // The adapter must exist before the header and footer can be added to it. The footer also
        // creates selectPayWayView, which the adapter's bind code uses.
        initPayGroupAdapter();

        initHeaderView();

        initFooterView();

        coverView = recycler.findView(R.id.fragment_merge_pay_cover);
    }

    /**
     * Adds the header. With exactly one group it shows that group's paymentTotal, formatted with a
     * smaller decimal part. Otherwise it shows payData.tips, or hides the tips view when they are
     * empty.
     */
    private void initHeaderView() {
        View header = layoutInflater.inflate(R.layout.fragment_merge_pay_header, null);
        groupAdapter.addHeaderView(header);

        TextView priceView = (TextView) header.findViewById(R.id.fragment_merge_pay_header_price);
        TextView tipsView = (TextView) header.findViewById(R.id.fragment_merge_pay_foot_tips);
        if (payGroups != null && payGroups.size() == 1) {
            priceView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.GONE);


            // 设置商品总计，带有特殊格式处理
            priceView.setText(MoneyFormatter.spanDecimalSmall(payGroups.get(0).paymentTotal));
        } else {
            priceView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(payData.tips)) {
                tipsView.setText(payData.tips);
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the footer, which holds the countdown, the channel picker and the announcement row. The
     * countdown text gets 5dp top padding for zero or one group and 20dp for several.
     */
    private void initFooterView() {
        View footer = layoutInflater.inflate(R.layout.fragment_merge_pay_foot, null);
        groupAdapter.addFooterView(footer);

        footCountLayout = footer.findViewById(R.id.fragment_merge_pay_foot_count_layout);
        timeFirstText = (TextView) footer.findViewById(R.id.time_comm_text_first);
        timeLastText = (TextView) footer.findViewById(R.id.time_comm_text_last);

        if (payGroups == null || payGroups.size() <= 1) {
            timeFirstText.setPadding(0, ScreenUtils.dp2px(5), 0, 0);
            timeLastText.setPadding(0, ScreenUtils.dp2px(5), 0, 0);
        } else {
            timeFirstText.setPadding(0, ScreenUtils.dp2px(20), 0, 0);
            timeLastText.setPadding(0, ScreenUtils.dp2px(20), 0, 0);
        }
        mergeFootCountLayout = footer.findViewById(R.id.merge_pay_foot_count_layout);
        dayText = (TextView) footer.findViewById(R.id.merge_pay_foot_time_day);
        hourText = (TextView) footer.findViewById(R.id.merge_pay_foot_time_hour);
        minuteText = (TextView) footer.findViewById(R.id.merge_pay_foot_time_minute);
        secondText = (TextView) footer.findViewById(R.id.merge_pay_foot_time_second);

        selectPayWayView = (SelectPayWayView) footer.findViewById(R.id.fragment_merge_pay_foot_select_pay_type_view);
        selectPayWayView.setStatInfo(referrerPage, biPayPageType);
        // A channel picked in the picker relabels the pay-now button with the channel title and
        // the first group's paymentTotal. This stops once the order has timed out.
        selectPayWayView.setListener(new SelectPayWayView.PayWaySelectListener() {
            @Override
            public void onPayWaySelected(PayChannel pay) {
                if (!timedOut) {
                    String finalAmount = pay.title.endsWith("") ? pay.title : pay.title + "";
                    payNowButton.setText(finalAmount + "" + payGroups.get(0).paymentTotal);
                }
            }
        });

        LinearLayout llTip = (LinearLayout) footer.findViewById(R.id.ll_tip);
        // The announcement title is set only when non-empty, and the row's visibility follows
        // isEnable alone. A tap opens the rule dialog only when a detail text exists.
        if (!TextUtils.isEmpty(payData.globalPayAnnouncement.getTitle())) {
            TextView TvTip = (TextView) footer.findViewById(R.id.tv_tip);
            TvTip.setText(payData.globalPayAnnouncement.getTitle());
        }
        llTip.setVisibility(payData.globalPayAnnouncement.isEnable() ? View.VISIBLE : View.GONE);
        llTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payData.globalPayAnnouncement != null && !TextUtils.isEmpty(payData.globalPayAnnouncement.getDetail())) {
                    PredepositCardRuleDialog predepositCardRuleDialog = PredepositCardRuleDialog.newInstance("", payData.globalPayAnnouncement.getDetail());
                    predepositCardRuleDialog.show(getActivity().getFragmentManager(), "PredepositCardRuleDialog");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and then reused. It is detached from any previous
        // parent before being returned, because an Android view can only have one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_merge_pay, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 设置支付方式列表, 将每个订单比如默认的支付列表均拷贝一份于payList
     *
     * @param channels pay channels
     */
    private void applyPaymentMethods(List<PayChannel> channels) {
        for (OrderPayInfoBean.PayGroupItem payGroup : payGroups) {
            if (payGroup.payList == null) {
                payGroup.payList = new ArrayList<>();
            }
            // In the null case, the defaults are appended without clearing, so the list keeps any
            // entries it already had.
            if (channels == null) {
                payGroup.payList.addAll(PayManager.getDefaultChannels());
            } else {
                payGroup.payList.clear();
                payGroup.payList.addAll(channels);
            }
            Map payWay = payGroup.unSupportPaymentmethod;
            if (payWay != null) {
                Set<String> keys = payWay.keySet();
                // Each key of unSupportPaymentmethod is parsed as an int channel type, and the
                // first channel with that type is removed. The break leaves the loop right after
                // the removal, before the iterator is used again.
                for (String key : keys) {
                    for (PayChannel channel : payGroup.payList) {
                        if (Integer.parseInt(key) == channel.type) {
                            payGroup.payList.remove(channel);
                            break;
                        }
                    }
                }
            }
            selectPayWayView.setData(payGroups.get(0).payList);
            selectPaymentByCode(lastPayMethod, payGroup.payList);
        }
    }

    /**
     * 设置选择的支付方式
     *
     * @param code     code of payment method
     * @param channels channels
     */
    private void selectPaymentByCode(int code, List<PayChannel> channels) {
        boolean equal = false;
        for (PayChannel channel : channels) {
            if (channel.type == code) {
                equal = true;
                channel.selected = true;
                if (payGroups != null && payGroups.size() == 1) {
                    String finalAmount = channel.title.endsWith("") ? channel.title : channel.title + "";
                    payNowButton.setText(finalAmount + "" + payGroups.get(0).paymentTotal);
                }
            } else {
                channel.selected = false;
            }
        }
        if (!equal) {
            selectPaymentByCode(channels.get(0).type, channels);
        }
    }

    @Override
    public void onPageReady() {
        // PayManager is built here, before the channels arrive. Loading stays on screen until
        // onPaymentsLoaded or onPaymentsFailed hides it.
        payWayHelper = new PayManager(activity, this);
        showLoading(false, "");
        payOrderPresenter.loadPayments("");

        // Remaining time in ms. A positive remainCancelTime is used as is. Otherwise it is
        // timeoutEndTime minus the server-adjusted clock (timeOffset + now): end 1,000,000, now
        // 900,000 and offset 40,000 give 60,000, which is 60 one-second ticks. An unparsable end
        // time leaves 0.
        long remain = 0;
        if (payData.remainCancelTime > 0) {
            remain = payData.remainCancelTime;
        } else {
            try {
                remain = Long.parseLong(payData.timeoutEndTime) - (HttpRequestHelper.timeOffset + System.currentTimeMillis());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Negative values are clamped to 0. A zero duration sends the CountDownTimer straight to
        // onFinish, so an order that has already expired shows the timeout dialog at once.
        if (remain < 0) {
            remain = 0;
        }

        countDownTimer = new CountDownTimer(remain, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks are ignored once the fragment is detached. The formatted countdown must
                // split into exactly three colon-separated parts, and the first part is divided
                // again into day and hour. Any other shape hides the countdown row.
                if (getActivity() != null) {
                    timeFirstText.setText("");
                    String time = DateUtils.formatCountdown(millisUntilFinished);
                    String[] parts = time.split(":");
                    if (parts.length == 3) {
                        if (parts[0].contains("")) {
                            String[] dayHour = parts[0].split("");
                            if (dayHour.length == 2) {
                                dayText.setText(dayHour[0] + "");
                                hourText.setText(dayHour[1]);
                                minuteText.setText(parts[1]);
                                secondText.setText(parts[2]);
                                mergeFootCountLayout.setVisibility(View.VISIBLE);
                            } else
                                mergeFootCountLayout.setVisibility(View.GONE);
                        } else {
                            // When the first part is not divided into day and hour, it is shown as
                            // hours and the day field is hidden.
                            dayText.setVisibility(View.GONE);
                            hourText.setText(parts[0]);
                            minuteText.setText(parts[1]);
                            secondText.setText(parts[2]);
                            mergeFootCountLayout.setVisibility(View.VISIBLE);
                        }
                    } else
                        mergeFootCountLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                if (getActivity() != null) {
                    timedOut = true;
                    showOrderTimeoutDialog();
                }
            }
        };
        countDownTimer.start();
        // The first group starts out selected, so the adapter's bind code and onClick always find
        // a selected group.
        payGroups.get(0).isSelect = true;

        // With several groups the list shows each group. With one group the list is left without
        // rows, and the picker gets that group's channels directly.
        if (payGroups != null && payGroups.size() > 1) {
            groupAdapter.setNewData(payGroups);
        } else {
            groupAdapter.setNewData(null);

            selectPayWayView.setData(payGroups.get(0).payList);
        }
    }

    @Override
    public void initData() {
        // Both presenters are created with lifecycleBinder. onPageReady needs payOrderPresenter to
        // exist already.
        payPasswordPresenter = new PayPasswordVerifyPresenter(this, lifecycleBinder);
        payOrderPresenter = new PaymentPresenter2(this, lifecycleBinder);
    }

    /**
     * Pays the first selected group with the given channel. For a group with orderType 1 and a
     * type 2 channel whose title equals the literal, a confirm dialog with the alipay_tip text
     * comes first, and submission happens only on confirm. Every other case submits immediately.
     */
    private void payWithChannel(final PayChannel channel) {
        OrderPayInfoBean.PayGroupItem selected = null;
        for (OrderPayInfoBean.PayGroupItem payGroup : payGroups) {
            if (payGroup.isSelect) {
                selected = payGroup;
                break;
            }
        }
        if (selected != null) {
            if (selected.orderType == 1) {
                if ("".equals(channel.title) && channel.type == 2) {
                    final OrderPayInfoBean.PayGroupItem groupItem = selected;
                    AlertDialogManager.getInstance().showConfirmDialog(activity,
                            ResUtils.getString(R.string.alipay_tip),
                            "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitPaymentForGroup(channel, groupItem);
                                }
                            });
                } else {
                    submitPaymentForGroup(channel, selected);
                }
            } else {
                submitPaymentForGroup(channel, selected);
            }
        }
    }

    /**
     * submit payment for group
     *
     * @param channel channel
     * @param group   group
     */
    private void submitPaymentForGroup(PayChannel channel, @NonNull OrderPayInfoBean.PayGroupItem group) {
        // A null channel, such as PayManager having no selection, stops here before anything is
        // tracked or sent.
        if (channel == null) {
            return;
        }
        // Builds two id strings by adding a separator before each id and stripping the leading one
        // afterwards. Orders 11 and 12 give "11_12" for tracking and "11,12" for the report; null
        // orders are skipped.
        StringBuilder mergeOrderIds = new StringBuilder();
        StringBuilder corssIds = new StringBuilder();
        if (group.orders != null) {
            for (OrderPayInfoBean.OrdersBean order : group.orders) {
                if (order != null) {
                    mergeOrderIds.append("_");
                    mergeOrderIds.append(order.orderId);
                    corssIds.append(",");
                    corssIds.append(order.orderId);
                }
            }
        }
        if (mergeOrderIds.toString().startsWith("_") && mergeOrderIds.length() > 1) {
            mergeOrderIds = new StringBuilder(mergeOrderIds.substring(1));
        }

        if (corssIds.toString().startsWith(",") && corssIds.length() > 1) {
            corssIds = new StringBuilder(corssIds.substring(1));
        }

        EventTracker.trackEvent(context, "", "", "", 0, "", mergeOrderIds.toString(), referrerPage, biPayPageType, PageRoute.PAY_SUCCESS.getPagePath());
        // 收银台 点击支付按钮（确认支付）
        payOrderPresenter.submitPayment(group.orderType + "",
                payData.payToken,
                channel.type + "",
                group.realDiscountTotal,
                group.realPaymentTotal,
                group.sign,
                payData.tokenSign,
                group.tradeCode,
                group.tradeStatus + "",
                group.tradeType + "");


        //数数上报
        JSONObject object = new JSONObject();
        // This report runs after submission. Any failure here, such as null orders or a
        // realPaymentTotal that is not a number, is caught and printed and does not affect the
        // payment already sent. count sums buyNum over all goods, and the map's size counts
        // distinct goodsIds.
        try {
            object.put("", corssIds.toString());
            object.put("", group.orders.size());
            int count = 0;
            Map map = new HashMap();
            for (OrderPayInfoBean.OrdersBean order : group.orders) {
                for (OrderPayInfoBean.OrderItemsListBean goods : order.orderItemsList) {
                    count += goods.buyNum;
                    if (!map.keySet().contains(goods.goodsId)) {
                        map.put(goods.goodsId, true);
                    }
                }
            }
            object.put("", map.size());
            object.put("", count);
            object.put("", Double.parseDouble(group.realPaymentTotal));
            object.put("", "");
            object.put("", channel.title);

            EventReporter.getInstance().onEventWithParams(null, EventNames.PAY_SUBMIT, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_merge_pay_foot_pay_now) {
            // After the countdown ends, payment is refused with a toast.
            if (timedOut) {
                ToastUtils.show(activity, ResUtils.getString(R.string.order_pay_cancel));
                return;
            }
            OrderPayInfoBean.PayGroupItem seleted = null;
            // This loop has no break, so the last selected group wins. The selection code keeps
            // only one group selected.
            for (OrderPayInfoBean.PayGroupItem payGroupsitem : payGroups) {
                if (payGroupsitem.isSelect) {
                    seleted = payGroupsitem;
                }
            }
            if (seleted == null) {
                return;
            }
            // PayManager must get this group's channels before payment, because onPasswordVerified
            // and onPayKeyLoaded read getSelectedChannel from them.
            payWayHelper.setChannels(seleted.payList);

            for (PayChannel payChannel : seleted.payList) {
                if (payChannel.selected) {
                    // Type 11 only opens the password popup, and payment continues after
                    // verification through onInputFinish and then onPasswordVerified. Any other
                    // selected type pays at once. The type is saved either way, even if payment is
                    // later cancelled or fails.
                    if (payChannel.type == 11) {
                        payPopupWindow.show(orderRecyclerView);
                    } else {
                        payWithChannel(payChannel);
                    }
                    SpUtils.putInt2(KEY_PREFERENCES_LAST_PAY, payChannel.type);
                    break;
                }
            }
        }
    }

    @UiThread
    @Override
    public void onRefresh() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 订单原始数量为1，则支付成功后打开成功支付窗口，否则更新列表内选中支付信息
                    if (payGroups.size() == 1) {
                        AppDataManager.getInstance().notifyRefreshOrder("NOTIFY_REFRESH_ORDER");

                        jumpToPaySuccess();
                    } else {
                        // 删除订单列表中已选订单信息
                        payGroups.remove(findSelectedGroupIndex());
                        // 设置新的选中项目
                        for (OrderPayInfoBean.PayGroupItem payGroup : payGroups) {
                            payGroup.isSelect = false;
                        }

                        OrderPayInfoBean.PayGroupItem selectPayGroupItem = payGroups.get(0);
                        if (selectPayGroupItem != null) {
                            selectPayGroupItem.isSelect = true;
                            payWayHelper.setChannels(selectPayGroupItem.payList);
                        }
                        groupAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /*
    * 跳转成功跳转页
    */
    private void jumpToPaySuccess() {
        if (activity instanceof PayOrderActivity && ((PayOrderActivity) activity).webPay) {
            Intent intent = new Intent();
            activity.setResult(999, intent);
            activity.finish();
        } else {
            OrderPayInfoBean.PayGroupItem payGroupItem = payGroups.get(0);
            Intent intent = new Intent(activity, PaySuccessActivity.class);
            intent.putExtra("extra_order_list", fromOrderList);
            intent.putExtra("extra_order_id", orderIds);
            intent.putExtra("extra_distribution_order", distributionOrder);
            intent.putExtra("ref_page", biPayPageType);
            if (activity instanceof PayOrderActivity) {
                intent.putExtra("extra_presell_type", ((PayOrderActivity) activity).presellType);
            }
            if (null != payGroupItem && payGroupItem.orders != null) {
                List<Long> shopIds = new ArrayList<>();
                for (OrderPayInfoBean.OrdersBean order : payGroupItem.orders) {
                    if (order != null) {
                        long sId = order.shopId;
                        shopIds.add(sId);
                    }
                }
                intent.putExtra("extra_shop_id", (ArrayList) shopIds);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public void showError(final String error) {
        if (activity != null) {
            // Posted to the UI thread because presenters may report errors from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(appContext, error);
                }
            });
        }
    }

    @Override
    public void showToast(String msg) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setMessage(msg);
        messageDialog.show();
    }

    @Override
    public PayManager getPayManager() {
        return payWayHelper;
    }

    /**
     * After verification succeeds, the popup is cleared and closed, then payment continues with
     * PayManager's selected channel, which is the one chosen when pay-now was pressed.
     */
    @Override
    public void onPasswordVerified(PayPwdBean data) {
        hideLoading();
        payPopupWindow.clearInput();
        if (payPopupWindow.isShowing()) {
            payPopupWindow.dismiss();
        }
        payWithChannel(payWayHelper.getSelectedChannel());
    }

    @Override
    public void onPasswordVerifyError(String error) {
        hideLoading();
        payPopupWindow.clearInput();
        ToastUtils.show(activity, error);
    }

    @Override
    public void onInputFinish() {
        showLoading(false, "");
        payPasswordPresenter.verifyPayPassword(payPopupWindow.getPassword());
    }

    @Override
    public void onPaymentsLoaded(PaymentsBean bean) {
        hideLoading();
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            List<PayChannel> channels = new ArrayList<>();
            for (PaymentsBean.Payments payments : bean.data) {
                PayChannel payChannel = new PayChannel();
                payChannel.type = payments.code;
                payChannel.payDesc = payments.discountAd;
                payChannel.title = payments.name;
                payChannel.payCode = payments.iconUrl;
                channels.add(payChannel);
            }
            applyPaymentMethods(channels);
        }
    }

    @Override
    public void onPaymentsFailed(String data) {
        hideLoading();
        ToastUtils.show(activity, data);
    }

    /**
     * Returns the position of the first selected non-null group, or -1 when none is selected.
     */
    private int findSelectedGroupIndex() {
        int groupCount = payGroups.size();
        for (int pos = 0; pos < groupCount; pos++) {
            OrderPayInfoBean.PayGroupItem groupItem = payGroups.get(pos);
            if (groupItem != null && groupItem.isSelect) {
                return pos;
            }
        }
        return -1;
    }

    @Override
    public void onPayKeyLoaded(PayKeyBean data) {
        hideLoading();
        final PayChannel channel = payWayHelper.getSelectedChannel();
        if (channel.type == 11) {
            ResponseBean response = new Gson().fromJson(data.paykey, ResponseBean.class);
            if (response != null && !TextUtils.isEmpty(response.code)) {
                if ("1".equals(response.code)) {
                    onRefresh();
                } else if ("0".equals(response.code)) {
                    if ("预存款余额不足".equals(response.msg)) {
                        new PayBalanceLackDialog(getContext()).show();
                    } else {
                        ToastUtils.showError(activity, response.msg);
                    }
                }
            }
            return;
        }
        payWayHelper.pay2(channel.type, data.paykey);
    }

    @Override
    public void onPayKeyFailed(String error) {
        hideLoading();
        ToastUtils.show(activity, error);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so no tick or onFinish can reach the views or show the timeout
        // dialog after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Asks the user to confirm leaving the cashier. The remaining time is worked out as in
     * onPageReady but without the parse guard, and it is shown as days, hours and minutes when
     * formatCountdownFull yields four parts, or hours and minutes when it yields three, without
     * seconds. Status 2 replaces that message with a fixed one.
     */
    public void back() {
        long l = 0;
        if (payData.remainCancelTime > 0) {
            l = payData.remainCancelTime;
        } else {
            l = Long.parseLong(payData.timeoutEndTime) - (System.currentTimeMillis() + HttpRequestHelper.timeOffset);
        }
        if (l < 0) {
            l = 0;
        }
        String time = "";

        String countDownTimer = DateUtils.formatCountdownFull(l);
        String[] split = countDownTimer.split(":");
        if (split.length == 4) {
            String day = split[0];
            if (!TextUtils.isEmpty(day)) {
                time += day + "";
            }
            String hour = split[1];
            if (!TextUtils.isEmpty(hour)) {
                time += hour + "";
            }
            String minute = split[2];
            if (!TextUtils.isEmpty(minute)) {
                time += minute + "";
            }
        } else if (split.length == 3) {
            String hour = split[0];
            if (!TextUtils.isEmpty(hour)) {
                time += hour + "";
            }
            String minute = split[1];
            if (!TextUtils.isEmpty(minute)) {
                time += minute + "";
            }
        }

        String msg = String.format("您的订单在%s内未支付将被取消，请尽快完成支付", time);
        if (payData.status == 2) {
            msg = "超过支付时效后订单将被取消，请尽快完成支付";
        }
        ConfirmDialogManager.getInstance().showConfirmDialog(context, "确认要离开收银台吗？",
                msg,
                "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On leaving, the order list opens on type 1 unless this screen was
                        // reached from the order list, and the host activity always closes.
                        EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, biPayPageType, "");
                        if (!fromOrderList) {
                            Intent intent = new Intent(context, OrderActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
                            startActivity(intent);
                        }
                        getActivity().finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.trackEvent(context, "", "", "", 0, "", "", referrerPage, biPayPageType, "");
                    }
                });
    }

    /**
     * Draws the view in grayscale by setting saturation 0 on a hardware layer paint.
     */
    private void applyGrayFilter(View view) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    private void showOrderTimeoutDialog() {

        // The order lists are told to refresh first, since the order has been cancelled.
        // Confirming then opens the order list on type 0 unless this screen came from there, and
        // closes the host activity.
        AppDataManager.getInstance().notifyRefreshOrder("NOTIFY_REFRESH_ORDER");
        ConfirmDialogManager.getInstance().showCancelableConfirmDialog(context,
                "",
                "很抱歉，订单支付超时，已自动取消，请重新下单",
                "", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!fromOrderList) {
                            Intent intent = new Intent(context, OrderActivity.class);
                            intent.putExtra("type", 0);
                            intent.putExtra("ref_page", PageRoute.PAY_SUCCESS.getPagePath());
                            startActivity(intent);
                        }
                        getActivity().finish();
                    }
                }, null, false);
    }
}
