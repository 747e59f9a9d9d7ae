/*
 * Shows one delivery order's detail: receiver name, address and phone, store, creation time,
 * delivery fee and the products shipped. newInstance puts the order and shop ids into the
 * arguments; initViews reads them, binds the views and sets up a RecyclerView adapter. initData
 * creates the DeliverOrderDetailPresenterImpl and starts the first request through onRefresh. The
 * presenter answers through onDeliverDetailLoaded, which copies the response into itemList and the
 * text views, or onDeliverDetailFailed, which hides the loading dialog and logs the message.
 */
package com.rendanix.global.ui.fragment.info;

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
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.manager.deliverorder.DeliverOrderDetailPresenterImpl;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.DateUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>发货单详情</p>
 */
public class DeliverOrderInfoFragment extends BaseFragment implements DeliverOrderCallbacks.DeliverDetailListener {
    /**
     * Argument keys shared by newInstance, which writes them, and readArguments, which reads them
     * back.
     */
    private static final String KEY_SHOP_ID = "shopID";
    private static final String KEY_DELIVER_ORDER_ID = "deliverOrderId";

    private View rootView;

    TextView receiverName;
    TextView receiverAddress;
    TextView receiverPhone;
    TextView storeName;
    TextView serviceTime;
    TextView deliverFee;
    RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter with setNewData; it is cleared and refilled on each
     * successful load.
     */
    List<DeliverOrderDetailBean.DataBean.ItemListBean> itemList = new ArrayList<>();

    private BaseQuickAdapter<DeliverOrderDetailBean.DataBean.ItemListBean, BaseViewHolder> itemAdapter;

    private DeliverOrderDetailPresenterImpl presenter;
    private long shopId;
    private long deliverOrderId;

    RelativeLayout productInfoLayout;

    /**
     * Note the parameter order: the delivery order id comes first, the shop id second.
     */
    public static DeliverOrderInfoFragment newInstance(long deliverOrderId, long shopId) {
        Bundle args = new Bundle();
        DeliverOrderInfoFragment fragment = new DeliverOrderInfoFragment();
        args.putLong(KEY_SHOP_ID, shopId);
        args.putLong(KEY_DELIVER_ORDER_ID, deliverOrderId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 界面加载
     *
     * @param inflater           加载器实例
     * @param container          容器
     * @param savedInstanceState 实例
     * @return 返回加载视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused whenever the fragment's view is created
        // again.
        if (rootView == null) {//创建加载视图
            rootView = inflater.inflate(R.layout.fragment_deliver_order_info, container, false);
        }
        // A reused view may still be attached to its old container; adding a view that still has a
        // parent throws IllegalStateException, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 界面初始化方法
     *
     * @param view               视图
     * @param savedInstanceState 实例
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Reads the ids before anything can request with them; both stay 0 when no arguments were
        // set.
        readArguments();
        receiverName = (TextView) view.findViewById(R.id.tv_receiver_name);
        receiverAddress = (TextView) view.findViewById(R.id.tv_receiver_address);
        receiverPhone = (TextView) view.findViewById(R.id.tv_receiver_phone);
        storeName = (TextView) view.findViewById(R.id.tv_store_name);
        serviceTime = (TextView) view.findViewById(R.id.tv_service_time);
        deliverFee = (TextView) view.findViewById(R.id.tv_deliver_fee);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        productInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_product_info);
        itemAdapter = new BaseQuickAdapter<DeliverOrderDetailBean.DataBean.ItemListBean, BaseViewHolder>(R.layout.item_deliver_order_product_info) {
            @Override
            protected void convert(BaseViewHolder helper, DeliverOrderDetailBean.DataBean.ItemListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, DeliverOrderDetailBean.DataBean.ItemListBean bean) {
                SimpleDraweeView img_product = helper.getView(R.id.img_product);
                TextView tv_product_info = helper.getView(R.id.tv_product_info);
                TextView tv_product_num = helper.getView(R.id.tv_product_num);
                // Items without an image URL show the default product picture instead of the
                // previous row's image.
                if (!TextUtils.isEmpty(bean.imgUrl)) {
                    img_product.setImageURI(bean.imgUrl);
                } else {
                    img_product.setImageResource(R.mipmap.default_product);
                }
                tv_product_info.setText(bean.name);
                // deliveryNum is put into the deliver_order_product_amount template as a string;
                // this needs the fragment to be attached so that getActivity() is non-null.
                tv_product_num.setText(String.format(getActivity().getResources().getString(R.string.deliver_order_product_amount), "" + bean.deliveryNum));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * 数据初始化
     */
    @Override
    public void initData() {
        // The presenter is built only while it is null, and building it also starts the first
        // request.
        if (presenter == null) {
            presenter = new DeliverOrderDetailPresenterImpl(this, lifecycleBinder);
            onRefresh();
        }
    }

    /**
     * 刷新数据
     */
    public void onRefresh() {
        // Makes sure a presenter exists before the request is sent.
        if (presenter == null) {
            initData();
        }
        // Uses the ids read in readArguments; the loading dialog shown next is hidden by whichever
        // callback answers.
        presenter.onDeliverOrderRangeRequested(shopId, deliverOrderId);
        showLoading(true, "");
    }

    /**
     * 发货单详细信息加载完成
     *
     * @param bean 返回数据
     */
    @Override
    public void onDeliverDetailLoaded(DeliverOrderDetailBean bean) {
        hideLoading();//隐藏加载窗口
        // A null answer only hides the loading dialog and leaves what is already on screen.
        if (bean != null) {
            itemList.clear();
            // The product section is visible only when the answer lists items; otherwise it is
            // hidden.
            if (bean.data.itemList != null && bean.data.itemList.size() > 0) {
                productInfoLayout.setVisibility(View.VISIBLE);
                itemList.addAll(bean.data.itemList);
                itemAdapter.setNewData(itemList);
                itemAdapter.notifyDataSetChanged();
            } else {
                productInfoLayout.setVisibility(View.GONE);
            }
            receiverName.setText(bean.data.shipName);
            receiverAddress.setText(bean.data.shipAddr);
            receiverPhone.setText(bean.data.shipMobile);
            storeName.setText(bean.data.shopName);
            // createTime is turned into display text by DateUtils2.formatDate.
            serviceTime.setText(DateUtils2.formatDate(bean.data.createTime));
            // expressFee goes through MoneyFormatter.formatDecimal with false as its second
            // argument, and the result is put into the deliver_order_fee template.
            deliverFee.setText(String.format(getActivity().getResources().getString(R.string.deliver_order_fee), String.valueOf(MoneyFormatter.formatDecimal(bean.data.expressFee, false))));
        }

    }

    /**
     * 发货单信息加载失败
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void onDeliverDetailFailed(String errorMessage) {
        hideLoading();//隐藏加载窗口
        // Logged under an empty tag; nothing is shown to the user.
        Log.e("", errorMessage);
    }

    /**
     * 读取传入的店铺ID和发货单ID
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            // A missing key falls back to 0 for either id.
            shopId = args.getLong(KEY_SHOP_ID, 0);
            deliverOrderId = args.getLong(KEY_DELIVER_ORDER_ID, 0);
        }
    }
}
