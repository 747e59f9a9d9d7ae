/*
 * Logistics tab of the message center, built on DynamicListFragment in the same way as the
 * dynamic-message tab. It reads logisticsVo and logisticsIsHashMore from the response and sets the
 * dot on tab 2. Announcement results and refresh failures are ignored. Tapping a row opens the
 * order detail page for that row's orderId and logs a click event.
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
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicBusinessAdapter;
import com.rendanix.global.ui.activity.usercenter.order.OrderDetailActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 订单动态
 *
 */

public final class LogisticsMessageFragment extends DynamicListFragment<DynamicBean.DynamicBusinessBean> implements AdapterView.OnItemClickListener, DynamicCallbacks.DynamicListener {

    private DynamicBusinessAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a page-view event once each time the fragment is created.
        EventTracker.trackSimpleEvent(context, PageRoute.MESSAGE_CENTER_LOGISTICS.getRouteCode(), PageRoute.MESSAGE_CENTER_LOGISTICS.getPagePath());
    }

    @Override
    public void initListView() {
        super.initListView();
        adapter = new DynamicBusinessAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onAnnouncementLoaded(AnnouncementBean data) {
    }

    @Override
    public void onDynamicLoaded(DynamicBean data) {
        hideLoading();
        needLoad = false;
        try {
            // The response counts as empty when isEmptyObject rejects any level of it, or when the
            // list has no items.
            if (NavigationHelper.isEmptyObject(data) || NavigationHelper.isEmptyObject(data.data)
                    || NavigationHelper.isEmptyObject(data.data.logisticsVo) || data.data.logisticsVo.size() <= 0) {
                // Unlike the message tab, this tab shows the empty placeholder right away when the
                // first page is empty.
                if (pageIndex == 1) {
                    dataList.clear();
                    adapter.setData(dataList);
                    showEmptyMessageWithImage(ResUtils.getString(R.string.dynamic_null), R.mipmap.dynamic_null, false);
                }

                if (data.data.logisticsVo.size() == 0) {
                    hasMore = false;
                }
            } else {
                if (data.data.logisticsIsHashMore) {
                    hasMore = true;
                } else {
                    // Same page-of-10 rule: exactly 10 items means more may follow.
                    hasMore = data.data.logisticsVo.size() == 10;
                }

                // Page 1 replaces the existing rows, and later pages append.
                if (pageIndex == 1 && dataList.size() > 0) {
                    dataList.clear();
                }
                dataList.addAll(data.data.logisticsVo);
                adapter.setData(dataList);
                hideEmptyLayout();

                if (activity2 != null) {
                    activity2.setTabDot(2, data.data.msgUnReaderReturnVo.information);
                }
            }
            activity2.setTabDot(2, data.data.msgUnReaderReturnVo.logistics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDynamicRefreshFailed(String message) {
    }

    @Override
    public void onDynamicFailed(String message) {
        hideLoading();
        needLoad = false;
        // A failed later page steps back one page so a retry asks for it again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && dataList.size() == 0) {
            showEmptyMessageWithImage("" + message, R.mipmap.dynamic_null, true);
        }
    }

    @Override
    public int onGlobeReached() {
        // The message tab returns 1 from this hook.
        return 3;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes the header rows so the position indexes the adapter; taps on headers are
        // ignored.
        position = position - listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        try {
            String orderId = adapter.getItem(position).orderId;
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // The orderId string is parsed as a long. A null or non-numeric value throws, and the
            // catch then skips both the navigation and the tracking.
            intent.putExtra("orderId", Long.parseLong(orderId));
            getActivity().startActivityForResult(intent, 1);
            // position + 1 gives a one-based rank. The event links this tab's path to the order
            // detail path for the same orderId.
            EventTracker.trackEvent(activity, "", "",
                    "", position + 1, "", orderId,
                    referrerPage, PageRoute.MESSAGE_CENTER_LOGISTICS.getPagePath(),
                    PageRoute.ORDER_DETAIL.appendSubPath(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting to page 1 means the next load replaces the list.
        pageIndex = 1;
        registerNetworkReceiver();
    }
}
