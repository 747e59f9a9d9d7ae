/*
 * Shows the order-message tab as a paged list and opens an after-sale page, order detail or
 * comment screen depending on the tapped row's view type. Paging, the request and the header come
 * from DynamicListFragment, and onGlobeReached gives message group 2. onDynamicLoaded and
 * onDynamicFailed fill dataList, set hasMore and needLoad, and update tab 1's unread dot. Screens
 * are started through the host activity with request code 1, and onActivityResult reloads page 1.
 */
package com.rendanix.global.ui.fragment.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.NewUserCommentsActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicBusinessAdapter;
import com.rendanix.global.ui.activity.usercenter.order.OrderDetailActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 订单消息展示Fragment
 */
public class OrderListFragment extends DynamicListFragment<DynamicBean.DynamicBusinessBean> implements AdapterView.OnItemClickListener, DynamicCallbacks.DynamicListener {

    /**
     * Created in initListView and given the shared dataList after each load; onItemClick uses it
     * for both the view type and the item.
     */
    private DynamicBusinessAdapter orderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page with the MESSAGE_CENTER_TRADE route; unlike the activity tab, no
        // referrer is read or sent.
        EventTracker.trackSimpleEvent(
                context
                , PageRoute.MESSAGE_CENTER_TRADE.getRouteCode()
                , PageRoute.MESSAGE_CENTER_TRADE.getPagePath());
    }

    /**
     * Initialize data and views
     */
    @Override
    public void initListView() {
        super.initListView();
        orderAdapter = new DynamicBusinessAdapter(getActivity());
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 订单消息的消息组编码
     */
    @Override
    public int onGlobeReached() {
        // Sent as "msgGroup" by registerNetworkReceiver, so this tab only receives order messages.
        return 2;
    }

    /**
     * 获取数据成功后的回调
     *
     * @param bean {@link DynamicBean}
     */
    @Override
    public void onDynamicLoaded(DynamicBean bean) {
        hideLoading();
        needLoad = false;
        try {
            if (!NavigationHelper.isEmptyObject(bean) && !NavigationHelper.isEmptyObject(bean.data) && !NavigationHelper.isEmptyObject(bean.data.orderVos) && bean.data.orderVos.size() > 0) {
                // The server flag wins; otherwise a full page of PAGE_SIZE (10) items means more
                // may follow, and 6 items ends paging.
                hasMore = bean.data.orderIsHashMore ? true : bean.data.orderVos.size() == PAGE_SIZE;
                // Page 1 replaces the list, while later pages append.
                if (pageIndex == 1 && dataList.size() > 0) {
                    dataList.clear();
                }
                dataList.addAll(bean.data.orderVos);
                orderAdapter.setData(dataList);
                hideEmptyLayout();
                //显示红点
                if (activity2 != null) {
                    activity2.setTabDot(1, bean.data.msgUnReaderReturnVo.information);
                }
            } else {
                // An empty first page clears the list and shows the empty image; later empty pages
                // keep the rows already shown.
                if (pageIndex == 1) {
                    dataList.clear();
                    orderAdapter.setData(dataList);
                    showEmptyMessageWithImage(ResUtils.getString(R.string.dynamic_null), R.mipmap.dynamic_null, false);
                }
                if (bean.data.orderVos.size() == 0) {
                    hasMore = false;
                }
            }
            // Runs after both branches, so tab 1's dot ends with msgUnReaderReturnVo.order;
            // exceptions from missing fields in the answer are logged by the catch.
            activity2.setTabDot(1, bean.data.msgUnReaderReturnVo.order);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 获取数据失败后的回调
     *
     * @param none 错误信息
     */
    @Override
    public void onDynamicFailed(String none) {
        hideLoading();
        needLoad = false;
        // Rolls back the increment from load-more, so the same page is asked for next time.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && dataList.size() == 0) {
            // Shows the generic "no messages" text instead of the error message, and only when
            // nothing is listed.
            showEmptyMessageWithImage(ResUtils.getString(R.string.dynamic_null), R.mipmap.dynamic_null, true);
        }
    }

    /**
     * 此页面不处理
     *
     * @param none 错误信息
     */
    @Override
    public void onDynamicRefreshFailed(String none) {

    }

    /**
     * 此页面不处理
     *
     * @param bean {@link AnnouncementBean}
     */
    @Override
    public void onAnnouncementLoaded(AnnouncementBean bean) {

    }

    /**
     * 列表的点击监听方法
     *
     * @param parent   List
     * @param view     点击视图关联的容器
     * @param position 点击的绝对位置
     * @param id       项的ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Takes away the header rows so position indexes dataList; taps on headers give a negative
        // value and are ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0) return;
        // The adapter's view type chooses the target screen; view types without a case do nothing.
        switch (orderAdapter.getItemViewType(position)) {
            case 0://售后
                Intent intent0 = new Intent(getActivity(), WebActivity.class);
                // The item's applyId is added to the after-sale page URL as the reverseApplyId
                // query value.
                intent0.putExtra("url",
                        "https://m.shop.example/Aftersale/detail?reverseApplyId="
                                + orderAdapter.getItem(position).applyId);
                getActivity().startActivityForResult(intent0, 1);
                break;
            case 1:
                try {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // orderId is text and is parsed as a long; a non-numeric id is caught and
                    // printed, and no screen opens.
                    intent.putExtra("orderId", Long.parseLong(orderAdapter.getItem(position).orderId));
                    getActivity().startActivityForResult(intent, 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                Intent intent2 = new Intent(getActivity(), NewUserCommentsActivity.class);
                // Opens the comments screen with extra_page set to 1 and the trade message center
                // as the referrer.
                intent2.putExtra("extra_page", 1);
                intent2.putExtra("ref_page", PageRoute.MESSAGE_CENTER_TRADE.getPagePath());
                getActivity().startActivityForResult(intent2, 1);
                break;
        }
    }

    /**
     * Activity回调接收
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloading page 1 replaces dataList, so order state changed on the launched screen shows
        // up in the list.
        pageIndex = 1;
        registerNetworkReceiver();
    }


}
