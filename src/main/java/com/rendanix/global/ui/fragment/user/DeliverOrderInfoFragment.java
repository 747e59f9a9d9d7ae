/*
 * Displays one delivery order: receiver, store, creation time, delivery fee and the products with
 * their delivered quantities. newInstance stores the shop and order ids as arguments. initViews
 * copies them into fields through showEmptyLayout and builds the product adapter. initData creates
 * the presenter once and asks for the detail through bindEmptyLayoutListeners. The presenter
 * replies with onDetailLoaded or onLoadError. The ids must be copied before loadDetail runs;
 * otherwise both are sent as 0.
 */
package com.rendanix.global.ui.fragment.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.manager.contract.DeliverOrderManager;
import com.rendanix.global.manager.presenter.order.DeliverOrderPresenter;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.List;

public class DeliverOrderInfoFragment extends BaseFragment implements DeliverOrderManager.DeliverOrderView {

    /**
     * Argument keys written by newInstance and read by showEmptyLayout; both sides must use the
     * same constants.
     */
    private static final String ARG_DELIVER_ORDER_ID = "deliverOrderId";
    private static final String ARG_SHOP_ID = "shopID";
    private long deliverOrderId;
    private long shopId;
    private View rootView;
    private DeliverOrderPresenter presenter;
    /**
     * Rows shown by the product list; this same list object is handed to the adapter on each load.
     */
    List<DeliverOrderDetailBean.DataBean.ItemListBean> itemList = new ArrayList<>();
    TextView receiverNameView;
    TextView receiverAddressView;
    TextView receiverPhoneView;
    TextView storeNameView;
    TextView serviceTimeView;
    TextView deliverFeeView;
    RecyclerView recyclerView;
    private BaseQuickAdapter<DeliverOrderDetailBean.DataBean.ItemListBean, BaseViewHolder> adapter;
    private RelativeLayout productInfoLayout;

    public static DeliverOrderInfoFragment newInstance(long deliverOrderId, long shopId) {
        DeliverOrderInfoFragment fragment = new DeliverOrderInfoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_SHOP_ID, shopId);
        args.putLong(ARG_DELIVER_ORDER_ID, deliverOrderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused across view rebuilds and detached from any old parent first,
        // since Android throws when a view with a parent is added to another container.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_deliver_order_info, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        // Copies the ids from the arguments before anything can request the detail.
        showEmptyLayout();
        receiverNameView = (TextView) rootView.findViewById(R.id.tv_receiver_name);
        receiverAddressView = (TextView) rootView.findViewById(R.id.tv_receiver_address);
        receiverPhoneView = (TextView) rootView.findViewById(R.id.tv_receiver_phone);
        storeNameView = (TextView) rootView.findViewById(R.id.tv_store_name);
        serviceTimeView = (TextView) rootView.findViewById(R.id.tv_service_time);
        deliverFeeView = (TextView) rootView.findViewById(R.id.tv_deliver_fee);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        productInfoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_product_info);

        // convert delegates each row to bindItem, which fills the image, the name and the
        // delivered quantity.
        adapter = new BaseQuickAdapter<DeliverOrderDetailBean.DataBean.ItemListBean, BaseViewHolder>(R.layout.item_deliver_order_product_info) {
            @Override
            protected void convert(BaseViewHolder helper, DeliverOrderDetailBean.DataBean.ItemListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, DeliverOrderDetailBean.DataBean.ItemListBean item) {
                SimpleDraweeView draweeView = helper.getView(R.id.img_product);
                TextView info_tv = helper.getView(R.id.tv_product_info);
                TextView num_tv = helper.getView(R.id.tv_product_num);
                // A null or empty image URL falls back to the default product picture.
                if (!TextUtils.isEmpty(item.imgUrl)) {
                    draweeView.setImageURI(item.imgUrl);
                } else {
                    draweeView.setImageResource(R.mipmap.default_product);
                }
                info_tv.setText(item.name);
                // The quantity is turned into text and inserted into the
                // deliver_order_product_amount format string.
                num_tv.setText(String.format(getActivity().getResources().getString(R.string.deliver_order_product_amount), item.deliveryNum + ""));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void initData() {
        // Created once; the first call also starts loading the detail.
        if (presenter == null) {
            presenter = new DeliverOrderPresenter(this, lifecycleBinder);
            bindEmptyLayoutListeners();
        }
    }

    public void bindEmptyLayoutListeners() {
        if (presenter == null) {
            initData();
        }
        // Requests the detail for the stored shop and order ids and shows the loading view until a
        // callback hides it.
        presenter.loadDetail(shopId, deliverOrderId);
        showLoading(true, "");
    }

    private void showEmptyLayout() {
        if (getArguments() != null) {
            // A missing key leaves the id at 0.
            shopId = getArguments().getLong(ARG_SHOP_ID, 0);
            deliverOrderId = getArguments().getLong(ARG_DELIVER_ORDER_ID, 0);
        }
    }


    @Override
    public void onDetailLoaded(DeliverOrderDetailBean detailBean) {
        hideLoading();
        // A null bean only ends loading; the views keep whatever they showed before.
        if (detailBean != null) {
            // Clearing before adding keeps a repeated load from duplicating products.
            itemList.clear();
            // The product section is hidden when the list is null or empty, so no empty frame is
            // drawn.
            if (detailBean.data.itemList != null && detailBean.data.itemList.size() > 0) {
                productInfoLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(productInfoLayout, View.VISIBLE);
                itemList.addAll(detailBean.data.itemList);
                adapter.setNewData(itemList);
                adapter.notifyDataSetChanged();
            } else {
                productInfoLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(productInfoLayout, View.GONE);
            }
            receiverNameView.setText(detailBean.data.shipName);
            receiverAddressView.setText(detailBean.data.shipAddr);
            receiverPhoneView.setText(detailBean.data.shipMobile);
            storeNameView.setText(detailBean.data.shopName);
            // createTime is shown through DateFormatter.formatDateTime rather than as a raw value.
            serviceTimeView.setText(DateFormatter.formatDateTime(detailBean.data.createTime));
            // expressFee is formatted by MoneyFormatter.formatPrice with false as its second
            // argument, then inserted into the deliver_order_fee format string.
            deliverFeeView.setText(String.format(getActivity().getResources().getString(R.string.deliver_order_fee), MoneyFormatter.formatPrice(detailBean.data.expressFee, false) + ""));
        }
    }

    @Override
    public void onLoadError(String msg) {
        hideLoading();
        // On error the loading view is hidden and the message only logged; the screen keeps its
        // previous content.
        Log.e("", msg);
    }
}
