/*
 * Shows logistics tracking for one delivery order: a header with status, carrier and express
 * number, above a list of tracking entries. Instances come from newInstance, which stores the
 * arguments; initViews reads them back and maps the status and type codes to text. The host calls
 * loadLogistics to fetch data. It creates the presenter if needed and sends orderId.
 * onLogisticsLoaded then fills infos and the header, or shows a placeholder on null data, and
 * onLogisticsFailed always shows a placeholder.
 */
package com.rendanix.global.ui.fragment.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.deliverorder.DeliverOrderLogisticsPresenterImpl;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;
import com.rendanix.global.ui.adapter.LogisticsTrackAdapter;
import com.rendanix.tools.Utils.ResUtils;

import java.util.ArrayList;

public class TransportInfoFragment extends BaseFragment implements DeliverOrderCallbacks.LogisticsListener {
    /**
     * These argument keys are shared by newInstance and readArguments.
     */
    private static final String KEY_DELIVER_STATUS = "deliverStatus";
    private static final String KEY_DELIVER_TYPE = "deliverType";
    private static final String KEY_EXPRESS_NUM = "expressNum";
    private static final String KEY_DELIVER_ORDER_ID = "deliverOrderId";

    private View rootView;
    private DeliverOrderLogisticsPresenterImpl presenter;

    private ListView listView;
    private LogisticsTrackAdapter adapter;


    private int deliverStatus;
    private int deliverType;
    private long orderId;
    private String expressNum;
    private String statusText;
    private String typeText;

    private TextView deliverStatusView;
    private TextView expressNameView;
    private TextView expressNumberView;

    /**
     * The same list is passed to the adapter's constructor and to setItems.
     */
    private ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> infos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is reused and detached from any old parent before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_transport_info, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Arguments are read before the views are set up, so the header text is ready before any
        // result arrives.
        readArguments();

        listView = (ListView) view.findViewById(R.id.list_view);
        deliverStatusView = (TextView) view.findViewById(R.id.tv_deliver_status);
        expressNameView = (TextView) view.findViewById(R.id.tv_express_name);
        expressNumberView = (TextView) view.findViewById(R.id.tv_express_number);
        adapter = new LogisticsTrackAdapter(context, infos);
        listView.setAdapter(adapter);

    }

    @Override
    public void initData() {

        if (presenter == null) {
            presenter = new DeliverOrderLogisticsPresenterImpl(this, lifecycleBinder);

        }


    }

    public void loadLogistics() {
        // Creates the presenter on demand, so loadLogistics works even before initData.
        if (presenter == null) {
            initData();

        }
        // The request goes out before the loading view is shown, and both result callbacks hide
        // it.
        presenter.onDeliverOrderIdSelected(orderId);
        showLoading(true, "");
    }

    public static TransportInfoFragment newInstance(int deliverStatus, int deliverType, String expressNum, long orderId) {
        Bundle args = new Bundle();
        TransportInfoFragment fragment = new TransportInfoFragment();
        args.putInt(KEY_DELIVER_STATUS, deliverStatus);
        args.putInt(KEY_DELIVER_TYPE, deliverType);
        args.putString(KEY_EXPRESS_NUM, expressNum);
        args.putLong(KEY_DELIVER_ORDER_ID, orderId);
        fragment.setArguments(args);

        return fragment;
    }

    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            // Missing values default to -1 for status and type, 0 for the order id, and null for
            // the express number. Without any arguments, the fields keep 0 and null.
            deliverStatus = args.getInt(KEY_DELIVER_STATUS, -1);
            deliverType = args.getInt(KEY_DELIVER_TYPE, -1);
            orderId = args.getLong(KEY_DELIVER_ORDER_ID, 0);
            expressNum = args.getString(KEY_EXPRESS_NUM);

        }



        // Mapping runs even without arguments, so statusText and typeText are always assigned.
        mapStatusText(deliverStatus);
        mapTypeText(deliverType);
    }

    @Override
    public void onLogisticsLoaded(DeliverOrderLogisticsInfoBean dataBean) {
        hideLoading();
        // Non-null data hides the placeholder even when the list it holds is empty.
        if (dataBean != null && dataBean.data != null) {
            hideEmptyLayout();
            // Clearing before adding replaces the whole track instead of appending to it.
            infos.clear();
            infos.addAll(dataBean.data);
            adapter.setItems(infos);
            adapter.notifyDataSetChanged();

            // The header text is filled only on a successful load.
            expressNumberView.setText(expressNum);
            expressNameView.setText(typeText);
            deliverStatusView.setText(statusText);
        } else {
            showEmptyMessageWithImage(ResUtils.getString(R.string.deliver_order_logistics_null)
                    , R.mipmap.logistics_null, false);
        }

    }

    @Override
    public void onLogisticsFailed(String error) {
        hideLoading();
        showEmptyMessageWithImage(ResUtils.getString(R.string.logistics_null)
                , R.mipmap.logistics_null, false);

    }

    private void mapStatusText(int status) {
        switch (status) {
            case 0:
                statusText = "";
                break;
            case 1:
                statusText = "";
                break;
            case 2:
                statusText = "";
                break;
            case 3:
                statusText = "";
                break;
            case 4:
                statusText = "";
                break;
            // The default branch covers the -1 written for a missing status argument.
            default:
                statusText = "";
                break;
        }

    }

    private void mapTypeText(int type) {
        switch (type) {
            case 2:
                typeText = "";
                break;
            case 3:
                typeText = "";
                break;
            // The default branch covers the -1 written for a missing type argument.
            default:
                typeText = "";
                break;
        }

    }
}
