/*
 * Message-center tab that lists dynamic messages under a header holding a service entry and a
 * rotating announcement bar. It builds on DynamicListFragment, whose listView, dataList,
 * pageIndex, hasMore, needLoad, presenter and headerLayout2 it uses. Each request also asks for
 * announcements. onDynamicLoaded replaces or extends dataList depending on pageIndex and sets the
 * dot on tab 0. onAnnouncementLoaded rebuilds the flipper. A tapped row opens a comment screen, a
 * web page or a product page according to its messageType. Flipping starts in onResume and stops
 * in onPause while the bar is visible.
 */
package com.rendanix.global.ui.fragment.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicCommentActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicMsgAdapter;
import com.rendanix.tools.Utils.LogUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 动态消息
 *
 */

public final class DynamicMessageFragment extends DynamicListFragment<DynamicBean.DynamicMsgBean> implements View.OnClickListener, AdapterView.OnItemClickListener {


    private DynamicMsgAdapter adapter;
    private ViewFlipper announcementFlipper;
    private View announcementLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a page-view event once each time the fragment is created.
        EventTracker.trackSimpleEvent(context, PageRoute.MESSAGE_CENTER_MESSAGE.getRouteCode(), PageRoute.MESSAGE_CENTER_MESSAGE.getPagePath());
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Header views are looked up in headerLayout2, not in the fragment's root view.
        View service_layout = headerLayout2.findViewById(R.id.dynamic_header_service_layout);
        service_layout.setVisibility(View.VISIBLE);
        service_layout.setOnClickListener(this);
        announcementLayout = headerLayout2.findViewById(R.id.dynamic_header_layout_announcement_layout);
        announcementFlipper = (ViewFlipper) headerLayout2.findViewById(R.id.dynamic_header_layout_announcement_viewflipper);
    }

    @Override
    public void onRequestSent() {
        super.onRequestSent();
        // Every request also asks the presenter for announcements with argument 2; the reply
        // arrives in onAnnouncementLoaded.
        presenter.onAnnouncementPageChanged(2);
    }

    @Override
    public void initListView() {
        super.initListView();
        adapter = new DynamicMsgAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onDynamicLoaded(DynamicBean data) {
        hideLoading();
        needLoad = false;
        try {
            if (data == null || data.data == null
                    || data.data.informationVos == null || data.data.informationVos.size() <= 0) {
                // On the first page, an empty reply clears the list so rows from an earlier load
                // disappear.
                if (pageIndex == 1) {
                    dataList.clear();
                    adapter.setData(dataList);
                }

                // An empty list marks that there are no more pages.
                if (data.data.informationVos.size() == 0) {
                    hasMore = false;
                }
            } else {
                // hasMore comes from the server flag when it is set. Otherwise it is inferred from
                // a full page of 10: 10 items give true, 7 give false.
                if (data.data.informationIsHashMore) {
                    hasMore = true;
                } else {
                    hasMore = data.data.informationVos.size() == 10;
                }

                // Page 1 replaces the existing rows, and later pages append to them.
                if (pageIndex == 1 && dataList.size() > 0) {
                    dataList.clear();
                }
                dataList.addAll(data.data.informationVos);
                adapter.setData(dataList);
                hideEmptyLayout();

                if (activity2 != null) {
                    activity2.setTabDot(0, data.data.msgUnReaderReturnVo.information);
                }
            }
            activity2.setTabDot(0, data.data.msgUnReaderReturnVo.information);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onDynamicFailed(String message) {
        hideLoading();
        needLoad = false;
        // A failed later page steps pageIndex back, so the next attempt asks for the same page
        // again. For example, a failure on page 3 leaves it at 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The error message becomes the placeholder only when nothing is listed.
        if (pageIndex == 1 && dataList.size() == 0) {
            showEmptyMessageWithImage("" + message, R.mipmap.dynamic_null, true);

        }
    }

    @Override
    public void onAnnouncementLoaded(final AnnouncementBean data) {
        if (data != null && data.data != null) {
            if (data.data.size() > 0) {
                announcementLayout.setVisibility(View.VISIBLE);
                // The listener maps the flipper's displayed child index to the same index in
                // data.data. This works because the title views are added in list order.
                announcementLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int index = announcementFlipper.getDisplayedChild();
                        openWebPage("", data.data.get(index).url, PageRoute.DYNAMIC_MESSAGE.getPagePath());
                    }
                });

                // Old titles are removed first so that repeated loads do not duplicate them.
                announcementFlipper.removeAllViews();
                TextView textView;
                for (AnnouncementBean.Data item : data.data) {
                    textView = new TextView(context);
                    textView.setTextColor(getResources().getColor(R.color.color_9));
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine();
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    textView.setText(item.title);
                    announcementFlipper.addView(textView);
                }

                // With a single title there is nothing to rotate, so flipping is not started.
                if (data.data.size() > 1) {
                    announcementFlipper.startFlipping();
                }
            } else {
                announcementLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDynamicRefreshFailed(String message) {
        if (announcementLayout != null) {
            announcementLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onGlobeReached() {
        // The logistics tab returns 3 from the same hook.
        return 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows. Subtracting them gives the adapter index, and taps
        // on headers produce a negative value that is ignored.
        position = position - listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }

        Intent intent = null;
        // Types 1 and 3 open the comment screen for a result with request code 1. Type 4 opens a
        // web page built from the order id, and type 5 opens the product page. Any other type does
        // nothing.
        switch (adapter.getItem(position).messageType) {
            case 1:
            case 3:
                intent = new Intent(activity, DynamicCommentActivity.class);
                intent.putExtra("msgKey", adapter.getItem(position).messageId);
                intent.putExtra("msgType", adapter.getItem(position).messageType);
                activity.startActivityForResult(intent, 1);
                break;
            case 4:
                intent = new Intent(activity, WebActivity.class);
                String url = "https://m.shop.example/pay/updatepayer?orderId=" + adapter.getItem(position).orderId;
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                intent.putExtra("isShowWebTittle", true);
                activity.startActivity(intent);
                break;
            case 5:
                intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("key_product_id", "" + adapter.getItem(position).produceId);
                activity.startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resetting to page 1 means the next load replaces the list instead of appending to it.
        pageIndex = 1;
        registerNetworkReceiver();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flipper runs only while the bar is visible and the fragment is resumed.
        if (announcementLayout.getVisibility() == View.VISIBLE) {
            announcementFlipper.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (announcementLayout.getVisibility() == View.VISIBLE) {
            announcementFlipper.stopFlipping();
        }
    }
}
