/*
 * Shows the community screen as a tab strip over a pager of child fragments, one per community
 * tab. On view setup it requests the tab list from CommunityTabPresenter, and the onTabsLoaded or
 * onTabsFailed callback builds the pager from the server tabs or, if there are none, from two
 * built-in defaults. Each tab's name and mark decide whether its child is a
 * CommunityRecommendFragment, a KoubeiFragment or a FindingFragment. Once onGlobeReached has set
 * loaded, each page selection refreshes the chosen child and reports a page view. An observer
 * message can also jump to a tab by its mark.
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
import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.contract2.CommunityTabCallbacks;
import com.rendanix.global.manager.community2.CommunityTabPresenter;
import com.rendanix.global.ui.adapter.TabAdapter;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.global.ui.widget.NoScrollViewPager;
import com.rendanix.tools.d.KeyValuePair;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class CommunityTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        CommunityTabCallbacks.CommunityTabListener, PagerSlidingTabStrip.TabScrollListener, Observer {
    /**
     * Returns a new instance with no arguments and no other state set.
     */
    public static CommunityTabFragment onRefresh() {
        return new CommunityTabFragment();
    }

    public static final String VIDEO_TAB = "video";
    public static final String PRAISE_TAB = "praise";

    private PagerSlidingTabStrip tabStrip;
    private View tabGradientView;
    private NoScrollViewPager viewPager;
    /**
     * tabMarks, tempTabMarks and tabNames are parallel arrays: the same index describes the same
     * default tab in each, and buildTabFragments reads all three by that shared index when no
     * server tabs exist.
     */
    private final String[] tabMarks = new String[]{VIDEO_TAB, PRAISE_TAB};
    private final String[] tempTabMarks = new String[]{VIDEO_TAB + "Temp", PRAISE_TAB + "Temp"};
    private final String[] tabNames = new String[]{"视频", "口碑"};

    /**
     * Rebuilt by buildTabFragments in the same order as tabTitles, so a pager position indexes
     * both this list and tabVos when server tabs are in use.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>();
    private String[] tabTitles = new String[0];
    /**
     * Server tab list. It stays empty until onTabsLoaded gets a non-empty list of a different
     * size; while empty, the default tabs are shown and notifyTabSelected records no page view.
     */
    private ArrayList<CommunityTabBean.DataEntity.CommunityTabVos> tabVos = new ArrayList<>();
    private View rootView;
    /**
     * Set once by onGlobeReached. Until then notifyTabSelected does nothing, so page changes
     * neither refresh a child nor report a page view.
     */
    private boolean loaded;
    /**
     * Bound to the looper of the thread that constructs the fragment; used for the delayed tab
     * re-request in onGlobeReached.
     */
    private Handler handler = new Handler(Looper.myLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. It is detached from any earlier
        // parent first, because Android throws when a view that already has a parent is added to
        // another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        this.setViewHeightToScreen(R.id.status_bar_view);
        // Subscribes this fragment to update(); onStop unregisters it.
        appEvents.register(this);
        tabStrip = (PagerSlidingTabStrip) recycler.findView(R.id.community_tab_view);
        tabStrip.setPageSlidListener(this);
        tabGradientView = recycler.findView(R.id.community_tab_gradient_view);
        viewPager = (NoScrollViewPager) recycler.findView(R.id.community_viewpager);
        registerNetworkReceiver();
    }

    // 请求社区tab列表
    private void registerNetworkReceiver() {
        JsonObject jsonParams = new JsonObject();
        // Builds a presenter with this fragment as listener and passes it the string of an empty
        // JSON object.
        new CommunityTabPresenter(this, lifecycleBinder).onTabRequestFailed(jsonParams.toString());
    }

    @Override
    public void initData() {

    }

    private void setupViewPager() {
        // Children are built before the view check, so tabFragments is filled even when the pager
        // or strip is missing.
        buildTabFragments();
        if (viewPager == null || tabStrip == null)
            return;
        TabAdapter adapter = new TabAdapter(getChildFragmentManager(), tabFragments, Arrays.asList(tabTitles));
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
    }

    private void selectPage(int position) {
        if (viewPager != null && tabFragments != null && position >= 0 && position < tabFragments.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    private void buildTabFragments() {
        // Clearing first keeps a second tab load from appending new children after the old ones.
        if (tabFragments.size() > 0) {
            tabFragments.clear();
        }
        if (tabVos.size() > 0) {
            // Server tabs take precedence; for example, three entries give three titles and three
            // children in server order.
            tabTitles = new String[tabVos.size()];
            for (int i = 0, length = tabVos.size(); i < length; i++) {
                tabTitles[i] = tabVos.get(i).name;
                addTabFragment(tabVos.get(i));
            }
        } else {
            // With no server tabs, each default gets a tab object built from the parallel arrays,
            // including tempMark.
            tabTitles = tabNames;
            for (int i = 0; i < tabTitles.length; i++) {
                CommunityTabBean.DataEntity.CommunityTabVos tab = new CommunityTabBean.DataEntity.CommunityTabVos();
                tab.name = tabTitles[i];
                tab.mark = tabMarks[i];
                tab.tempMark = tempTabMarks[i];
                addTabFragment(tab);
            }
        }
    }

    private void addTabFragment(CommunityTabBean.DataEntity.CommunityTabVos vos) {
        // A child is picked by matching both name and mark to a default entry. A tab whose name
        // equals tabNames[1] and whose mark is "praise" gets a KoubeiFragment; the same name with
        // any other mark falls through to FindingFragment.
        if (tabNames[0].equals(vos.name) && tabMarks[0].equals(vos.mark)) {
            tabFragments.add(CommunityRecommendFragment.newInstance(vos));
        } else if (tabNames[1].equals(vos.name) && tabMarks[1].equals(vos.mark)) {
            tabFragments.add(KoubeiFragment.newInstance(vos));
        } else {
            tabFragments.add(FindingFragment.newInstance(vos));
        }
    }

    public void onGlobeReached() {
        // Only the first call made while the pager exists marks the fragment loaded and refreshes
        // tab 0. Every call re-requests the tab list 100 ms later.
        if (!loaded && viewPager != null) {
            loaded = true;
            notifyTabSelected(0);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                registerNetworkReceiver();
            }
        }, 100);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        selectPage(position);
        notifyTabSelected(position);
    }

    private void notifyTabSelected(final int position) {
        if (loaded) {
            // The child refresh goes through the item view's message queue, so it runs after this
            // callback returns rather than inside it.
            recycler.itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips a position that is beyond the child list, for example after the list
                    // was rebuilt with fewer tabs.
                    if (position < tabFragments.size()) {
                        Fragment fragment = tabFragments.get(position);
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
            // Page views need server tabs: with the defaults, tabVos is empty and nothing is
            // tracked. The pending event for the mark is removed before the page view is reported.
            if (tabVos.size() > 0 && position < tabVos.size()) {
                EventTracker.removeEventData(tabVos.get(position).mark);
                EventTracker.trackPageView(context, PageRoute.COMMUNITY.getRouteCode(), tabVos.get(position).mark, referrerPage);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabsFitChanged(boolean fits) {
        // Hides the edge gradient when all tabs fit the strip and shows it when they do not; each
        // visibility change is made only if it differs from the current state.
        if (fits) {
            if (tabGradientView.getVisibility() == View.VISIBLE) {
                tabGradientView.setVisibility(View.GONE);
            }
        } else {
            if (tabGradientView.getVisibility() == View.GONE) {
                tabGradientView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabsLoaded(CommunityTabBean data) {
        // Each mark in a non-empty response is added to the analytics pending events and mapped to
        // the community route code, even when the pager is not rebuilt.
        if (data != null && data.data != null && data.data.communityTabVos != null && data.data.communityTabVos.size() > 0) {
            List<String> eventsList = BiManager.getInstance().getPendingEvents();
            Map<String, String> pagesList = BiManager.getInstance().getPageNameMap();
            for (CommunityTabBean.DataEntity.CommunityTabVos bean : data.data.communityTabVos) {
                eventsList.add(bean.mark);
                pagesList.put(bean.mark, PageRoute.COMMUNITY.getRouteCode());
            }
            // The pager is rebuilt only when the tab count changes. For example, 0 stored and 3
            // received rebuilds it, but 3 stored and 3 received with new names keeps the current
            // tabs.
            if (tabVos.size() != data.data.communityTabVos.size()) {
                tabVos.clear();
                tabVos.addAll(data.data.communityTabVos);
                setupViewPager();
                return;
            }
        }
        // With no usable change, the pager is built only if it has no children yet, from whatever
        // tabVos holds (the defaults when it is empty).
        if (tabFragments.size() == 0) {
            setupViewPager();
        }
    }

    @Override
    public void onTabsFailed(String msg) {
        // On failure the defaults, or any earlier server tabs, are shown, but only if no pager
        // content exists yet.
        if (tabFragments.size() == 0) {
            setupViewPager();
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
        try {
            KeyValuePair kvp = (KeyValuePair) arg;
            if (kvp.matchesKey("NOTIFY_COMMUNITY_TAB")) {
                appEvents.post("NOTIFY_MAIN_TAB", 2);
                // String concatenation turns a null value into "null", which then matches only a
                // mark with exactly that text.
                String tag = "" + kvp.getValue();
                int index = -1;
                if (tabVos != null && tabVos.size() > 0) {
                    for (int i = 0; i < tabVos.size(); i++) {
                        if (tag.equals(tabVos.get(i).mark)) {
                            index = i;
                            break;
                        }
                    }
                }
                // Unknown marks leave index at -1, so the current tab stays selected; the main-tab
                // message above is still posted.
                if (index >= 0 && index < tabVos.size()) {
                    onPageSelected(index);
                }
            }
        } catch (Exception e) {
            // An argument that is not a KeyValuePair throws ClassCastException above; it is caught
            // here and only printed.
            e.printStackTrace();
        }
    }
}
