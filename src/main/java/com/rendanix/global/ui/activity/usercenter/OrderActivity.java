/*
 * Shows the user's orders as five paged lists with a tab indicator and an underline indicator.
 * Page changes pass from the tab indicator through the underline indicator to onPageSelected. That
 * callback switches which tab is paused or resumed and reports a page view with the referring
 * page. The activity registers with globalManager before its content is set and unregisters in
 * onDestroy. Its update callback and the mark methods set isNeedRefresh on tabs for reloading.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.ui.adapter.OrderPageAdapter;
import com.rendanix.global.ui.widget.layout.OrderFrameLayout;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.widget.viewpagerindicator.TabPageIndicator;
import com.rendanix.tools.widget.viewpagerindicator.UnderlinePageIndicatorEx;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public final class OrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, Observer {

    // 0 所有订单
    public static final int TYPE_ALL = 0;
    // 3 待发货
    public static final int TYPE_PENDING_DELIVERY = 3;
    // 4 全部待收货
    public static final int TYPE_PENDING_RECEIPT = 4;
    // 5 已收货
    public static final int TYPE_RECEIVED = 5;
    // 6 待支付
    public static final int TYPE_PENDING_PAYMENT = 6;

    /**
     * The position order is fixed: 0 pending payment, 1 pending delivery, 2 pending receipt, 3
     * received, 4 all. Index 4 is hard-coded in the mark methods.
     */
    private ArrayList<OrderFrameLayout> tabList;
    private OrderPageAdapter pageAdapter;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;
    private OrderFrameLayout currentTab;
    /**
     * Referring page from the "ref_page" extra, attached to every page-view event.
     */
    private String refPage;

    @Override
    public void initContentView() {
        globalManager.register(this);
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.orderViewPager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
        setupViewPager();
    }

    @Override
    public void loadData() {
        // BaseActivity finds the title bar only after initView, so the title is set here.
        setTitleBar("订单", R.mipmap.icon_back, R.color.white, R.color.color_3);
        findTitleBar().getBottomLine().setVisibility(View.GONE);
    }

    private void setupViewPager() {

        refPage = getIntent().getStringExtra("ref_page");

        // The value is used directly as a page index in setCurrentItem and selectTab. It must be 0
        // to 4, or tabList.get throws. The default 0 opens the first page.
        int type = getIntent().getIntExtra("type", TYPE_ALL);

        String[] tabs = ResourceUtils.getStringArray(R.array.order_tabs);
        tabList = new ArrayList();
        tabList.add(new OrderFrameLayout(this, TYPE_PENDING_PAYMENT));
        tabList.add(new OrderFrameLayout(this, TYPE_PENDING_DELIVERY));
        tabList.add(new OrderFrameLayout(this, TYPE_PENDING_RECEIPT));
        tabList.add(new OrderFrameLayout(this, TYPE_RECEIVED));
        tabList.add(new OrderFrameLayout(this, TYPE_ALL));
        // Titles from the order_tabs array are matched to tabList by position.
        pageAdapter = new OrderPageAdapter(tabList, Arrays.asList(tabs));

        viewPager.setAdapter(pageAdapter);

        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        // Chains the listeners so that this activity's onPageSelected receives page changes made
        // by swiping or tapping a tab.
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        underlineIndicator.setOnPageChangeListener(this);

        tabIndicator.setCurrentItem(type);
        // Moving to page 0 while it is already current raises no page-selected callback, so that
        // page view is reported directly here.
        if (type == TYPE_ALL) {
            reportCurrentTab();
        }
        selectTab(type);
    }

    private void reportCurrentTab() {
        // Maps the current page index to its route. An index outside 0 to 4 reports nothing.
        switch (viewPager.getCurrentItem()) {
            case 0://待付款
                EventTracker.trackPageView(this, PageRoute.PENDING_PAYMENT.getRouteCode(), PageRoute.PENDING_PAYMENT.getPagePath(), refPage);
                break;
            case 1://待发货
                EventTracker.trackPageView(this, PageRoute.PENDING_DELIVERY.getRouteCode(), PageRoute.PENDING_DELIVERY.getPagePath(), refPage);
                break;
            case 2://待收货
                EventTracker.trackPageView(this, PageRoute.PENDING_RECEIPT.getRouteCode(), PageRoute.PENDING_RECEIPT.getPagePath(), refPage);
                break;
            case 3://已完成
                EventTracker.trackPageView(this, PageRoute.ORDER_RECEIVED.getRouteCode(), PageRoute.ORDER_RECEIVED.getPagePath(), refPage);
                break;
            case 4://全部
                EventTracker.trackPageView(this, PageRoute.ORDER_ALL.getRouteCode(), PageRoute.ORDER_ALL.getPagePath(), refPage);
                break;
            default:
                break;
        }

    }

    /**
     * On the first call the tab is only recorded, not resumed; the activity's onResume resumes it.
     * Later calls pause the old tab before resuming the new one.
     */
    private void selectTab(int index) {
        if (tabList != null) {
            if (currentTab != null) {
                currentTab.onPause();
                currentTab = tabList.get(index);
                currentTab.onResume();
            } else {
                currentTab = tabList.get(index);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentTab != null) {
            currentTab.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentTab != null) {
            currentTab.onResume();
        }
    }

    /**
     * 标记全部订单tab需要被重新刷新
     */
    public void markAllTabsStale() {
        try {
            // Index 4 is the all-orders tab.
            tabList.get(4).isNeedRefresh = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 标记当前tab和全部tab需要被重新刷新
     */
    public void markCurrentAndAllStale() {
        try {
            // A null currentTab throws before the all-orders tab is marked; the exception is only
            // logged.
            currentTab.isNeedRefresh = true;
            tabList.get(4).isNeedRefresh = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    /**
     * 标记当前tab和全部tab需要被重新刷新
     */
    public void refreshStaleTabs() {
        try {
            currentTab.isNeedRefresh = true;
            tabList.get(4).isNeedRefresh = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        if (globalManager != null) {
            globalManager.unregister(this);
        }
        // The caller receives result code 1001 when this screen is destroyed.
        setResult(1001);
        tabList.clear();
        tabList = null;
        viewPager = null;
        underlineIndicator = null;
        tabIndicator = null;
        pageAdapter = null;
        currentTab = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Switches the paused or resumed tab before reporting, so both follow the newly selected
        // page.
        selectTab(position);
        reportCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void update(Observable observable, Object data) {
        try {
            // data must be an KeyValuePair; anything else throws and is swallowed. A null
            // currentTab also aborts before any tab is marked.
            KeyValuePair activityMessage = (KeyValuePair) data;
            if (activityMessage.hasAction("NOTIFY_REFRESH_ORDER")) {//订单状态改变，标记所有tab需要刷新
                // Every tab in tabList is flagged, so each one reloads when it is next resumed.
                currentTab.isNeedRefresh = true;
                Iterator<OrderFrameLayout> iterator = tabList.iterator();
                while (iterator.hasNext()) {
                    OrderFrameLayout next = iterator.next();
                    next.isNeedRefresh = true;
                }
            }
        } catch (Exception e) {

        }

    }
}
