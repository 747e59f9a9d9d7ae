/*
 * Shows the activity-message tab of the dynamic message center as a paged list and opens a screen
 * chosen by each tapped message's activity type. DynamicListFragment supplies the pull-to-refresh
 * list, the paging fields and the request, and onGlobeReached gives message group 4 for that
 * request. Results arrive in onDynamicLoaded or onDynamicFailed, which fill the shared dataList,
 * set hasMore and needLoad, and update the host's tab dot. onItemClick launches cart, coupon,
 * member-level, web page or product detail screens and records analytics for some of them.
 * Returning through onActivityResult reloads from page 1.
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
import com.rendanix.global.ui.activity.cart.CartActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.MyCouponActivity;
import com.rendanix.global.ui.activity.usercenter.RedTitleWebActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicActiveAdapter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 动态功能：活动消息展示页面
 */
public final class ActivityListFragment extends DynamicListFragment<DynamicBean.DynamicActivityBean> implements
        AdapterView.OnItemClickListener, DynamicCallbacks.DynamicListener {

    /**
     * Created in initListView and given the shared dataList after each successful load;
     * onItemClick reads tapped items back from it by data position.
     */
    private DynamicActiveAdapter activityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // referrerPage (inherited) is taken from the host's "ref_page" extra and reported as the
        // referrer in the page view and in the click events below; getActivity() must already be
        // non-null here.
        if (getActivity().getIntent() != null) {
            referrerPage = getActivity().getIntent().getStringExtra("ref_page");
        }
        EventTracker.trackPageView(
                context
                , PageRoute.MESSAGE_CENTER_COUPON.getRouteCode()
                , PageRoute.MESSAGE_CENTER_COUPON.getPagePath()
                , referrerPage);

    }

    /**
     * Initialize data and views
     */
    @Override
    public void initListView() {
        // super adds the header view first, so the header is in place before the adapter is set.
        super.initListView();
        activityAdapter = new DynamicActiveAdapter(getActivity());
        listView.setAdapter(activityAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 活动消息的消息组编码
     */
    @Override
    public int onGlobeReached() {
        // Sent as "msgGroup" in the request body built by registerNetworkReceiver, so this tab
        // only receives activity messages.
        return 4;
    }

    /**
     * 获取数据成功后的回调
     *
     * @param bean {@link DynamicBean}
     */
    @Override
    public void onDynamicLoaded(DynamicBean bean) {
        hideLoading();
        // Once any answer arrives, setUserVisibleHint no longer triggers a load when the tab
        // becomes visible again.
        needLoad = false;
        try {
            if (!NavigationHelper.isEmptyObject(bean) && !NavigationHelper.isEmptyObject(bean.data) && !NavigationHelper.isEmptyObject(bean.data.activityVos) && bean.data.activityVos.size() > 0) {
                // The server flag wins; without it a full page implies there may be more: 10 items
                // (PAGE_SIZE) gives true, 7 gives false.
                hasMore = bean.data.activityIsHashMore ? true : bean.data.activityVos.size() == PAGE_SIZE;
                // Page 1 replaces the list (pull-to-refresh or a reload), while later pages append
                // to it.
                if (pageIndex == 1 && dataList.size() > 0) {
                    dataList.clear();
                }
                dataList.addAll(bean.data.activityVos);
                activityAdapter.setData(dataList);
                hideEmptyLayout();
                //显示红点
                if (activity2 != null) {
                    // Tab 3's dot is first set from the information count here, and is set again
                    // after the if/else below.
                    activity2.setTabDot(3, bean.data.msgUnReaderReturnVo.information);
                }
            } else {
                // An empty answer for page 1 clears the list and shows the empty image; for later
                // pages the rows already shown are kept.
                if (pageIndex == 1) {
                    dataList.clear();
                    activityAdapter.setData(dataList);
                    showEmptyMessageWithImage(ResUtils.getString(R.string.dynamic_null), R.mipmap.dynamic_null, false);
                }
                if (bean.data.activityVos.size() == 0) {
                    hasMore = false;
                }
            }
            // Runs after both branches, so tab 3's dot ends up showing
            // msgUnReaderReturnVo.activity; any exception from a missing field in the answer is
            // logged by the catch instead of leaving the callback.
            activity2.setTabDot(3, bean.data.msgUnReaderReturnVo.activity);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 获取数据失败后的回调
     *
     * @param message 错误信息
     */
    @Override
    public void onDynamicFailed(String message) {
        hideLoading();
        needLoad = false;
        // Undoes the increment made by onScroll or pull-from-end, so the next load-more asks for
        // the same page again: a failed page 3 returns pageIndex to 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // The error text is shown only when nothing is on screen; failures on later pages leave
        // the current list visible.
        if (pageIndex == 1 && dataList.size() == 0) {
            showEmptyMessageWithImage("" + message, R.mipmap.dynamic_null, true);
        }
    }

    /**
     * 此页面不处理
     *
     * @param message 错误信息
     */
    @Override
    public void onDynamicRefreshFailed(String message) {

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
        // ListView positions count header views, such as the header added in initListView;
        // subtracting them turns the position into a dataList index, and taps on a header give a
        // negative value and are ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0) return;
        DynamicBean.DynamicActivityBean bean = activityAdapter.getItem(position);
        // Branches are tried in order; type 3 is split by whether activityUrl starts with "http",
        // and a type 3 with a null URL falls through to the last branch.
        if (bean.activityType == 6) {
            startActivity(new Intent(context, CartActivity.class));
        } else if (bean.activityType == 5) {//我的优惠券
            // Coupon click event: position + 1 is the one-based row number, routed from the
            // message center to the coupon page.
            EventTracker.trackEvent(
                    context
                    , ""
                    , ""
                    , ""
                    , position + 1
                    , ""
                    , ""
                    , referrerPage
                    , PageRoute.MESSAGE_CENTER_COUPON.getPagePath()
                    , PageRoute.COUPON.getPagePath());

            Intent intent = new Intent(context, MyCouponActivity.class);
            intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            startActivity(intent);
        } else if (bean.activityType == 4) {//会员等级
            Intent intent = new Intent(context, RedTitleWebActivity.class);
            intent.putExtra("url", "https://m.shop.example/points/memberLevel");
            startActivity(intent);

        } else if (bean.activityType == 3 && bean.activityUrl != null && bean.activityUrl.startsWith("http")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", bean.activityName);
            intent.putExtra("url", bean.activityUrl);
            intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            getActivity().startActivityForResult(intent, 1);
            EventTracker.trackEvent(
                    getActivity()
                    , ""
                    , ""
                    , ""
                    , position + 1
                    , ""
                    , UrlUtils.extractKey(bean.activityUrl)
                    , referrerPage
                    , PageRoute.MESSAGE_CENTER_COUPON.getPagePath()
                    , PageRoute.WEB.appendSubPath(UrlUtils.extractKey(bean.activityUrl)));


        } else if (bean.activityType == 3 && bean.activityUrl != null && !bean.activityUrl.startsWith("http")) {
            // A type 3 URL without "http" is handed over as the product id for the detail screen.
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("key_product_id", bean.activityUrl);
            intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            startActivity(intent);

            // Unlike the web branch, this event passes 0 as the position and messageId as the key.
            EventTracker.trackEvent(
                    getActivity()
                    , ""
                    , ""
                    , ""
                    , 0
                    , ""
                    , bean.messageId
                    , referrerPage
                    , PageRoute.MESSAGE_CENTER_COUPON.getPagePath()
                    , PageRoute.WEB.appendSubPath(UrlUtils.extractKey(bean.activityUrl)));
        } else if (bean.activityUrl != null && !bean.activityUrl.startsWith("http")) {
            // Any other type whose URL does not start with "http" also opens product detail, with
            // no analytics event.
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("key_product_id", bean.activityUrl);
            intent.putExtra("ref_page", PageRoute.MESSAGE_CENTER_COUPON.getPagePath());
            startActivity(intent);
        } else {
            // Left over are items with a null URL, or an http URL on a type other than 3; they
            // hand redUrl and redPacketContent to shareWeb.
            shareWeb(bean.redUrl, bean.redPacketContent, bean.redPacketContent);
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
        // Back on page 1, the reply replaces dataList, so the list shows fresh data after the
        // launched screen closes.
        pageIndex = 1;
        registerNetworkReceiver();
    }
}
