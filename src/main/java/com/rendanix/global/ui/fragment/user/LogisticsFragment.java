/*
 * Logistics tab of the message list. It reuses the base fragment's paging with its own message
 * group and an adapter of business rows. onDataLoaded replaces the rows on page 1, appends later
 * pages, and updates hasMore and the host's tab dot. onLoadError steps pageIndex back so the
 * failed page is requested again. Tapping a row opens the order detail for that row's order id,
 * and any result from that screen triggers a reload from page 1.
 */
package com.rendanix.global.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.manager.contract.DynamicContract;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicBusinessAdapter;
import com.rendanix.global.ui.activity.usercenter.order.OrderDetailActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ResourceUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 物流 View
 */

public final class LogisticsFragment extends DynamicBaseFragment<DynamicBean.DynamicBusinessBean> implements
        AdapterView.OnItemClickListener, DynamicContract.DynamicView {

    /**
     * init listView adapter
     */
    private DynamicBusinessAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a page view once each time this fragment is created.
        EventTracker.trackSimpleEvent(context, PageRoute.MESSAGE_CENTER_LOGISTICS.getRouteCode(), PageRoute.MESSAGE_CENTER_LOGISTICS.getPagePath());
    }

    @Override
    public void addHeaderView() {
        super.addHeaderView();
        adapter = new DynamicBusinessAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * This tab shows no announcements, so both announcement callbacks do nothing.
     */
    @Override
    public void onAnnouncementLoaded(AnnouncementBean bean) {
    }

    @Override
    public void onAnnouncementError(String msg) {
    }

    @Override
    public void onDataLoaded(DynamicBean dynamicBean) {
        hideLoading();
        // Any response, even an empty one, stops setUserVisibleHint from loading again.
        needsLoad = false;
        try {
            if (!NavigationHelper.isEmptyObject(dynamicBean) && !NavigationHelper.isEmptyObject(dynamicBean.data)
                    && !NavigationHelper.isEmptyObject(dynamicBean.data.logisticsVo) && dynamicBean.data.logisticsVo.size() > 0) {
                // hasMore follows the server's more-pages flag when that flag is set. Otherwise a
                // full page means more may follow: with PAGE_SIZE 10, 10 rows give true and 7 rows
                // give false.
                if (dynamicBean.data.logisticsIsHashMore) {
                    hasMore = true;
                } else {
                    hasMore = dynamicBean.data.logisticsVo.size() == PAGE_SIZE;
                }
                // Page 1 replaces the held rows, and later pages append to them.
                if (pageIndex == 1 && items.size() > 0) {
                    items.clear();
                }
                items.addAll(dynamicBean.data.logisticsVo);
                adapter.setData(items);
                hideEmptyLayout();

                if (activity2 != null) {
                    activity2.setTabDot(2, dynamicBean.data.msgUnReaderReturnVo.information);
                }

            } else {
                // An empty first page clears the list and shows the empty message. An empty later
                // page keeps the rows already shown.
                if (pageIndex == 1) {
                    items.clear();
                    adapter.setData(items);
                    showEmptyMessageWithImage(ResourceUtils.getString(R.string.dynamic_null, new Object[0]), R.mipmap.dynamic_null, false);
                }
                // An empty page ends paging, so the scroll listener stops requesting more.
                if (dynamicBean.data.logisticsVo.size() == 0) {
                    hasMore = false;
                }
            }

            activity2.setTabDot(2, dynamicBean.data.msgUnReaderReturnVo.logistics);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadError(String msg) {
        hideLoading();
        needsLoad = false;
        // Undoes the increment made before the request, so the next scroll to the end retries the
        // same page. Page 1 is never stepped below 1.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The error text is shown only when nothing has been loaded yet.
        if (pageIndex == 1 && items.size() == 0) {
            //show empty
            showEmptyMessageWithImage(msg + "", R.mipmap.dynamic_null, true);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // ListView positions include header rows, so the header count is subtracted. Taps on the
        // header give a negative index and are ignored.
        int tempPosition = position - listView.getHeaderViewsCount();
        if (tempPosition < 0) {
            return;
        }
        try {
            String orderId = adapter.getItem(tempPosition).orderId;
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // A non-numeric order id throws here and is caught below, so nothing opens.
            intent.putExtra("orderId", Long.parseLong(orderId));
            // Started from the host activity with request code 1.
            getActivity().startActivityForResult(intent, 1);
            // The analytics position is one-based.
            EventTracker.trackEvent(activity, "", "", "", tempPosition + 1,
                    "", orderId, pageLabel, PageRoute.MESSAGE_CENTER_LOGISTICS.getPagePath(),
                    PageRoute.ORDER_DETAIL.appendSubPath(orderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its code, restarts at page 1 and reloads.
        pageIndex = 1;
        loadPage();
    }

    @Override
    public int getMsgGroup() {
        return 3;
    }
}
