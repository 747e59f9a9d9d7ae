/*
 * Runs the community screen: a pager of tab fragments built from a tab request, or from two fixed
 * tabs when no server tabs have been stored. initViews binds the views and fires the request, and
 * onTabsLoaded or onLoadError then call setupAdapter, which rebuilds fragments and tabTitles
 * before binding a TabAdapter to the pager and strip. Page selection, observer messages and
 * showEmptyLayout all lead to notifyPageVisible, which refreshes the chosen fragment and reports a
 * page view once dataLoaded is set. tabVos, fragments and tabTitles are shared by index, so
 * position i must mean the same tab in each.
 */
package com.rendanix.global.ui.fragment.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.community.CommunityTabContract;
import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.presenter.community.CommunityTabPresenter;
import com.rendanix.global.ui.adapter.TabAdapter;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.global.ui.widget.NoScrollViewPager;
import com.rendanix.tools.d.KeyValuePair;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 社区
 */
public final class CommunityFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, CommunityTabContract.TabCallback,
        PagerSlidingTabStrip.TabScrollListener, Observer {

    public static final String TAB_VIDEO = "video";
    public static final String TAB_PRAISE = "praise";
    /**
     * These three arrays are read with the same index in buildTabs, so they must keep equal length
     * and matching order.
     */
    private final String[] tabMarks = {TAB_VIDEO, TAB_PRAISE};
    private final String[] tempMarks = {TAB_VIDEO + "Temp", TAB_PRAISE + "Temp"};
    private final String[] tabNames = {"视频", "口碑"};
    private NoScrollViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View tabGradientView;//tab头部的渐变view
    private View rootView;
    /**
     * Set only in showEmptyLayout; until then notifyPageVisible does nothing, so no refresh or
     * tracking happens on page changes.
     */
    private boolean dataLoaded;

    private List<BaseFragment> fragments = new ArrayList<>();
    private String[] tabTitles = {};
    private ArrayList<CommunityTabBean.DataEntity.CommunityTabVos> tabVos = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the fragment; used only to post the delayed
     * tab re-request.
     */
    private Handler handler = new Handler(Looper.myLooper());


    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused across calls, so it is detached from any previous
        // parent before being returned, which Android requires for a view added to a new
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        /*设置状态栏高度*/
        setViewHeightToScreen(R.id.status_bar_view);
        // Lets update receive app event messages; onStop unregisters it.
        appEvents.register(this);

        tabStrip = (PagerSlidingTabStrip) recycler.getView(R.id.community_tab_view);
        tabStrip.setPageSlidListener(this);
        tabGradientView = recycler.getView(R.id.community_tab_gradient_view);
        viewPager = (NoScrollViewPager) recycler.getView(R.id.community_viewpager);
        registerNetworkReceiver();
    }

    @Override
    public void initData() {

    }

    private void registerNetworkReceiver() {
        JsonObject jsonObject = new JsonObject();
        // The body is an empty JSON object ("{}"); the answer comes back through onTabsLoaded or
        // onLoadError.
        new CommunityTabPresenter(this, lifecycleBinder).requestTabs(jsonObject.toString());
    }

    private void setupAdapter() {
        // Runs before the adapter is made so fragments and tabTitles already hold the new tabs; it
        // runs even when the views are null.
        buildTabs();
        if (viewPager != null && tabStrip != null) {
            TabAdapter tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, Arrays.asList(tabTitles));
            viewPager.setAdapter(tabAdapter);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(this);
        }
    }

    /**
     * 设置指定页面
     */
    private void setCurrentPage(int pageIndex) {
        // Out-of-range indexes are ignored, e.g. with two tabs an index of 2 leaves the pager
        // unchanged.
        if (viewPager != null
                && fragments != null
                && pageIndex >= 0
                && pageIndex < fragments.size()) {
            viewPager.setCurrentItem(pageIndex);
        }
    }

    private void buildTabs() {
        // Cleared so a rebuild does not append after the previous tabs.
        if (fragments.size() > 0) {
            fragments.clear();
        }
        if (tabVos.size() > 0) {
            this.tabTitles = new String[tabVos.size()];
            for (int i = 0; i < this.tabTitles.length; i++) {
                this.tabTitles[i] = tabVos.get(i).name;
                addTabFragment(tabVos.get(i));
            }
        } else {
            // tabTitles refers to the tabNames array itself; each placeholder takes name, mark and
            // tempMark from index i, so index 1 gets mark "praise" and tempMark "praiseTemp".
            this.tabTitles = tabNames;
            for (int i = 0; i < this.tabTitles.length; i++) {
                CommunityTabBean.DataEntity.CommunityTabVos temp
                        = new CommunityTabBean.DataEntity.CommunityTabVos();
                temp.name = this.tabTitles[i];
                temp.mark = this.tabMarks[i];
                temp.tempMark = this.tempMarks[i];
                addTabFragment(temp);
            }
        }
    }

    private void addTabFragment(CommunityTabBean.DataEntity.CommunityTabVos tabBean) {
        // A tab gets the dedicated fragment only when both its name and its mark equal the
        // fallback pair at that index. A tab with a matching mark but a different name falls
        // through to FindingFragment.
        if (tabNames[0].equals(tabBean.name) && tabMarks[0].equals(tabBean.mark)) {
            fragments.add(CommunityRecommendFragment.newInstance(tabBean));
        } else if (tabNames[1].equals(tabBean.name) && tabMarks[1].equals(tabBean.mark)) {
            fragments.add(KoubeiFragment.newInstance(tabBean));
        } else {
            fragments.add(FindingFragment.newInstance(tabBean));
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    public void showEmptyLayout() {
        // Only the first call with a pager present marks data as loaded and refreshes page 0.
        if (!dataLoaded && viewPager != null) {
            dataLoaded = true;
            notifyPageVisible(0);
        }
        //延迟重新请求tab数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                registerNetworkReceiver();
            }
        }, 100);
    }

    @Override
    public void onPageSelected(final int position) {
        setCurrentPage(position);
        notifyPageVisible(position);
    }

    private void notifyPageVisible(final int position) {
        if (dataLoaded) {
            // Posted with zero delay so the refresh runs after the current work; the size check
            // sits inside the runnable because fragments may be rebuilt before it runs.
            recycler.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (position < fragments.size()) {
                        Fragment fragment = fragments.get(position);
                        if (fragment instanceof CommunityRecommendFragment) {
                            ((CommunityRecommendFragment) fragment).onRefresh();
                        } else if (fragment instanceof KoubeiFragment) {
                            ((KoubeiFragment) fragment).onRefresh();
                        } else if (fragment instanceof FindingFragment) {
                            ((FindingFragment) fragment).onRefresh();
                        }
                    }
                }
            }, 0);
            // Only server tabs are tracked; with fallback tabs tabVos is empty and nothing is
            // reported. The pending event for the mark is removed before the page view is sent.
            if (tabVos.size() > 0 && position < tabVos.size()) {
                EventTracker.removeEventData(tabVos.get(position).mark);
                EventTracker.trackPageView(context, PageRoute.COMMUNITY.getRouteCode(), tabVos.get(position).mark, referrerPage);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabsFitChanged(boolean visible) {
        // True hides the gradient and false shows it; each branch acts only when the view is in
        // the opposite state, and VdsAgent is told of every change made.
        if (visible) {
            if (tabGradientView.getVisibility() == View.VISIBLE) {
                tabGradientView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tabGradientView, View.GONE);
            }
        } else {
            if (tabGradientView.getVisibility() == View.GONE) {
                tabGradientView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tabGradientView, View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabsLoaded(CommunityTabBean communityTabBean) {
        if (communityTabBean != null
                && communityTabBean.data != null
                && communityTabBean.data.communityTabVos != null
                && communityTabBean.data.communityTabVos.size() > 0) {
            // Runs for any non-empty response, even when the tabs are not rebuilt, adding each
            // mark to the pending events and mapping it to the community page path.
            List<String> activityKeys = BiManager.getInstance().getPendingEvents();
            Map<String, String> pageNames = BiManager.getInstance().getPageNameMap();
            for (CommunityTabBean.DataEntity.CommunityTabVos value : communityTabBean.data.communityTabVos) {
                activityKeys.add(value.mark);
                pageNames.put(value.mark, PageRoute.COMMUNITY.getPagePath());
            }
            // Tabs are rebuilt only when the count differs: stored 3 and received 3 keeps the old
            // tabs even if names or marks changed.
            if (this.tabVos.size() != communityTabBean.data.communityTabVos.size()) {
                this.tabVos.clear();
                this.tabVos.addAll(communityTabBean.data.communityTabVos);
                setupAdapter();
                return;
            }
        }
        //初始化
        if (fragments.size() == 0) {
            setupAdapter();
        }
    }

    @Override
    public void onLoadError(String requestUrl) {
        //初始化
        if (fragments.size() == 0) {
            setupAdapter();
        }
    }

    @Override
    public void onStop() {
        if (appEvents != null) {
            appEvents.unregister(this);
        }
        super.onStop();
    }

    @Override
    public void update(Observable o, Object arg) {
        // A ClassCastException from a non-KeyValuePair argument is caught and printed here.
        try {
            KeyValuePair message = (KeyValuePair) arg;
            // The message data is turned into a string and matched against each tab mark; e.g.
            // "praise" with server tabs [video, praise] selects index 1. With fallback tabs tabVos
            // is empty, so no page is selected.
            if (message.isType("NOTIFY_COMMUNITY_TAB")) {
                appEvents.post("NOTIFY_MAIN_TAB", Integer.valueOf(2));
                String type = "" + message.getData();
                //此处需要跳转到指定页面
                int index = -1;
                if (tabVos != null && tabVos.size() > 0) {
                    for (int i = 0; i < tabVos.size(); i++) {
                        if (type.equals(tabVos.get(i).mark)) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index >= 0 && index < tabVos.size()) {
                    // Goes through onPageSelected so the pager moves and the refresh and tracking
                    // run as for a user swipe.
                    onPageSelected(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
