/*
 * Hosts the order tabs. initData builds one OrderFrameLayout per tab, wires both indicators to the
 * ViewPager and selects the tab named by the intent. Each tab carries a needsReload flag: the
 * OrderCallback methods mark the tabs an action affects, and a marked tab reloads through
 * refreshIfNeeded when it is selected or the activity resumes. onDestroy releases every tab.
 */
package com.rendanix.global.ui.activity.usercenter.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.ui.adapter.OrderPageAdapter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.widget.viewpagerindicator.TabPageIndicator;
import com.rendanix.tools.widget.viewpagerindicator.UnderlinePageIndicatorEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订单：五个tab（全部、待付款、待发货、待收货、已完成），每页一个 OrderFrameLayout。
 * Extra "type" is the tab to open (0 全部, 1 待付款, 2 待发货, 3 待收货, 4 已完成); "ref_page" the page
 * that opened it.
 */
public final class OrderActivity extends BaseActivity2 implements OrderFrameLayout.OrderCallback, ViewPager.OnPageChangeListener {

    public static final int TAB_ALL = 0;
    public static final int TAB_PENDING_PAYMENT = 1;
    public static final int TAB_PENDING_DELIVERY = 2;
    public static final int TAB_PENDING_RECEIPT = 3;
    public static final int TAB_RECEIVED = 4;

    private List<OrderFrameLayout> tabList;
    private ViewPager viewPager;
    private OrderFrameLayout currentTab;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initData() {
        setTitleBarStyle("我的订单", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        String refPage = getIntent().getStringExtra("ref_page");
        // A type outside 0 to 4, e.g. 7 or -1, falls back to the 全部 tab.
        int type = getIntent().getIntExtra("type", TAB_ALL);
        if (type < TAB_ALL || type > TAB_RECEIVED) {
            type = TAB_ALL;
        }
        viewPager = (ViewPager) findViewById(R.id.orderViewPager);
        TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        UnderlinePageIndicatorEx underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);

        String[] tabs = ResUtils.getStringArray2(R.array.order_tabs);
        tabList = new ArrayList<>();
        // Tabs are added in constant order, so the index in tabList equals the tab number;
        // get(type) and markStale rely on this.
        for (int i = TAB_ALL; i <= TAB_RECEIVED; i++) {
            tabList.add(new OrderFrameLayout(this, this, i, refPage));
        }
        viewPager.setAdapter(new OrderPageAdapter(tabList, Arrays.asList(tabs)));
        // All five pages stay alive, so switching tabs does not rebuild them; reloading is left to
        // the needsReload flags.
        viewPager.setOffscreenPageLimit(tabList.size());
        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Page changes go from the tab indicator to the underline and from the underline to this
        // activity, which is how onPageSelected is reached.
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        underlineIndicator.setOnPageChangeListener(this);
        // Set before setCurrentItem, so loadData in onResume refreshes the opening tab even when
        // no page-change event fires, e.g. for type 0.
        currentTab = tabList.get(type);
        tabIndicator.setCurrentItem(type);
    }

    /**
     * Loads the shown tab when it has never loaded or was marked stale.
     */
    @Override
    public void loadData() {
        if (currentTab != null) {
            currentTab.refreshIfNeeded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns, so a tab marked stale while another screen was open
        // reloads here.
        loadData();
    }

    @Override
    public void showProgress(boolean cancelable, String content) {
        showLoading(cancelable, content);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * A paid order leaves 待付款 for 待发货; 全部 shows its new state.
     */
    @Override
    public void onPaid() {
        markStale(TAB_ALL, TAB_PENDING_PAYMENT, TAB_PENDING_DELIVERY);
    }

    /**
     * A received order leaves 待收货 for 已完成.
     */
    @Override
    public void onReceived() {
        markStale(TAB_ALL, TAB_PENDING_RECEIPT, TAB_RECEIVED);
    }

    /**
     * The current tab already removed the order itself; the other tabs may still list it.
     */
    @Override
    public void onDeleted() {
        for (OrderFrameLayout tab : tabList) {
            if (tab != currentTab) {
                tab.needsReload = true;
            }
        }
    }

    /**
     * Takes tab constants, which are also tabList indices. A flag only marks the tab; the reload
     * waits until that tab is shown.
     */
    private void markStale(int... tabs) {
        for (int tab : tabs) {
            tabList.get(tab).needsReload = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The newly shown tab reloads only if it was marked stale or has never loaded.
        currentTab = tabList.get(position);
        currentTab.refreshIfNeeded();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // tabList is still null if initData never ran.
        if (tabList != null) {
            for (OrderFrameLayout tab : tabList) {
                tab.release();
            }
            tabList.clear();
        }
        super.onDestroy();
    }
}
