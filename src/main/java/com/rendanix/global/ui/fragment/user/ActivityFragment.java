/*
 * Shows the activity messages of the message center as a paged list and opens a matching screen
 * when one is tapped. Paging state (items, pageIndex, hasMore, needsLoad) and listView come from
 * DynamicBaseFragment. addHeaderView installs the adapter, onDataLoaded merges each loaded page
 * into items and updates the unread dot of tab 3, and onLoadError steps the page back. Returning
 * from a screen started for a result resets to page 1 and reloads, so changes made there show up.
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
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.RedTitleWebActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicActiveAdapter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 活动 动态 fragment
 */
public final class ActivityFragment extends DynamicBaseFragment<DynamicBean.DynamicActivityBean> implements AdapterView.OnItemClickListener, DynamicContract.DynamicView {

    private DynamicActiveAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The referring page label is read from the host intent when present and sent with the
        // page-view event; with no intent pageLabel keeps its earlier value.
        if (getActivity().getIntent() != null) {
            pageLabel = getActivity().getIntent().getStringExtra("ref_page");
        }
        EventTracker.trackPageView(context, PageRoute.MESSAGE_CENTER_COUPON.getRouteCode(), PageRoute.MESSAGE_CENTER_COUPON.getPagePath(), pageLabel);
    }

    @Override
    public void addHeaderView() {
        super.addHeaderView();
        // Adapter and item listener are attached after the base class adds its header, so header
        // rows take listView positions and onItemClick subtracts them.
        adapter = new DynamicActiveAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }


    @Override
    public void onDataLoaded(DynamicBean result) {
        hideLoading();
        this.needsLoad = false;
        try {
            // An absent or empty page on page 1 clears the list and shows the empty message; on
            // later pages the items already shown stay as they are.
            if (NavigationHelper.isEmptyObject(result) || NavigationHelper.isEmptyObject(result.data) || NavigationHelper.isEmptyObject(result.data.activityVos) || (!(result.data.activityVos.size() > 0))) {
                if (pageIndex == 1) {
                    items.clear();
                    adapter.setData(items);
                    showEmptyMessageWithImage(ResourceUtils.getString(R.string.dynamic_null), R.mipmap.dynamic_null, false);
                }
                if (result.data.activityVos.size() == 0) {
                    this.hasMore = false;
                }
                //更新 未读消息数
                activity2.setTabDot(3, result.data.msgUnReaderReturnVo.activity);
                return;
            }
            // The server flag decides when true; otherwise a full page of 10 means more may
            // follow. For example, 10 items with the flag false gives hasMore true, 7 items gives
            // false.
            if (result.data.activityIsHashMore) {
                this.hasMore = true;
            } else {
                if (result.data.activityVos.size() == 10) {
                    this.hasMore = true;
                } else {
                    this.hasMore = false;
                }
            }

            // On page 1 the old content is dropped so a refresh replaces the list; later pages are
            // appended.
            if (pageIndex == 1 && items.size() > 0) {
                items.clear();
            }
            items.addAll(result.data.activityVos);

            adapter.setData(items);
            hideEmptyLayout();
            //更新 未读消息数
            if (activity2 != null) {
                activity2.setTabDot(3, result.data.msgUnReaderReturnVo.information);
            }
            activity2.setTabDot(3, result.data.msgUnReaderReturnVo.activity);
        } catch (Exception e) {
            LogUtils.logException(e);
        }


    }

    @Override
    public void onLoadError(String msg) {
        hideLoading();
        this.needsLoad = false;
        // The failed page is given back so the next load asks for it again; failing on page 3
        // leaves pageIndex at 2. The message is shown only when page 1 is empty, so loaded content
        // is not covered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && items.size() == 0) {
            showEmptyMessageWithImage(msg + "", R.mipmap.dynamic_null, true);
        }

    }

    @Override
    public int getMsgGroup() {
        // Fixed value 4 for this list; BusinessFragment returns 2 from the same override.
        return 4;
    }

    /**
     * Announcement callbacks belong to DynamicContract.DynamicView; this list has no use for them
     * and leaves both empty.
     */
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

        // Converts the list position to an adapter index; a negative result means a header row was
        // tapped, which opens nothing.
        position = position - listView.getHeaderViewsCount();
        if (position < 0) {
            return;
        }
        DynamicBean.DynamicActivityBean activityBean = adapter.getItem(position);
        // Routes by activityType: 6 opens the cart, 5 the coupon list, 4 a member-level web page,
        // and 3 a web page or product detail depending on whether activityUrl starts with "http".
        if (activityBean.activityType == 6) {
            Intent i = new Intent(activity, CartActivity.class);
            startActivity(i);

        } else if (activityBean.activityType == 5) {

            // position + 1 reports a 1-based rank, so the first item is sent as 1.
            EventTracker.trackEvent(activity, "", "", "", position + 1, "", "", pageLabel
                    , PageRoute.MESSAGE_CENTER_COUPON.getPagePath(), PageRoute.COUPON.getPagePath());
            Intent i = new Intent(activity, MyCouponActivity.class);
            i.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            startActivity(i);

        } else if (activityBean.activityType == 4) {
            Intent intent = new Intent(activity, RedTitleWebActivity.class);
            intent.putExtra("url", "https://m.shop.example/Aodou/memberLevel");
            startActivity(intent);
        } else if (activityBean.activityType == 3 && activityBean.activityUrl != null && activityBean.activityUrl.startsWith("http")) {
            //跳转 h5
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // Started through the host activity with request code 1; the resulting
            // onActivityResult reloads the list from page 1.
            intent.putExtra("title", activityBean.activityName);
            intent.putExtra("url", activityBean.activityUrl);
            intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            getActivity().startActivityForResult(intent, 1);
            EventTracker.trackEvent(getActivity(), "", "", "", position + 1, "",
                    ImageUrlUtils.getUrlKey(activityBean.activityUrl), pageLabel
                    , PageRoute.MESSAGE_CENTER_COUPON.getPagePath(), PageRoute.WEB.appendSubPath(ImageUrlUtils.getUrlKey(activityBean.activityUrl)));
        } else if (activityBean.activityType == 3 && activityBean.activityUrl != null && !activityBean.activityUrl.startsWith("http")) {
            //跳转 商品详情
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            // A type-3 entry whose URL is not a web address carries a product id in activityUrl,
            // which is passed as key_product_id.
            intent.putExtra("key_product_id", activityBean.activityUrl);
            intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            startActivity(intent);
            EventTracker.trackEvent(getActivity(), "", "", "", 0, "", activityBean.messageId, pageLabel,
                    PageRoute.MESSAGE_CENTER_COUPON.getPagePath(), PageRoute.WEB.appendSubPath(ImageUrlUtils.getUrlKey(activityBean.activityUrl)));
        } else if (activityBean.activityUrl != null && !activityBean.activityUrl.startsWith("http")) {
            //跳转 商品详情
            Intent intent = new Intent(activity, ProductDetailActivity.class);
            // Any other type with a non-web activityUrl is also treated as a product id, but
            // without an analytics event.
            intent.putExtra("key_product_id", activityBean.activityUrl);
            intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            startActivity(intent);
        } else {
            // Remaining entries, those with no activityUrl or with a web URL and an unmatched
            // type, go to shareWeb with the red packet fields.
            shareWeb(activityBean.redUrl, activityBean.redPacketContent, activityBean.redPacketContent);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //WEB h5  返回  刷新一次数据
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting to page 1 makes onDataLoaded clear items before adding, so the reload replaces
        // the list instead of appending to it.
        this.pageIndex = 1;
        this.loadPage();

    }
}
