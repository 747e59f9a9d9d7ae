/*
 * Hosts four tabs in a ViewPager with a tab indicator and underline, matching the status flags
 * information, order, logistics and activity, and each fragment reports back to this activity.
 * bindListeners asks a DynamicStatusPresenterImpl for the status. onDynamicStatusLoaded turns the
 * flags into tab dots and picks the opening page, using EXTRA_PAGE_INDEX when the caller set it.
 * Page selections are tracked per tab, activity results go to the current tab's fragment, and
 * closing a notify layout in one tab closes it in all of them.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.contract.DynamicCallbacks;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicStatusBean;
import com.rendanix.global.manager.dynamic.DynamicStatusPresenterImpl;
import com.rendanix.global.ui.adapter.TabFragmentAdapter2;
import com.rendanix.global.ui.fragment.info.ActivityListFragment;
import com.rendanix.global.ui.fragment.info.DynamicListFragment;
import com.rendanix.global.ui.fragment.info.DynamicMessageFragment;
import com.rendanix.global.ui.fragment.info.LogisticsMessageFragment;
import com.rendanix.global.ui.fragment.info.OrderListFragment;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.widget.viewpagerindicator.TabPageIndicator;
import com.rendanix.tools.widget.viewpagerindicator.UnderlinePageIndicatorEx;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本类用于：动态
 */

public class DynamicActivity extends BaseActivity5 implements DynamicCallbacks.DynamicStatusListener, DynamicListFragment.NotifyLayoutListener {
    /**
     * Intent key for the page to open; when absent pageIndex is -1 and the page is chosen from the
     * status flags instead.
     */
    public static final String EXTRA_PAGE_INDEX = "extra_page_index";
    /**
     * 选中的 ViewPager 页面的索引
     */
    private int pageIndex;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicatorEx underlineIndicator;
    private TabFragmentAdapter2 pagerAdapter;
    private ViewPager viewPager;
    private DynamicStatusPresenterImpl presenter;
    /**
     * Pages in tab order 0..3; onDynamicStatusLoaded, onPageSelected and onActivityResult all
     * index into this order.
     */
    private List<DynamicListFragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.activity_dynamic_layout);
        // pageTag comes from the caller's ref_page extra and is sent with this page view and with
        // every tab selection below.
        pageTag = getIntent().getStringExtra("ref_page");
        EventTracker.trackPageView(this, PageRoute.MESSAGE_CENTER.getRouteCode(), PageRoute.MESSAGE_CENTER.getPagePath(), pageTag);
    }

    @Override
    public void bindListeners() {
        // Created only once, so repeated calls reuse the same presenter, but each call requests
        // the status again.
        if (presenter == null) {
            presenter = new DynamicStatusPresenterImpl(this, lifecycleTransformer);
        }
        presenter.onDynamicRequested();
    }

    @Override
    public void loadData() {
        setTitleBar(getString(R.string.dynamic), R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
        pageIndex = getIntent().getIntExtra(EXTRA_PAGE_INDEX, -1);
        viewPager = (ViewPager) findViewById(R.id.dynamic_ViewPager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        underlineIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
        String[] tabs = ResUtils.getStringArray2(R.array.dynamic_tabs);
        DynamicMessageFragment fragHome = new DynamicMessageFragment();
        // Each fragment gets this activity as its notify listener, so notifyLayoutClose can be
        // reached from any of the four.
        fragHome.setActivity(this);
        fragHome.setNotifyListener(this);
        OrderListFragment fragTrade = new OrderListFragment();
        fragTrade.setActivity(this);
        fragTrade.setNotifyListener(this);
        LogisticsMessageFragment fragGift = new LogisticsMessageFragment();
        fragGift.setActivity(this);
        fragGift.setNotifyListener(this);
        ActivityListFragment fragActivity = new ActivityListFragment();
        fragActivity.setActivity(this);
        fragActivity.setNotifyListener(this);
        fragments.add(fragHome);
        fragments.add(fragTrade);
        fragments.add(fragGift);
        fragments.add(fragActivity);
        pagerAdapter = new TabFragmentAdapter2(getSupportFragmentManager(), fragments, Arrays.asList(tabs));
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every fragment alive whichever tab is shown, so tab
        // state survives swiping.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Chains the underline indicator as the tab indicator's page-change listener so both move
        // together.
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Case numbers follow the fragment order above; any other index sends nothing.
                switch (arg0) {
                    case 0:
                        EventTracker.sendTrack(DynamicActivity.this, "", pageTag, PageRoute.DYNAMIC_MESSAGE.getPagePath(), "", "");
                        break;
                    case 1:
                        EventTracker.sendTrack(DynamicActivity.this, "", pageTag, PageRoute.DYNAMIC_TRADE.getPagePath(), "", "");
                        break;
                    case 2:
                        EventTracker.sendTrack(DynamicActivity.this, "", pageTag, PageRoute.DYNAMIC_LOGISTICS.getPagePath(), "", "");
                        break;
                    case 3:
                        EventTracker.sendTrack(DynamicActivity.this, "", pageTag, PageRoute.DYNAMIC_DISCOUNTS.getPagePath(), "", "");
                        break;
                }
            }
        });
    }

    /**
     * Shows or hides the dot on one tab; before loadData has set the indicator the call does
     * nothing.
     */
    public void setTabDot(int position, boolean showDot) {
        if (tabIndicator != null) {
            if (showDot) {
                tabIndicator.showDot(position);
            } else {
                tabIndicator.hideDot(position);
            }
        }
    }

    @Override
    public void onDynamicStatusLoaded(DynamicStatusBean responseBean) {
        // A null response or null data throws inside the try and is only logged, leaving the dots
        // and the page as they were; viewPager comes from loadData.
        try {
            setTabDot(3, responseBean.data.activity);
            setTabDot(2, responseBean.data.logistics);
            setTabDot(1, responseBean.data.order);
            setTabDot(0, responseBean.data.information);
            // An explicit page index wins. Otherwise the first tab whose flag is set opens,
            // checked in the order information, order, logistics, activity. With only logistics
            // set the pager opens page 2, and with no flag set it opens page 0.
            if (pageIndex != -1) {
                viewPager.setCurrentItem(pageIndex);
            } else {
                if (responseBean.data.information) {
                    viewPager.setCurrentItem(0);
                } else if (responseBean.data.order) {
                    viewPager.setCurrentItem(1);
                } else if (responseBean.data.logistics) {
                    viewPager.setCurrentItem(2);
                } else if (responseBean.data.activity) {
                    viewPager.setCurrentItem(3);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onDynamicStatusFailed(String error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment of the currently selected tab, found by its index in
        // fragments.
        fragments.get(tabIndicator.getCurrentTabIndex()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onLeftClick(View v) {
        // Goes through onBackPressed so the dot notification also runs.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, sends AppDataManager the dynamic-dot notification key.
        AppDataManager.getInstance().notifyDot("NOTIFY_SHOW_DYNAMIC_DOT");
    }

    @Override
    public void notifyLayoutClose(View view) {
        // Hides the notify layout in every tab, not only the one that reported the close.
        for (DynamicListFragment fragment : fragments) {
            fragment.hideNotifyLayout();
        }
    }
}
