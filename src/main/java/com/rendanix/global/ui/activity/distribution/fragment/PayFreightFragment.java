/*
 * Shows the freight payment step for a distribution order: a list of the order's items, the total
 * freight, and a pay button. An int state chooses between an empty hint layout and the pay layout.
 * The state comes from setState, or is forced to 4 once order detail arrives. Order detail is
 * either pushed in through showOrderDetail or fetched by showEmptyLayout through
 * DeliverOrderDetailModel, and both paths store it, take its deliveryOrderId and refresh the list
 * and price. Tapping pay sends that id through AddOrderModel, and on success the returned ids are
 * passed to PayOrderActivity.
 */
package com.rendanix.global.ui.activity.distribution.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.ui.activity.distribution.DistributionServiceActivity;
import com.rendanix.global.ui.activity.distribution.contract.DeliverOrderContract;
import com.rendanix.global.ui.activity.distribution.contract.AddOrderContract;
import com.rendanix.global.ui.activity.distribution.model.DeliverOrderDetailModel;
import com.rendanix.global.ui.activity.distribution.model.AddOrderModel;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.recycler.DividerItemDecoration;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:支付运费页面
 */
public class PayFreightFragment extends BaseFragment implements View.OnClickListener, DeliverOrderContract.DeliverOrderView,
        AddOrderContract.AddOrderView, ItemClickListener, PullRefreshListener {

    /**
     * The default 0 matches no case in registerNetworkReceiver, so it shows the empty layout
     * without changing its image or hint.
     */
    private int state;// 1、2-未确认收货信息 3-未打包 4-待支付

    /**
     * Inflated once and reused across onCreateView calls; every view lookup in this class goes
     * through it.
     */
    private View rootView;
    private TextView freightMoneyView;
    /**
     * Reused for each AddOrderModel result and cleared before refilling, so ids from an earlier
     * tap do not carry over.
     */
    private ArrayList<String> orderIds;
    /**
     * Last order detail received; refreshItemsAndPrice does nothing while it or its data is null.
     */
    private DeliverOrderDetailBean orderDetail;

    /**
     * Zero until an order detail with data arrives. onClick ignores taps while it is zero or
     * negative, and showEmptyLayout then falls back to the activity's id.
     */
    private long deliveryOrderId;

    /**
     * Created lazily in initData; onClick calls it, so initData must have run before the pay
     * button is tapped.
     */
    private AddOrderModel presenter;

    private RefreshLoadRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    /**
     * The list handed to the adapter; it is refreshed in place, so the adapter keeps the same
     * reference.
     */
    private List<DeliverOrderDetailBean.DataBean.ItemListBean> itemList;

    // 空布局
    private ImageView emptyImage;
    private TextView emptyHint;


    /**
     * Returns a new instance with an empty argument Bundle; nothing in this class reads those
     * arguments.
     */
    public static PayFreightFragment bindEmptyLayoutListeners() {
        Bundle bundle = new Bundle();
        PayFreightFragment f = new PayFreightFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Both lists exist from construction, so bindItem, the adapter and onOrderAdded can use them
     * before any data arrives.
     */
    public PayFreightFragment() {
        itemList = new ArrayList<>();
        orderIds = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment's view is recreated, the cached view is reused. It is first detached
        // from any old parent, because Android throws when a view that already has a parent is
        // added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pay_freight, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        recyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.refresh_load_recyclerview);
        // This fragment is passed as the PullRefreshListener, whose onRefresh and onLoadMore here
        // do nothing.
        recyclerView.init(this, false, false);
        RecyclerView reView = recyclerView.getRecyclerView();
        reView.setLayoutManager(new LinearLayoutManager(getActivity()));
        reView.setBackgroundColor(0);
        adapter = new BaseRecyclerAdapter(context, R.layout.item_pay_freight);
        // The fragment is registered as the adapter's ItemClickListener, through which bindItem
        // fills each row.
        adapter.setItemListener(this, false, true, true);

        // Adds a 10dp divider in color_f4 between rows.
        reView.addItemDecoration(new DividerItemDecoration(context, R.color.color_f4, DisplayUtils.dpToPx(10f)));

        reView.setAdapter(adapter);
        // Binding the shared itemList now lets later in-place changes appear after
        // notifyDataSetChanged.
        adapter.setData(itemList);

        freightMoneyView = (TextView) rootView.findViewById(R.id.freight_money);

        View payView = rootView.findViewById(R.id.tv_pay);
        payView.setOnClickListener(this);

        emptyImage = (ImageView) rootView.findViewById(R.id.iv_nodata);

        emptyHint = (TextView) rootView.findViewById(R.id.noaddress_hint);

        // The current state is applied first, then refreshItemsAndPrice switches to state 4 if an
        // order detail arrived before the view existed. The adapter and the views above must be
        // set up before these two calls, since both use them.
        registerNetworkReceiver();
        refreshItemsAndPrice();
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new AddOrderModel(this, lifecycleBinder);
        }
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, int gType) {
        // Guards against the adapter asking for a row beyond the current list.
        if (itemList.size() > position) {
            DeliverOrderDetailBean.DataBean.ItemListBean itemBean = itemList.get(position);

            // deliveryNum is turned into a string and put into the product amount format resource.
            holder.setText(R.id.product_amount, String.format(getActivity().getResources()
                    .getString(R.string.distribution_service_product_amount), itemBean.deliveryNum + ""));
            holder.setText(R.id.product_content, itemBean.name);

            SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.product_image);
            ImageLoader.loadImage(imageView, ImageUrlUtils.getImageUrl(itemBean.imgUrl));

            // The red background is shown only on the first row.
            holder.setVisibility(R.id.red_bg, position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, int itemViewType, View view, Object object) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_pay:
                // No order id yet, so the tap is ignored and no loading indicator is shown.
                if (deliveryOrderId <= 0) {
                    return;
                }
                // The loading indicator stays until onOrderAdded or onOrderFailed hides it.
                showLoading(false, "");
                presenter.onOrderIdReady(deliveryOrderId);
        }
    }

    /**
     * 根据当前状态更新视图
     */
    private void registerNetworkReceiver() {
        // Each branch shows either the empty layout (layout_noaddress and noaddress_bg) or the pay
        // layout and list, and mirrors each change to VdsAgent. States 1, 2 and 3, and state 4
        // with no items, show the empty layout with a matching image and hint. Only state 4 with
        // items shows the list and pay bar.
        switch (state) {
            case 3:
                // 尚未打包
                rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_noaddress), View.VISIBLE);
                rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.noaddress_bg), View.VISIBLE);
                rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_pay), View.GONE);
                recyclerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(recyclerView, View.GONE);

                emptyImage.setImageResource(R.mipmap.no_pack);
                emptyHint.setText("亲！商品打包完成后才能核算出配送费用哦！");
                break;
            case 4:
                // State 4 with an empty itemList reuses the not-yet-packed image and hint.
                if (itemList.size() == 0) {
                    rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_noaddress), View.VISIBLE);
                    rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.noaddress_bg), View.VISIBLE);
                    rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_pay), View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(recyclerView, View.GONE);

                    emptyImage.setImageResource(R.mipmap.no_pack);
                    emptyHint.setText("亲！商品打包完成后才能核算出配送费用哦！");
                } else {
                    rootView.findViewById(R.id.layout_noaddress).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_noaddress), View.GONE);
                    rootView.findViewById(R.id.noaddress_bg).setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.noaddress_bg), View.GONE);
                    rootView.findViewById(R.id.layout_pay).setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_pay), View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
                }
                break;
            case 1:
            case 2:
                // 尚未确认收货信息
                rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_noaddress), View.VISIBLE);
                rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.noaddress_bg), View.VISIBLE);
                rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_pay), View.GONE);
                recyclerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(recyclerView, View.GONE);

                emptyImage.setImageResource(R.mipmap.no_address);
                emptyHint.setText("请先确认收货信息，并点击下一步。");
                break;
            // The image and hint are left as they were last set.
            default:
                // 未知状态
                rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_noaddress), View.VISIBLE);
                rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.noaddress_bg), View.VISIBLE);
                rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rootView.findViewById(R.id.layout_pay), View.GONE);
                recyclerView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
                break;
        }
    }

    public void setState(int state) {
        this.state = state;

        // Before the fragment is attached the state is only stored, and initViews applies it
        // later.
        if (isAdded()) {
            registerNetworkReceiver();
        }
    }

    public void showEmptyLayout() {
        // A new request model is made on each call, with this fragment receiving
        // onDeliverOrderLoaded or onDeliverOrderFailed.
        DeliverOrderDetailModel presenter = new DeliverOrderDetailModel(this, lifecycleBinder);

        // Nothing is requested, and no loading is shown, unless the host is a
        // DistributionServiceActivity.
        if (getActivity() instanceof DistributionServiceActivity) {

            // For example, with deliveryOrderId still 0 the request uses the activity's
            // deliveryOrderId, and with 42 it uses 42.
            long orderId = deliveryOrderId > 0 ? deliveryOrderId : ((DistributionServiceActivity) getActivity()).deliveryOrderId;

            long cityId = ((DistributionServiceActivity) getActivity()).shopId;

            showLoading(false, "");
            presenter.onFreightRequest(orderId, cityId);
        }
    }

    @Override
    public void onDeliverOrderLoaded(DeliverOrderDetailBean deliveryOrderDetailBean) {
        hideLoading();

        // Stored even when null, in which case refreshItemsAndPrice returns early and the views
        // stay as they are.
        this.orderDetail = deliveryOrderDetailBean;

        if (orderDetail != null && orderDetail.data != null) {
            deliveryOrderId = orderDetail.data.deliveryOrderId;// 更新订单id
        }

        // When the fragment is not attached, the detail is kept and initViews renders it later.
        if (isAdded()) {
            refreshItemsAndPrice();
        }
    }

    @Override
    public void onDeliverOrderFailed(String s) {
        hideLoading();
        ToastUtils.show(activity, s);
    }

    /**
     * Same as onDeliverOrderLoaded but without hiding the loading indicator, for detail supplied
     * by the caller.
     */
    public void showOrderDetail(DeliverOrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;

        if (orderDetail != null && orderDetail.data != null) {
            deliveryOrderId = orderDetail.data.deliveryOrderId;// 更新订单id
        }

        if (isAdded()) {
            refreshItemsAndPrice();
        }
    }

    /**
     * 更新商品列表和总金额
     */
    private void refreshItemsAndPrice() {
        if (orderDetail == null || orderDetail.data == null)
            return;


        // A null item list keeps the previous rows, while price and state are still updated.
        if (orderDetail.data.itemList != null) {
            itemList.clear();
            itemList.addAll(orderDetail.data.itemList);
            adapter.setData(itemList);
            adapter.notifyDataSetChanged();
        }
        // 设置价钱
        String money = "¥" + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(orderDetail.data.totalPrice + ""));
        final SpannableString spannablePrice = new SpannableString(money);
        final AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        // Enlarges to 18dp everything between the ¥ and the last three characters. For ¥12.50
        // (length 6) that is indices 1 to 3, the digits 12, leaving the symbol and .50 at the
        // default size.
        spannablePrice.setSpan(sizeSpan, 1, money.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        freightMoneyView.setText(spannablePrice);

        // Any order detail with data moves the view to state 4, overriding setState, so the pay
        // layout shows whenever items exist.
        state = 4;
        registerNetworkReceiver();
    }

    @Override
    public void onOrderAdded(AddOrderBean addOrderBean) {
        hideLoading();
        // A missing result only hides the loading indicator and does not navigate.
        if (addOrderBean == null || addOrderBean.data == null)
            return;
        orderIds.clear();
        // The ids become strings because they are passed as a String ArrayList extra.
        for (Long id : addOrderBean.data) {
            orderIds.add(id + "");
        }

        Intent intent = new Intent(activity, PayOrderActivity.class);
        intent.putStringArrayListExtra("orderIds", orderIds);
        // Marks the payment screen's input as a distribution order through
        // extra_distribution_order.
        intent.putExtra("extra_distribution_order", true);
        startActivity(intent);
    }

    @Override
    public void onOrderFailed(String errorMsg) {
        hideLoading();
        // On failure, deliveryOrderId is kept, so tapping pay again resends the same id.
        ToastUtils.show(getActivity(), errorMsg);
    }
}
