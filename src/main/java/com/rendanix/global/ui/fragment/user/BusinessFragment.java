/*
 * Shows the order-related messages of the message center as a paged list and routes taps to
 * after-sale, order detail or review screens. It follows the same loading flow as
 * ActivityFragment: onDataLoaded merges each page of orderVos into the base class's items and
 * updates the unread dot of tab 1. onLoadError steps pageIndex back. onActivityResult reloads from
 * page 1 after a screen started for a result returns.
 */
package com.rendanix.global.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.manager.contract.DynamicContract;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.usercenter.NewUserCommentsActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicBusinessAdapter;
import com.rendanix.global.ui.activity.usercenter.order.OrderDetailActivity;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class BusinessFragment extends DynamicBaseFragment<DynamicBean.DynamicBusinessBean> implements AdapterView.OnItemClickListener, DynamicContract.DynamicView {

    private DynamicBusinessAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports entry into the trade message list with its route code and page path.
        EventTracker.trackSimpleEvent(context, PageRoute.MESSAGE_CENTER_TRADE.getRouteCode(), PageRoute.MESSAGE_CENTER_TRADE.getPagePath());
    }

    @Override
    public void addHeaderView() {
        super.addHeaderView();
        adapter = new DynamicBusinessAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDataLoaded(DynamicBean result) {
        hideLoading();
        this.needsLoad = false;
        try {
            // An absent or empty orderVos list on page 1 clears the list and shows the empty
            // message; exceptions inside the body are caught and logged.
            if (NavigationHelper.isEmptyObject(result) || NavigationHelper.isEmptyObject(result.data) || NavigationHelper.isEmptyObject(result.data.orderVos) ||
                    (!(result.data.orderVos.size() > 0))) {
                if (pageIndex == 1) {
                    items.clear();
                    adapter.setData(items);
                    showEmptyMessageWithImage(ResourceUtils.getString(R.string.dynamic_null),
                            R.mipmap.dynamic_null, false);
                }
                if (result.data.orderVos.size() == 0) {
                    this.hasMore = false;
                }
                //更新 未读消息数
                activity2.setTabDot(1, result.data.msgUnReaderReturnVo.order);
                return;
            }


            // The server flag decides when true; otherwise a full page of 10 means more may
            // follow, so 10 orders with the flag false gives hasMore true and 4 gives false.
            if (result.data.orderIsHashMore) {
                this.hasMore = true;
            } else {
                if (result.data.orderVos.size() == 10) {
                    this.hasMore = true;
                } else {
                    this.hasMore = false;
                }
            }

            // Page 1 replaces the list; later pages append to it.
            if (pageIndex == 1 && items.size() > 0) {
                items.clear();
            }
            items.addAll(result.data.orderVos);
            adapter.setData(items);
            hideEmptyLayout();

            //更新 未读消息数
            if (activity2 != null) {
                activity2.setTabDot(1, result.data.msgUnReaderReturnVo.information);
            }
            activity2.setTabDot(1, result.data.msgUnReaderReturnVo.order);
        } catch (Exception e) {
            LogUtils.logException(e);
        }


    }

    @Override
    public void onLoadError(String msg) {
        hideLoading();
        this.needsLoad = false;
        // Gives the failed page back so the next load retries it. The empty view uses the fixed
        // empty-list text rather than msg, passing true as its last argument where onDataLoaded
        // passes false.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && items.size() == 0) {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.dynamic_null),
                    R.mipmap.dynamic_null, true);
        }

    }

    @Override
    public int getMsgGroup() {
        // Fixed value 2 for this list; ActivityFragment returns 4 from the same override.
        return 2;
    }

    @Override
    public void onAnnouncementLoaded(AnnouncementBean bean) {

    }

    @Override
    public void onAnnouncementError(String error) {

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // A negative index after subtracting header rows means a header was tapped, and nothing
        // opens.
        position = position - listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }

        // Branches on the adapter's view type: 0 after-sale detail, 1 order detail, 2 review page;
        // any other type opens nothing. Each screen is started with request code 1 so returning
        // reloads the list.
        switch (adapter.getItemViewType(position)) {
            case 0:
                //跳转 售后H5
                Intent intent2 = new Intent(getActivity(), WebActivity.class);
                // The after-sale page address is built by appending the item's applyId as the
                // reverseApplyId query value.
                intent2.putExtra("url", "https://m.shop.example/Aftersale/detail?reverseApplyId=" + adapter.getItem(position).applyId);
                getActivity().startActivityForResult(intent2, 1);
                break;
            case 1:
                //进入 订单详情
                try {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    // orderId is text and must parse as a long; a non-numeric value raises
                    // NumberFormatException, which is caught and printed, so no screen opens.
                    intent.putExtra("orderId", Long.parseLong(adapter.getItem(position).orderId));
                    getActivity().startActivityForResult(intent, 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //跳转  评论晒单
                Intent intent = new Intent(getActivity(), NewUserCommentsActivity.class);
                // Opens the review screen on its page index 1 and passes this list's page path as
                // the referrer.
                intent.putExtra("extra_page", 1);
                intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_TRADE.getPagePath());
                getActivity().startActivityForResult(intent, 1);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //WEB h5  返回  刷新一次数据
        super.onActivityResult(requestCode, resultCode, data);
        this.pageIndex = 1;
        this.loadPage();

    }

}
