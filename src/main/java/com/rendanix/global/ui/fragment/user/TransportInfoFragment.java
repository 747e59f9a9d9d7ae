package com.rendanix.global.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.DeliverOrderManager;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;
import com.rendanix.global.manager.presenter.logistics.LogisticsPresenter;
import com.rendanix.global.ui.adapter.LogisticsTrackAdapter;
import com.rendanix.tools.Utils.ResourceUtils;

import java.util.ArrayList;

/**
 * 物流详情Fragment
 */

public class TransportInfoFragment extends BaseFragment implements DeliverOrderManager.LogisticsView {

    private static final String KEY_DELIVER_STATUS = "deliverStatus";
    private static final String KEY_DELIVER_TYPE = "deliverType";
    private static final String KEY_EXPRESS_NUM = "expressNum";
    private static final String KEY_DELIVER_ORDER_ID = "deliverOrderId";

    private TextView tvDeliverStatus, tvExpressName, tvExpressNumber;
    private ListView listView;

    private LogisticsPresenter presenter;
    private long deliverOrderId;
    private LogisticsTrackAdapter adapter;
    private ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> logisticsInfos = new ArrayList<>();

    private String deliverTypeText, statusText;
    private int deliverType, deliverStatus;
    private String expressNum;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so the layout is inflated only once per fragment
        // instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_transport_info, container, false);
        }
        // A reused view may still be attached to its old container, and a view that has a parent
        // cannot be added to another one. Android throws IllegalStateException in that case, so
        // detach it first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Arguments go into a Bundle so that they survive when the fragment is re-created.
     */
    public static TransportInfoFragment newInstance(int deliverStatus, int deliverType, String expressNum, long deliverOrderId) {
        Bundle bundle = new Bundle();
        TransportInfoFragment fragment = new TransportInfoFragment();
        bundle.putInt(KEY_DELIVER_STATUS, deliverStatus);
        bundle.putInt(KEY_DELIVER_TYPE, deliverType);
        bundle.putString(KEY_EXPRESS_NUM, expressNum);
        bundle.putLong(KEY_DELIVER_ORDER_ID, deliverOrderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // This reads the arguments and builds the status and carrier texts. showLogistics only
        // copies these prepared texts.
        showEmptyLayout();

        listView = (ListView) view.findViewById(R.id.list_view);
        tvDeliverStatus = (TextView) view.findViewById(R.id.tv_deliver_status);
        tvExpressName = (TextView) view.findViewById(R.id.tv_express_name);
        tvExpressNumber = (TextView) view.findViewById(R.id.tv_express_number);

        adapter = new LogisticsTrackAdapter(context, logisticsInfos);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        if (presenter == null) {
            presenter = new LogisticsPresenter(this, lifecycleBinder);
        }
    }

    /**
     * initData may not have run yet, so the presenter is created on demand before the request.
     */
    public void bindEmptyLayoutListeners() {
        if (null == presenter) {
            initData();
        }
        presenter.loadLogisticsInfo(deliverOrderId);
        showLoading(true, "");
    }

    private void showEmptyLayout() {
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            // A missing key gives -1, and both switches map -1 to an empty string. A missing order
            // id gives 0.
            deliverStatus = bundle.getInt(KEY_DELIVER_STATUS, -1);
            deliverType = bundle.getInt(KEY_DELIVER_TYPE, -1);
            deliverOrderId = bundle.getLong(KEY_DELIVER_ORDER_ID, 0);
            expressNum = bundle.getString(KEY_EXPRESS_NUM);
        }
        setStatusText(deliverStatus);
        setDeliverTypeText(deliverType);
    }

    @Override
    public void showLogistics(DeliverOrderLogisticsInfoBean bean) {
        hideLoading();
        // A null bean or null data shows the empty message. A non-null empty list still takes this
        // branch and clears the list.
        if (null != bean && null != bean.data) {
            hideEmptyLayout();
            // The list is cleared and refilled in place, so the adapter keeps working on the same
            // instance it was built with.
            logisticsInfos.clear();
            logisticsInfos.addAll(bean.data);
            adapter.setItems(logisticsInfos);
            adapter.notifyDataSetChanged();

            tvExpressNumber.setText(expressNum);
            tvExpressName.setText(deliverTypeText);
            tvDeliverStatus.setText(statusText);
        } else {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.deliver_order_logistics_null), R.mipmap.logistics_null, false);
        }
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        showEmptyMessageWithImage(ResourceUtils.getString(R.string.logistics_null), R.mipmap.logistics_null, false);
    }

    /**
     * Any status outside 0..4 gives an empty label.
     */
    private void setStatusText(int deliverStatus) {
        switch (deliverStatus) {
            case 0:
                statusText = "已完成";
                break;
            case 1:
                statusText = "待打包";
                break;
            case 2:
                statusText = "待支付";
                break;
            case 3:
                statusText = "待配送";
                break;
            case 4:
                statusText = "配送中";
                break;
            default:
                statusText = "";
                break;
        }
    }

    /**
     * Types other than 2 and 3 give an empty carrier name.
     */
    private void setDeliverTypeText(int type) {
        switch (type) {
            case 2:
                deliverTypeText = "美团配送";
                break;
            case 3:
                deliverTypeText = "京东配送:";
                break;
            default:
                deliverTypeText = "";
                break;
        }
    }
}
