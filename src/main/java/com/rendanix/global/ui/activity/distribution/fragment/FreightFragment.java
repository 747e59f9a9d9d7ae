/*
 * Shows the packed items and the freight total for a delivery order, and lets the user pay. The
 * host sets a state from 1 to 4 and then either supplies the order detail through setDeliverOrder
 * or calls onGlobeReached to fetch it from DeliverOrderDetailModel. A loaded detail refills items,
 * formats the total and switches to state 4, which shows the list and the pay bar when there are
 * items. Paying sends deliveryOrderId to AddOrderModel, and the returned order ids are opened in
 * PayOrderActivity.
 */
package com.rendanix.global.ui.activity.distribution.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.rendanix.global.ui.activity.distribution.contract.AddOrderContract;
import com.rendanix.global.ui.activity.distribution.contract.DeliverOrderContract;
import com.rendanix.global.ui.activity.distribution.model.AddOrderModel;
import com.rendanix.global.ui.activity.distribution.model.DeliverOrderDetailModel;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class FreightFragment extends BaseFragment implements View.OnClickListener, DeliverOrderContract.DeliverOrderView, AddOrderContract.AddOrderView, OnItemEventListener, OnRefreshListener {

    private View rootView;
    /**
     * 1 or 2 means the address is not confirmed yet, 3 means waiting for packing, and 4 means
     * showing the detail when items exist. showOrderDetail forces it to 4.
     */
    private int state;
    private DeliverOrderDetailBean deliverOrder;
    /**
     * Taken from the loaded detail. It stays 0 until then, and the pay button ignores clicks while
     * it is 0.
     */
    private long deliveryOrderId;
    private TextView freightMoneyView;
    private AddOrderModel presenter;
    private HeaderFooterAdapter adapter;
    private RefreshLoadRecyclerView recyclerView;
    private ImageView noDataImage;
    private TextView noAddressHint;
    /**
     * Backing list read by position in onItemBound; showOrderDetail replaces its contents.
     */
    private List<DeliverOrderDetailBean.DataBean.ItemListBean> items = new ArrayList<>();
    /**
     * Rebuilt on every onOrderAdded as strings, because the pay screen receives them as a string
     * list extra.
     */
    private ArrayList<String> orderIds = new ArrayList<>();

    public static FreightFragment newInstance() {
        Bundle bundle = new Bundle();
        FreightFragment fragment = new FreightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same cached-root rule as elsewhere: reuse the inflated view and detach it from any old
        // parent before returning it.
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
    public void initViews(View view, Bundle bundle) {
        recyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.refresh_load_recyclerview);
        recyclerView.setRefreshLoad(this, false, false);
        RecyclerView listView = recyclerView.getRecyclerView();
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setBackgroundColor(Color.TRANSPARENT);
        adapter = new HeaderFooterAdapter(context, R.layout.item_pay_freight);
        adapter.setItemListener(this, false, true, true);
        listView.addItemDecoration(new GridSpacingDecoration(context, R.color.color_f4, ScreenUtils.dp2px(10.0F)));
        listView.setAdapter(adapter);
        adapter.addAll(items);
        freightMoneyView = (TextView) rootView.findViewById(R.id.freight_money);
        rootView.findViewById(R.id.tv_pay).setOnClickListener(this);
        noDataImage = (ImageView) rootView.findViewById(R.id.iv_nodata);
        noAddressHint = (TextView) rootView.findViewById(R.id.noaddress_hint);
        // State is applied first, then showOrderDetail runs; a detail handed over before the views
        // existed is drawn here and switches the state to 4.
        registerNetworkReceiver();
        showOrderDetail();
    }

    @Override
    public void initData() {
        // The null check keeps a single AddOrderModel if initData runs more than once.
        if (presenter == null) presenter = new AddOrderModel(this, lifecycleBinder);
    }

    /**
     * The position check skips rows that have no entry in items. The quantity is formatted into a
     * string resource, the image URL is resolved before loading, and the red background is shown
     * only on the first row.
     */
    @Override
    public void onItemBound(CommonViewHolder holder, int position, int type) {
        if (items.size() > position) {
            DeliverOrderDetailBean.DataBean.ItemListBean itemListBean = items.get(position);
            holder.setText2(R.id.product_amount, String.format(getActivity().getResources().getString(R.string.distribution_service_product_amount), itemListBean.deliveryNum + ""));
            holder.setText2(R.id.product_content, itemListBean.name);
            ImageLoader.load((SimpleDraweeView) holder.findView(R.id.product_image), UrlUtils.resolveUrl(itemListBean.imgUrl));
            holder.setVisibility(R.id.red_bg, position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.tv_pay:
                // The loading indicator shown here is hidden by onOrderAdded or onOrderFailed.
                if (deliveryOrderId > 0) {
                    showLoading(false, "");
                    presenter.onOrderIdReady(deliveryOrderId);
                }
                break;
        }
    }

    /**
     * Applies state to the views, so it needs initViews to have run. In state 4 an empty items
     * list falls back to the same placeholder as state 3.
     */
    private void registerNetworkReceiver() {
        switch (state) {
            case 1:
            case 2:
                rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noDataImage.setImageResource(R.mipmap.no_address);
                noAddressHint.setText("请先确认收货信息，并点击下一步。");
                break;
            case 3:
                rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                noDataImage.setImageResource(R.mipmap.no_pack);
                noAddressHint.setText("亲！商品打包完成后才能核算出配送费用哦！");
                break;
            case 4:
                if (items.size() == 0) {
                    rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    noDataImage.setImageResource(R.mipmap.no_pack);
                    noAddressHint.setText("亲！商品打包完成后才能核算出配送费用哦！");
                } else {
                    rootView.findViewById(R.id.layout_noaddress).setVisibility(View.GONE);
                    rootView.findViewById(R.id.noaddress_bg).setVisibility(View.GONE);
                    rootView.findViewById(R.id.layout_pay).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            // Any other state, including 0 before setState, shows the placeholder without changing
            // its image or hint.
            default:
                rootView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.noaddress_bg).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.layout_pay).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * When the fragment is not attached, the state is only stored, and initViews applies it later.
     */
    public void setState(int state) {
        this.state = state;
        if (isAdded()) {
            registerNetworkReceiver();
        }
    }

    /**
     * Builds a new model on each call. It prefers this fragment's own deliveryOrderId and falls
     * back to the host's when that is 0 or less; the shop id always comes from the host. A host of
     * any other type gets no request.
     */
    public void onGlobeReached() {
        DeliverOrderDetailModel model = new DeliverOrderDetailModel(this, lifecycleBinder);
        if (getActivity() instanceof DistributionServiceActivity) {
            long deliveryId = this.deliveryOrderId;
            if (deliveryId <= 0) {
                deliveryId = ((DistributionServiceActivity) getActivity()).deliveryOrderId;
            }
            long shopId = ((DistributionServiceActivity) getActivity()).shopId;
            showLoading(false, "");
            model.onFreightRequest(deliveryId, shopId);
        }
    }

    /**
     * Keeps the detail even when it is null, but updates deliveryOrderId only when data is
     * present. If the fragment is detached, initViews draws the detail later.
     */
    @Override
    public void onDeliverOrderLoaded(DeliverOrderDetailBean deliverOrderDetail) {
        hideLoading();
        deliverOrder = deliverOrderDetail;
        if (deliverOrder != null && deliverOrder.data != null) {
            deliveryOrderId = deliverOrder.data.deliveryOrderId;
        }
        if (isAdded()) {
            showOrderDetail();
        }
    }

    @Override
    public void onDeliverOrderFailed(String message) {
        hideLoading();
        ToastUtils.showToast(activity, message);
    }

    /**
     * Same effect as a loaded detail but without touching the loading indicator, for a detail the
     * host already holds.
     */
    public void setDeliverOrder(DeliverOrderDetailBean deliverOrder) {
        this.deliverOrder = deliverOrder;
        if (deliverOrder != null && deliverOrder.data != null) {
            deliveryOrderId = deliverOrder.data.deliveryOrderId;
        }
        if (isAdded()) {
            showOrderDetail();
        }
    }

    /**
     * Does nothing without data. totalPrice is read as cents and formatted with a "¥" prefix. The
     * size span runs from after the "¥" up to but not including the last three characters, so in
     * "¥12.50" only "12" is enlarged. Any loaded detail forces state 4.
     */
    private void showOrderDetail() {
        if (deliverOrder != null && deliverOrder.data != null) {
            if (deliverOrder.data.itemList != null) {
                items.clear();
                items.addAll(deliverOrder.data.itemList);
                adapter.addAll(items);
                adapter.notifyDataSetChanged();
            }
            String price = "¥" + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(deliverOrder.data.totalPrice + ""));
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new AbsoluteSizeSpan(18, true), 1, price.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            freightMoneyView.setText(ss);
            state = 4;
            registerNetworkReceiver();
        }
    }

    /**
     * Each returned id is turned into a string, and the pay screen is opened with the list and the
     * distribution flag. Null data only hides the loading indicator.
     */
    @Override
    public void onOrderAdded(AddOrderBean orderBean) {
        hideLoading();
        if (orderBean != null && orderBean.data != null) {
            orderIds.clear();
            for (Long orderId : orderBean.data) {
                orderIds.add(orderId + "");
            }
            Intent intent = new Intent(activity, PayOrderActivity.class);
            intent.putStringArrayListExtra("orderIds", orderIds);
            intent.putExtra("extra_distribution_order", true);
            startActivity(intent);
        }
    }

    @Override
    public void onOrderFailed(String message) {
        hideLoading();
        ToastUtils.showToast(getActivity(), message);
    }

    /**
     * Required by OnItemEventListener; item events are ignored.
     */
    @Override
    public void onItemEvent(int i, int i1, View view, Object o) {

    }

    /**
     * Required by OnRefreshListener; refresh and load-more do nothing here.
     */
    @Override
    public void onRefresh2() {

    }

    @Override
    public void onLoadMore() {

    }
}
