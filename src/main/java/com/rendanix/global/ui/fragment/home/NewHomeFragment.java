/*
 * Builds the home screen: a tab strip over a pager of child fragments, a header tinted by scroll
 * offset, a rotating search hint, a red packet countdown and pendant images. onCreate settles the
 * tab list from the fragment argument or from its JSON copy in app storage. initViews looks up
 * header views before initTabs builds the fragments and adapter, and initData creates the search
 * presenter that onResume then uses. Pendants change through the Observer callback, which is
 * registered in initViews and dropped in onDestroyView. The public bind methods fill
 * RecyclerViewHolder rows for home floors and route each click through inherited open and track
 * helpers, mostly tagged tabs_subtab:bpmAdId.
 */
package com.rendanix.global.ui.fragment.home;

import com.rendanix.tools.recycler.CommonViewHolder;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.contract.home.RedPacketRequest;
import com.rendanix.global.manager.contract.home.SearchWordsRequest;
import com.rendanix.global.manager.presenter.home.HomeConfigPresenter;
import com.rendanix.global.manager.presenter.home.SearchHotWordsPresenter;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.community.ArticleBean;
import com.rendanix.global.manager.bean.homepage.AdSmallBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HRCategoryBean;
import com.rendanix.global.manager.bean.homepage.HRCategoryCatListBean;
import com.rendanix.global.manager.bean.homepage.HRProductAdBean;
import com.rendanix.global.manager.bean.homepage.HomeArticleListBean;
import com.rendanix.global.manager.bean.homepage.HomeBannerBean;
import com.rendanix.global.manager.bean.homepage.HomeBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.manager.bean.homepage.HomeBrandPicBean;
import com.rendanix.global.manager.bean.homepage.HomeCountriesBean;
import com.rendanix.global.manager.bean.homepage.HomeInformationBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.HomeVedioBean;
import com.rendanix.global.manager.bean.homepage.ProductAdItem;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.advance.PersonalAdvanceActivity;
import com.rendanix.global.ui.activity.offline.OfflineScanActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.reputation.RecommendVideoActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.ui.adapter.CountryAdapter;
import com.rendanix.global.ui.adapter.TabAdapter;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.global.ui.pop.NewProductFristDialog;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.global.ui.widget.NoScrollViewPager;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.global.utils.SearchHistoryHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.DateFormatter;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.PrefsUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新首页（含tab）
 */

public class NewHomeFragment extends BaseFragment implements View.OnClickListener,
        RedPacketRequest.RedPacketCallback, SearchWordsRequest.SearchWordsCallback,
        Observer {

    /**
     * Scroll offset at which the header becomes fully opaque. onScrollChanged maps 0..200 linearly
     * onto alpha 0..1, so an offset of 50 gives 0.25 and anything above 200 gives 1.
     */
    private static final int SCROLL_RANGE = 200;
    /**
     * The only message code countdownHandler acts on. showRedPacket sends it, each tick sends it
     * again, and onPause removes it by this code.
     */
    private static final int MSG_COUNTDOWN = 0x836;

    //头部

    private LinearLayout titleLayout;
    /**
     * Header icons whose images are swapped between a dark and a light set by updateHeaderStyle
     * and by onTabSelected.
     */
    private ImageView scanEnterView;
    private ImageView messageView;
    private View statusBarView;
    private View searchTitleBg;
    /**
     * Holds one TextView per hot word, or a single default hint. Its displayed index is read on a
     * search click to tell the search screen which word was showing.
     */
    private ViewFlipper searchFlipper;

    /**
     * Paging can be switched off and on through setViewPagerScrollable. onTabSelected also moves
     * it in code.
     */
    private NoScrollViewPager viewPager;
    private View tabBarLayout;
    private PagerSlidingTabStrip tabStrip;

    /**
     * Tab titles handed to TabAdapter. initFragments rebuilds them either from tabVos or from the
     * comma-separated names kept in app storage.
     */
    private String[] tabNames;
    /**
     * Last alpha computed by onScrollChanged. onTabSelected reapplies it to restore the
     * scroll-based header look when the first or the catchtime tab is selected.
     */
    float headerAlpha;
    private View rootView;
    private SearchHotWordsPresenter searchPresenter;
    /**
     * Hot words from the last successful response. They are sent to the search screen as JSON and
     * are left unchanged when a later request fails.
     */
    private List<SearchHotWordsBean.HotWord> hotWords;
    /**
     * Current tab configuration. It is set from the argument, the cache, setTabVos or the
     * NOTIFY_REFRESH_HOME notification, each time after filterTabs. onCreate leaves it null only
     * when there are no arguments.
     */
    private ArrayList<LoadingAdBean.TabVos> tabVos;
    /**
     * Looked up on first use by the update methods, so these stay null until a matching
     * notification arrives. setPendantDimmed copes with null.
     */
    private SimpleDraweeView advancePendantView;
    private SimpleDraweeView activityPendantView;

    /**
     * Milliseconds left on the red packet countdown. Zero makes the next tick recompute it from
     * the timestamp stored in RedPacketManager.
     */
    private long countdownMillis = 0L;
    /**
     * Packet last accepted by showRedPacket; the red packet click hands it to the dialog. It stays
     * null until a packet with a share URL arrives.
     */
    private RedPacketBean redPacketBean = null;

    /**
     * 计时器
     */
    private Handler countdownHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COUNTDOWN) {
                // Fallback when no value is set yet. The window is 300000 ms from the stored
                // timestamp, so a packet loaded 295000 ms ago leaves 5000.
                if (countdownMillis == 0L) {
                    countdownMillis = 300000L - (System.currentTimeMillis() - RedPacketManager.getInstance().getTimestamp());
                }
                // Each tick subtracts one second before testing. With 5000 left the label shows
                // 4000, 3000, 2000 and 1000, and the next tick hides the layout.
                countdownMillis = countdownMillis - 1000;
                if (countdownMillis <= 0L) {
                    recycler.setVisibility(R.id.redPacketLayout, View.GONE);
                } else {
                    String inTime = DateFormatter.format("", countdownMillis);
                    recycler.setText(R.id.iconRedPacketTimer, inTime);
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
        }
    };

    /**
     * Child pages in ViewPager order. initFragments clears and refills the list, and the scan
     * button and refreshHotTabs scan it for HomeRecommendFragment instances.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private int currentTabIndex = 0;

    /**
     * Stores the tab list as a Serializable argument under the same key onCreate reads, so the
     * list survives re-creation of the fragment. Its elements must be serializable when the bundle
     * is written.
     */
    public static NewHomeFragment newInstance(ArrayList<LoadingAdBean.TabVos> tabVos) {
        NewHomeFragment fragment = new NewHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("", tabVos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the tab list after filtering, but no pages are rebuilt here. The new tabs only show
     * when initFragments runs again.
     */
    public void setTabVos(ArrayList<LoadingAdBean.TabVos> tabVos) {
        this.tabVos = filterTabs(tabVos);
    }

    /**
     * Resolves tabVos before any view exists. A non-empty argument list is cached as JSON in app
     * storage; an empty one is replaced by that cached copy or by an empty list; either result is
     * then filtered. Serialization and parsing failures are swallowed, and without arguments the
     * field keeps its previous value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabVos = (ArrayList<LoadingAdBean.TabVos>) bundle.getSerializable("");
            if (tabVos != null && tabVos.size() > 0) {
                try {
                    String tabContent = GsonHelper.GSON.toJson(tabVos);
                    AppInitializer.getAppUtils().putString("", tabContent);
                } catch (Exception e) {

                }
            } else {
                String tabContent = AppInitializer.getAppUtils().getString("");
                if (!TextUtils.isEmpty(tabContent)) {
                    try {
                        // The TypeToken carries the generic element type that a plain class
                        // literal would lose, so Gson can build a list of TabVos.
                        tabVos = GsonHelper.GSON.fromJson(tabContent, new TypeToken<List<LoadingAdBean.TabVos>>() {
                        }
                                .getType());
                    } catch (Exception e) {
                    }
                }
                // Guarantees a non-null list when nothing was cached or parsing failed, since
                // initFragments reads its size directly.
                if (tabVos == null) {
                    tabVos = new ArrayList<>();
                }
            }
            tabVos = filterTabs(tabVos);
        }
    }

    /**
     * Shows or hides the share pendant using the pendant data that appEvents keeps under "top".
     */
    private void loadTopActivity() {
        updateSharePendant(appEvents.getPendantData("top"));
    }

    /**
     * Header views are looked up before initTabs because initTabs and its page listener use
     * tabStrip. The observer is registered here and unregistered in onDestroyView, so each new
     * view registers once.
     */
    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        setViewHeightToScreen(R.id.status_bar_view);
        appEvents.register(this);
        titleLayout = (LinearLayout) recycler.getView(R.id.layout_home_title);
        statusBarView = recycler.getView(R.id.status_bar_view);
        scanEnterView = (ImageView) recycler.getView(R.id.title_bar_home_scan_enter);
        messageView = (ImageView) recycler.getView(R.id.home_title_message);
        searchTitleBg = recycler.getView(R.id.search_title_bg);
        searchFlipper = (ViewFlipper) recycler.getView(R.id.tv_search);
        tabStrip = (PagerSlidingTabStrip) recycler.getView(R.id.home_tab_view);
        tabBarLayout = mRootView.findViewById(R.id.home_tab_bar_layout);
        recycler.setOnClickListener(R.id.view_msg, this);//消息
        recycler.setOnClickListener(R.id.home_new_search_layout, this);//搜索栏
        recycler.setOnClickListener(R.id.redPacketLayout, this);//红包

        initTabs();
        initStatusBar(mRootView);

        // Home configuration is requested only for a logged-in user. The top pendant is then drawn
        // from data appEvents already holds.
        requestHomeConfig();
        loadTopActivity();
        recycler.setOnClickListener(R.id.title_bar_home_scan_enter, this);//二维码扫描

    }

    private void initStatusBar(View mRootView) {
    }

    /**
     * Builds the pages, attaches the adapter and the strip, and picks the first page. It then
     * reports the first tab and installs the page listener that drives onTabSelected and tab
     * tracking.
     */
    private void initTabs() {
        viewPager = (NoScrollViewPager) recycler.getView(R.id.home_viewpager);

        initFragments();

        // Titles come from tabNames, which initFragments fills in the same pass that builds the
        // fragments.
        TabAdapter redPacketTabAdapter = new TabAdapter(getChildFragmentManager(), fragments, Arrays.asList(tabNames));

        viewPager.setAdapter(redPacketTabAdapter);
        viewPager.setOffscreenPageLimit(0);
        tabStrip.setViewPagerWithTabs(viewPager, tabVos);

        // Starts on the page after the first tab whose isBlank and tabTypePz are both "1". With
        // tabs A, B, C where B is such a tab, the pager opens on C. onTabSelected likewise moves
        // one page forward from blank tabs.
        if (tabVos != null) {
            for (int i = 0; i < tabVos.size(); i++) {
                if ("1".equals(tabVos.get(i).isBlank) && "1".equals(tabVos.get(i).tabTypePz)) {
                    viewPager.setCurrentItem(i + 1);
                    break;
                }
            }
        }

        // The initial report always names tab 0, using the tab URL for H5 tabs (tabTypePz "1") and
        // the name otherwise. It is sent even when the loop above moved the pager.
        if (this.tabVos != null && this.tabVos.size() > 0) {
            EventTracker.trackPageView(context, PageRoute.HOME.getRouteCode(), this.tabVos.get(0).mark, PageRoute.HOME.getPagePath());
            JSONObject object = new JSONObject();
            try {
                if (this.tabVos.get(0).tabTypePz.equals("1")) {
                    object.put("", this.tabVos.get(0).url);
                } else {
                    object.put("", this.tabVos.get(0).name);
                }
                EventReporter.getInstance().onEventWithParams(context, EventNames.TAB_VIEW, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // onTabSelected runs first for every selection. Tracking follows only for positions inside
        // tabVos.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
                if (tabVos != null && position >= 0 && position < tabVos.size()) {
                    try {
                        // Tracker data held under the tab's mark is cleared before new events are
                        // sent. Blank tabs stop right after this and send no tab-change or
                        // tab-view event; the page the pager moves on to reports itself when its
                        // own selection fires.
                        EventTracker.removeEventData(tabVos.get(position).mark);
                        LoadingAdBean.TabVos tabVo = tabVos.get(position);
                        if (TextUtils.equals("1", tabVo.isBlank)) {
                            return;
                        }
                        EventTracker.trackEvent(getActivity(), "", "", "", position + 1, "", "", "", PageRoute.HOME.getPagePath(), tabVo.mark);
                        EventTracker.trackPageView(context, PageRoute.HOME.getRouteCode(), tabVo.mark, PageRoute.HOME.getPagePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // TAB_CHANGE and TAB_VIEW get identical payloads, each built separately: the
                    // URL for H5 tabs, the name otherwise.
                    JSONObject object = new JSONObject();
                    try {
                        if (tabVos.get(position).tabTypePz.equals("1")) {
                            object.put("", tabVos.get(position).url);
                        } else {
                            object.put("", tabVos.get(position).name);
                        }
                        EventReporter.getInstance().onEventWithParams(context, EventNames.TAB_CHANGE, object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject object2 = new JSONObject();
                    try {
                        if (tabVos.get(position).tabTypePz.equals("1")) {
                            object2.put("", tabVos.get(position).url);
                        } else {
                            object2.put("", tabVos.get(position).name);
                        }
                        EventReporter.getInstance().onEventWithParams(context, EventNames.TAB_VIEW, object2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Rebuilds fragments and tabNames from tabVos, or from the stored fallback strings when tabVos
     * is empty. tabVos must be non-null here, and the BI lists are reset before any page is
     * created.
     */
    private void initFragments() {
        if (fragments != null) {
            fragments.clear();
        }


        // The lists returned by BiManager are changed in place and nothing is passed back to it.
        // The pending list is cleared and seeded with three page paths, and the sent list is
        // cleared.
        List<String> pushIds = BiManager.getInstance().getPendingEvents();
        BiManager.getInstance().clearEventCache();

        if (pushIds.size() > 0) {
            pushIds.clear();
        }
        pushIds.add(PageRoute.CATEGORY.getPagePath());
        pushIds.add(PageRoute.CATEGORY_SUBTAB.getPagePath());
        pushIds.add(PageRoute.NATION.getPagePath());

        List<String> currentTabs = BiManager.getInstance().getSentEvents();
        if (currentTabs.size() > 0) {
            currentTabs.clear();
        }

        // Names and marks are joined with commas and saved under tabName and tabMark; tabs A, B, C
        // give "A,B,C". The fallback branch splits these strings on commas again, so it relies on
        // names and marks holding no commas.
        if (tabVos.size() > 0) {
            int size = tabVos.size();
            StringBuilder tabNameStr = new StringBuilder("");
            StringBuilder tabMarkStr = new StringBuilder("");
            tabNames = new String[size];
            for (int i = 0; i < size; i++) {
                LoadingAdBean.TabVos vo = tabVos.get(i);
                if (i < size - 1) {
                    tabNameStr.append(vo.name);
                    tabNameStr.append(",");
                    tabMarkStr.append(vo.mark);
                    tabMarkStr.append(",");
                } else {
                    tabNameStr.append(vo.name);
                    tabMarkStr.append(vo.mark);
                }
                tabNames[i] = vo.name;
                String tabMark = vo.mark;
                // Picks one page type per tab, testing in this order: the two literal-matched
                // kinds; catchtime (case ignored), which becomes a HomeRecommendFragment without
                // the tab list; an H5 tab, which becomes a WebFragment; and any other tab with a
                // non-empty mark, which becomes an OtherTabFragment. A tab that fits none adds no
                // page, so fragments can end up shorter than tabNames.
                if ("".equals(tabNames[i]) || "".equals(tabMark)) {
                    HomeRecommendFragment f = HomeRecommendFragment.newInstance(tabMark, tabNames[i]);
                    // Only this kind of recommend page receives the whole tab list.
                    f.setTabVos(tabVos);
                    fragments.add(f);
                } else if ("".equals(tabNames[i]) || "".equals(tabMark)) {
                    fragments.add(NewProductFragment.newInstance(tabNames[i], tabMark, vo.tagType));
                } else if ("catchtime".equalsIgnoreCase(tabNames[i]) || "catchtime".equalsIgnoreCase(tabMark)) {//秒杀 catchtime
                    fragments.add(HomeRecommendFragment.newInstance(tabMark, tabNames[i]));
                } else {//其他栏目
                    if ("1".equals(vo.tabTypePz)) {//h5类型
                        fragments.add(WebFragment.newTabInstance(vo.url, tabMark));
                    } else if (!TextUtils.isEmpty(tabMark)) {
                        fragments.add(OtherTabFragment.newInstance(tabNames[i], tabMark, vo.tagType));
                    }
                }

            }
            AppInitializer.getAppUtils().putString("tabName", tabNameStr.toString());
            AppInitializer.getAppUtils().putString("tabMark", tabMarkStr.toString());
        } else {//默认data
            // Fallback: restores titles and marks saved by an earlier run, or uses four empty
            // entries. The loop runs over the marks and reads the title at the same index.
            String tabName = AppInitializer.getAppUtils().getString("tabName");
            String tabMark = AppInitializer.getAppUtils().getString("tabMark");
            if (!TextUtils.isEmpty(tabName)) {
                tabNames = tabName.split(",");
            } else {
                tabNames = new String[]{"", "", "", ""};
            }
            String[] tabMaks;
            if (!TextUtils.isEmpty(tabMark)) {
                tabMaks = tabMark.split(",");
            } else {
                tabMaks = new String[]{"", "", "", ""};
            }

            for (int i = 0; i < tabMaks.length; i++) {
                // A reduced form of the choice above: a literal match gives a
                // HomeRecommendFragment, and any other non-empty mark gives a default
                // OtherTabFragment.
                if ("".contains(tabNames[i]) || "".equals(tabMaks[i])) {
                    HomeRecommendFragment f = HomeRecommendFragment.newInstance(tabMaks[i], tabNames[i]);
                    f.setTabVos(tabVos);
                    fragments.add(f);
                } else if (!TextUtils.isEmpty(tabMaks[i])) {//其他栏目
                    fragments.add(OtherTabFragment.newInstanceDefault(tabNames[i], tabMaks[i]));
                }

            }

        }

        // On the first call, from initTabs, no adapter is set yet. Later calls tell the existing
        // adapter to redraw from the refilled list.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Reacts to a page selection. Positions outside fragments are ignored; otherwise one of three
     * branches sets the header style, the current item and data loading.
     */
    private void onTabSelected(int position) {
        if (viewPager == null || fragments == null || position >= fragments.size()) {
            return;
        }
        // Sends an analytics event for every tab but the first.
        if (position > 0) {
            Analytics.onEvent(activity, "1_3_1");
        }
        if (tabVos.size() > position) {
            LoadingAdBean.TabVos tabVo = tabVos.get(position);
            // Selecting this kind of tab loads its data and shows the intro dialog once. The
            // preference flag is written before the dialog is shown, so later selections skip it.
            if ("".equals(tabVo.name) || "".equals(tabVo.mark)) {
                currentTabIndex = position;
                viewPager.setCurrentItem(position);
                loadTabData(position);
                if (!PrefsUtils.getBoolean("xinpin_frist", false)) {
                    PrefsUtils.putBoolean("xinpin_frist", true);
                    NewProductFristDialog frist = new NewProductFristDialog(activity);
                    frist.show();
                    VdsAgent.showDialog((Dialog) frist);
                }
            } else if ("1".equals(tabVo.isBlank)) {
                // A blank tab is not shown in place. Its URL opens as a web page and the pager
                // steps to the next page, which fires onPageSelected again for position + 1.
                EventTracker.trackEvent(getActivity(), "", "", "", position + 1, "", ImageUrlUtils.pageKey(tabVo.url), "", PageRoute.HOME.getPagePath(), PageRoute.WEB.appendSubPath(ImageUrlUtils.pageKey(tabVo.url)));
                openWebPage("", tabVo.url, tabVo.mark);
                viewPager.setCurrentItem(position + 1);
                loadTabData(position + 1);
            } else {
                // Tabs other than the first and catchtime always get the dark icons and an opaque
                // status bar. The first and catchtime tabs restore the look from the last scroll
                // alpha through updateHeaderStyle.
                if (position > 0
                        && !"catchtime".equalsIgnoreCase(tabVo.name) && !"catchtime".equals(tabVo.mark)) {
                    scanEnterView.setImageResource(R.mipmap.home_title_bar_scan_enter);
                    messageView.setImageResource(R.mipmap.ic_message_black);
                    tabStrip.setTextColor(ResourceUtils.getColor(R.color.color_3));
                    tabStrip.setIndicatorColor(ResourceUtils.getColor(R.color.color_3));
                    statusBarView.setAlpha(1);
                } else {
                    updateHeaderStyle(headerAlpha);
                }
                currentTabIndex = position;
                viewPager.setCurrentItem(position);
                loadTabData(position);
            }
        }

    }

    /**
     * Asks the page to refresh only when it is an OtherTabFragment or a NewProductFragment. Other
     * page types and positions outside fragments are left alone.
     */
    private void loadTabData(int position) {
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(position);
        if (fragment instanceof OtherTabFragment) {
            ((OtherTabFragment) fragment).reload(false);
        } else if (fragment instanceof NewProductFragment) {
            ((NewProductFragment) fragment).refreshData(false);
        }
    }

    /**
     * 请求首页配置
     */
    private void requestHomeConfig() {
        // The request body is an empty JSON object, "{}". Nothing is requested while logged out,
        // and each call creates a new presenter.
        if (UserManager2.getInstance().isLogin()) {
            HomeConfigPresenter presenter = new HomeConfigPresenter(this, lifecycleBinder);
            presenter.request((new JsonObject()).toString());
        }
    }

    /**
     * 显示默认搜索提示
     */
    private void showSearchHint() {
        // Replaces the flipper content with the configured SEARCH_DIALOG_TXT hint as a single
        // view. With no configured text the flipper stays as it was. Flipping is stopped only when
        // the displayed index is above 1.
        String defaultHint = ChannelManager.getConfig("SEARCH_DIALOG_TXT");
        if (!TextUtils.isEmpty(defaultHint)) {
            if (searchFlipper.getDisplayedChild() > 1) {
                searchFlipper.stopFlipping();
            }
            searchFlipper.removeAllViews();
            searchFlipper.addView(createSearchTextView(defaultHint));
        }
    }


    /**
     * Sends the stored search history to the presenter as one comma-joined string: history milk,
     * tea gives "milk,tea" once the trailing comma is removed. An empty history sends an empty
     * string, and a null history shows the default hint without any request.
     */
    private void refreshSearchWords() {
        List<SearchHotWordsBean.HotWord> hotWords = SearchHistoryHelper.getInstance().getHistory();
        if (hotWords != null) {
            StringBuilder builder = new StringBuilder();
            for (SearchHotWordsBean.HotWord word : hotWords) {
                builder.append(word.word + ",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            // searchPresenter is created in initData, so no request is made before that.
            if (searchPresenter != null) {
                searchPresenter.requestHotWords(builder.toString());
            }
        } else {
            showSearchHint();
        }
    }

    @Override
    public void initData() {
        // Must run before onResume, which reaches this presenter through refreshSearchWords.
        searchPresenter = new SearchHotWordsPresenter(this, lifecycleBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is re-created. It is detached
        // from any previous parent first, because a view can have only one parent and adding it to
        // the new container would otherwise throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Dispatches header, pendant and red packet clicks. isFastClick drops rapid repeats before any
     * case runs.
     */
    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (NavigationHelper.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.view_msg:
                if (UserManager2.getInstance().isLogin()) {

                    //消息页面按钮
                    Analytics.onEvent(activity, "1_2_1");
                    Intent intent = new Intent(context, DynamicActivity.class);
                    intent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                    // A negative request code means no result is delivered back, so this behaves
                    // like startActivity.
                    startActivityForResult(intent, -1);
                    EventTracker.trackEvent(context, "", "", "", 0, "", "", "", PageRoute.HOME.getPagePath(), PageRoute.MESSAGE_CENTER.getPagePath());
                } else {
                    Intent intent = new Intent(context, LoginActivityV2.class);
                    intent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                    startActivity(intent);
                }
                break;
            case R.id.home_new_search_layout:
                //搜索框
                Analytics.onEvent(activity, "1_1_1");
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                // Hot words go to the search screen as JSON, together with the index of the word
                // the flipper shows now. Without hot words neither extra is set.
                if (this.hotWords != null && this.hotWords.size() > 0) {
                    intent.putExtra("recommend_keywords", GsonHelper.GSON.toJson(this.hotWords));
                    intent.putExtra("recommend_keywords_index", searchFlipper.getDisplayedChild());
                }
                intent.putExtra("extra_source_page_name", "");
                startActivity(intent);
                // The fade transition must follow startActivity directly to apply to this launch.
                activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
                break;
            case R.id.title_bar_home_scan_enter://二维码
            {
                Intent ScanQRCode = new Intent(context, OfflineScanActivity.class);
                // Takes the shop of the first HomeRecommendFragment only. The loop stops at that
                // page even when its id or name is unusable, and the fixed fallback id and name
                // are sent instead.
                int shopId = -1;
                String shopName = "";
                boolean added = false;
                if (fragments != null) {
                    // 只取第一个热卖页的门店信息
                    for (BaseFragment fm : fragments) {
                        if (fm != null && fm instanceof HomeRecommendFragment) {
                            HomeRecommendFragment f = (HomeRecommendFragment) fm;
                            shopId = f.getShopId();
                            shopName = f.getShopName();
                            if (shopId > 0 && !TextUtils.isEmpty(shopName)) {
                                ScanQRCode.putExtra("SHOP_ID", shopId);
                                ScanQRCode.putExtra("SHOP_NAME", shopName);
                                added = true;
                            }
                            break;
                        }
                    }
                }
                if (!added) {
                    ScanQRCode.putExtra("SHOP_ID", (int) 13084);
                    ScanQRCode.putExtra("SHOP_NAME", "");
                }
                context.startActivity(ScanQRCode);
                break;
            }
            case R.id.sdv_share_pendant:
                ActivityDetailBean.Data topData = appEvents.getPendantData("top");
                // Uses the same conditions updateSharePendant uses to show the pendant: data with
                // a URL and a non-empty homeActivityFlag config.
                if (topData == null || TextUtils.isEmpty(topData.url) || TextUtils.isEmpty(ChannelManager.getConfig("homeActivityFlag"))) {
                    return;
                }
                openWebPage(topData.title, topData.url, PageRoute.HOME.getPagePath());
                String topActUrl = topData.url;
                trackWebClick(topActUrl, "7.", "actBtn_" + topData.btnId, 0, "", PageRoute.HOME.getPagePath());
                //首页分会场-顶部 页面按钮
                Analytics.onEventWithTabId(context, "16_1_1", "actBtn_" + topData.btnId);
                break;
            case R.id.home_advance_pendant:
                // Logged-out users go to login. Logged-in users whose advance status is not
                // exactly "true" see the explanation screen instead of the advance page.
                if (UserManager2.getInstance().isLogin()) {
                    if (!"true".equals(UserManager2.getInstance().getAdvanceStatus())) {
                        Intent advView = new Intent(context, AdvPWExplainActivity.class);
                        context.startActivity(advView);
                    } else {
                        Intent advanceIntent = new Intent(context, PersonalAdvanceActivity.class);
                        advanceIntent.putExtra("ENTER_METHOD", "1");
                        advanceIntent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                        startActivity(advanceIntent);
                    }
                } else {
                    Intent intent1 = new Intent(context, LoginActivityV2.class);
                    intent1.putExtra("ref_page", PageRoute.HOME.getPagePath());
                    startActivity(intent1);
                }
                break;
            case R.id.home_activity_pendant:
                ActivityDetailBean.Data pendantData = null;
                boolean isAdvance = false;
                // The new-user activity (type "4") is preferred when it is open and the user is
                // new; otherwise the general one (type "2") is looked up. isAdvance records that
                // the new-user one was found.
                if (UserManager2.getInstance().isNewUserActivityOpen() && UserManager2.getInstance().isNewUser()) {
                    pendantData = appEvents.findActivityData("4", "1");
                }
                if (pendantData == null) {
                    // 如果新人预付款活动不可用或者用户不是新人,则获取普通预付款活动
                    pendantData = appEvents.findActivityData("2", "1");
                } else {
                    isAdvance = true;
                }
                if (pendantData != null) {
                    String requestUrlPre = pendantData.url;
                    // Only the new-user activity URL gets the app token, joined with & when a
                    // query already exists. "page?a=1" becomes "page?a=1&appToken=…" and "page"
                    // becomes "page?appToken=…".
                    if (isAdvance) {
                        if (requestUrlPre.contains("?")) {
                            requestUrlPre += "&appToken=" + UserManager2.getInstance().getToken();
                        } else {
                            requestUrlPre += "?appToken=" + UserManager2.getInstance().getToken();
                        }
                    }
                    // An empty URL shows a toast instead of opening a page. The tracking below
                    // runs either way.
                    if (!TextUtils.isEmpty(requestUrlPre)) {
                        Intent webIntent = new Intent(context, WebActivity.class);
                        webIntent.putExtra("title", pendantData.title);
                        webIntent.putExtra("url", ImageUrlUtils.completeUrl(requestUrlPre));
                        webIntent.putExtra("isNav", false);
                        webIntent.putExtra("isSharePolite", true);
                        if (!TextUtils.isEmpty(PageRoute.HOME.getPagePath())) {
                            webIntent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                        }
                        context.startActivity(webIntent);
                    } else {
                        ToastUtils.show(activity, "");
                    }
                    trackWebClick(pendantData.url, "7.", "actBtn_" + pendantData.btnId, 0, "", PageRoute.HOME.getPagePath());
                    Analytics.onEvent(getContext(), "16_4_3");
                }
                break;

            case R.id.redPacketLayout:
                showRedPacketDialog(redPacketBean);
                break;
        }
    }

    /**
     * Pairs with the register call in initViews, so a destroyed view gets no pendant updates.
     */
    @Override
    public void onDestroyView() {
        if (appEvents != null) {
            appEvents.unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops every pending tick so the handler cannot touch views after the fragment is gone.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops countdown ticks and flipping while paused; onResume restarts both.
        activity.overridePendingTransition(R.anim.alpha_exit, R.anim.alpha_enter);
        countdownHandler.removeMessages(MSG_COUNTDOWN);
        if (searchFlipper != null && searchFlipper.getDisplayedChild() > 1) {
            searchFlipper.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSearchWords();
        // showRedPacket recomputes the remaining time from the stored timestamp, so time spent
        // paused is still deducted. The search words are also refreshed on every resume.
        showRedPacket(RedPacketManager.getInstance().getRedPacket());
        if (searchFlipper != null && searchFlipper.getDisplayedChild() > 1) {
            searchFlipper.startFlipping();
        }
    }


    /**
     * The badge shows only for a positive count. Its text is set even while it is hidden.
     */
    public void updateMsgCount(int count) {
        recycler.setVisibility(R.id.iv_msg_count, (count > 0 ? View.VISIBLE : View.GONE));
        recycler.setText(R.id.iv_msg_count, "" + count);
    }

    /**
     * Observer callback for appEvents. arg must be a KeyValuePair, and any failure, including a
     * wrong type, is swallowed. NOTIFY_REFRESH_HOME only replaces the filtered tab list; pages are
     * not rebuilt.
     */
    @Override
    public void update(Observable o, Object arg) {
        try {
            KeyValuePair msg = (KeyValuePair) arg;
            if (msg.is("NOTIFY_DEPOSIT")) {
                updateAdvancePendant(appEvents.findActBtn("1"));
            } else if (msg.is("NOTIFY_ACTIVITY_PENDANT")) {
                ActivityDetailBean.Data activity = null;
                // A new user gets the new-user activity when it is open and otherwise the general
                // one. Other users get no activity, so the pendant is hidden.
                if (UserManager2.getInstance().isNewUserActivityOpen() && UserManager2.getInstance().isNewUser()) {
                    activity = appEvents.findActivityData("4", "1");
                }
                if (activity == null && UserManager2.getInstance().isNewUser()) {
                    activity = appEvents.findActivityData("2", "1");
                }
                updateActivityPendant(activity);
            } else if (msg.is("NOTIFY_REFRESH_HOME")) {
                tabVos = filterTabs((ArrayList<LoadingAdBean.TabVos>) msg.getData());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the left pendant only when a button is found and a recharge activity exists, loading
     * its image from imgUrl. Its click lands in the home_advance_pendant case of onClick.
     */
    private void updateAdvancePendant(RechargeActivityBean.ActBtnsBean leftBtn) {
        advancePendantView = (SimpleDraweeView) recycler.getView(R.id.home_advance_pendant);
        if (advancePendantView == null) {
            return;
        }
        if (leftBtn != null && appEvents.hasRechargeActivity()) {
            advancePendantView.setVisibility(View.VISIBLE);
            advancePendantView.setOnClickListener(this);
            ImageLoader.displayUri(advancePendantView, Uri.parse(leftBtn.imgUrl));
        } else {
            advancePendantView.setVisibility(View.GONE);
        }
    }

    private void updateActivityPendant(ActivityDetailBean.Data activity) {
        activityPendantView = (SimpleDraweeView) recycler.getView(R.id.home_activity_pendant);
        if (activityPendantView == null) {
            return;
        }
        // Hidden when there is no activity or no image URL. Otherwise it is shown with this
        // fragment as its click listener.
        if (activity != null && !TextUtils.isEmpty(activity.imgUrl)) {
            activityPendantView.setVisibility(View.VISIBLE);
            activityPendantView.setOnClickListener(this);
            ImageLoader.display(activityPendantView, activity.imgUrl);
        } else {
            activityPendantView.setVisibility(View.GONE);
        }
    }

    private void updateSharePendant(ActivityDetailBean.Data share) {
        SimpleDraweeView sharePendantView = (SimpleDraweeView) recycler.getView(R.id.sdv_share_pendant);
        if (sharePendantView == null) {
            return;
        }
        // Visibility also depends on the homeActivityFlag config, matching the check in the click
        // handler.
        if (share != null && !TextUtils.isEmpty(share.imgUrl) && !TextUtils.isEmpty(ChannelManager.getConfig("homeActivityFlag"))) {
            sharePendantView.setVisibility(View.VISIBLE);
            sharePendantView.setOnClickListener(this);
            ImageLoader.display(sharePendantView, share.imgUrl);
        } else {
            sharePendantView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标签类型
     */
    public void setTagImage(SimpleDraweeView sdv, int type) {

        // Fixes the view to 32 by 16 dp and picks a drawable per promotion type. Types 3 and 7
        // share one image and -1 has its own. An unknown type hides the view and returns before
        // the view would be made visible.
        int tagWidth = DisplayUtils.dp2px(32f);
        int tagHeight = DisplayUtils.dp2px(16f);


        ViewGroup.LayoutParams params = sdv.getLayoutParams();
        params.height = tagHeight;
        params.width = tagWidth;
        sdv.setLayoutParams(params);

        switch (type) {
            case 0://满减
                ImageLoader.displayResource(sdv, R.mipmap.full_cut, tagWidth, tagHeight);
                break;
            case 1://满赠
                ImageLoader.displayResource(sdv, R.mipmap.full_of_gifts, tagWidth, tagHeight);
                break;
            case 2://送券
                ImageLoader.displayResource(sdv, R.mipmap.send_coupons, tagWidth, tagHeight);
                break;
            case 3://满折
                ImageLoader.displayResource(sdv, R.mipmap.promotion, tagWidth, tagHeight);
                break;
            case 4://秒杀
                ImageLoader.displayResource(sdv, R.mipmap.seconds_kill, tagWidth, tagHeight);
                break;
            case 5://包邮
                ImageLoader.displayResource(sdv, R.mipmap.free_shipping, tagWidth, tagHeight);
                break;
            case 6://抢购
                ImageLoader.displayResource(sdv, R.mipmap.panic_buying, tagWidth, tagHeight);
                break;
            case 7://特价
                ImageLoader.displayResource(sdv, R.mipmap.promotion, tagWidth, tagHeight);
                break;
            case -1://跨店满减
                ImageLoader.displayResource(sdv, R.mipmap.lable_cross_full_cut, tagWidth, tagHeight);
                break;
            default:
                sdv.setVisibility(View.GONE);
                return;
        }

        sdv.setVisibility(View.VISIBLE);
    }

    /**
     * 楼层图片统一处理
     */
    public void loadFloorImage(SimpleDraweeView sdv, String imagUrl, String position) {

        // The view's layout params must be FrameLayout.LayoutParams or the cast fails. Location
        // "1" to "4" pins the label to the top-left, top-right, bottom-left or bottom-right
        // corner; any other value, or null, keeps the current gravity.
        sdv.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) sdv.getLayoutParams());

        if (position != null) {
            int gravity = -1;
            switch (position) {
                case "1":
                    gravity = 0;
                    break;
                case "2":
                    gravity = 1;
                    break;
                case "3":
                    gravity = 2;
                    break;
                case "4":
                    gravity = 3;
                    break;
                default:
                    gravity = -1;
                    break;
            }
            switch (gravity) {
                case 0:
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    break;
                case 1:
                    params.gravity = Gravity.RIGHT | Gravity.TOP;
                    break;
                case 2:
                    params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    break;
                case 3:
                    params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
            }
        }
        sdv.setLayoutParams(params);
        // Once the decoded size is known, the view is resized to a third of the image's pixel
        // size, read as dp: a 96 by 48 image becomes 32 by 16 dp. Integer division drops
        // remainders, so 100 becomes 33.
        ImageLoader.displayWithInfo(imagUrl, sdv, new ImageLoader.OnImageInfoListener() {
            @Override
            public void onImageInfo(ImageInfo info) {
                if (info != null &&
                        info.getHeight() > 0 && info.getWidth() > 0) {
                    int width = DisplayUtils.dp2px(info.getWidth() / 3);
                    int height = DisplayUtils.dp2px(info.getHeight() / 3);
                    ViewGroup.LayoutParams params = sdv.getLayoutParams();
                    params.height = height;
                    params.width = width;
                    sdv.setLayoutParams(params);
                    ImageLoader.displayResized(sdv, imagUrl, width, height);
                }
            }
        });
    }

    /**
     * Routes an ad click by bean class and pointType, opening the target and sending the matching
     * track call with the given labels. The analytics event is sent first even when bean is null,
     * and beans of any other class do nothing.
     */
    public void handleAdClick(Object bean, String pageRef, String tabs, int position, String refPage, String type) {
        Analytics.onEventWithTabId(context, "1_15_1", tabs);
        if (bean != null) {
            String refValue = PageRoute.HOME.getPagePath();

            //banner，橱窗,头条
            if (bean instanceof HomeBannerBean) {
                HomeBannerBean item = (HomeBannerBean) bean;
                // Types "1" and "2" both open adUrl. For dataType 14 only the tracked URL becomes
                // a video URL; the page still opens adUrl.
                if ("1".equals(item.pointType)) {//web 轮播
                    openWebPage(item.adName, item.adUrl, refPage);
                    String adUrl = item.adUrl;
                    if (item.dataType == 14) {
                        adUrl = ImageUrlUtils.videoUrl(item.adUrl);
                    }
                    trackWebClick(adUrl, pageRef, tabs, position, refValue, refPage);
                } else if ("2".equals(item.pointType)) {
                    openWebPage(item.adName, item.adUrl, refPage);
                    String adUrl = item.adUrl;
                    if (item.dataType == 14) {
                        adUrl = ImageUrlUtils.videoUrl(item.adUrl);
                    }
                    trackWebClick(adUrl, pageRef, tabs, position, refValue, refPage);
                } else if ("3".equals(item.pointType)) {
                    openProductDetailWithImage(item.productId, refPage, EventNames.FLOOR_PREFIX + "_" + type, item.adName);
                    trackGoodsClick(item.productId, pageRef, tabs, position, refValue, refPage);
                } else if ("4".equals(item.pointType)) {
                    openSearchByKeyword(item.searchWords, refPage);
                    trackSearchAllClick(item.searchWords, pageRef, tabs, position, refValue, refPage);
                } else if ("10".equals(item.pointType)) {
                    // Type 10 uses the sub-category when one is present and falls back to the
                    // category.
                    if (TextUtils.isEmpty(item.subcatId)) {
                        openSearchByCategory(item.catId, refPage);
                        trackSearchCategoryClick(item.catId, pageRef, tabs, position, refValue, refPage);
                    } else {
                        openSearchByCategory(item.subcatId, refPage);
                        trackSearchCategoryClick(item.subcatId, pageRef, tabs, position, refValue, refPage);
                    }

                } else if ("11".equals(item.pointType)) {//商品品牌
                    openBrandAggregation(item.brandId, item.adName, refPage);
                    trackSearchBrandClick(item.brandId, pageRef, tabs, position, refValue, refPage);
                } else if ("12".equals(item.pointType)) {//品牌+分类
                    openSearchByBrandOrCategory(item.brandId, item.catId, refPage);
                    trackBrandAndCategoryClick(item.brandId, item.catId, pageRef, refValue, refPage, tabs, position);
                } else if ("13".equals(item.pointType)) {//店铺+楼层id
                    // Type 13 splits on physicalShop: 1 opens the offline shop, and any other
                    // value opens the shop container.
                    if (item.physicalShop == 1) {//线下
                        openOfflineShop(item.shopId);
                        trackOfflineStoreClick(item.shopId, pageRef, tabs, position, refValue, refPage);
                    } else {
                        openShopContainer(item.shopId);
                        trackShopDecorateClick(item.shopId, pageRef, tabs, position, refValue, refPage);
                    }
                } else {//跳转至指定页
                    // Any other type opens adUrl as a web page when it is non-empty, and otherwise
                    // does nothing.
                    if (!TextUtils.isEmpty(item.adUrl)) {
                        openWebPage(item.adName, item.adUrl, refPage);
                        trackWebClick(item.adUrl, pageRef, tabs, position, refValue, refPage);
                    }
                }
            } else if (bean instanceof AdSmallBean) {//广告合集
                AdSmallBean item = (AdSmallBean) bean;
                // AdSmallBean carries pointType as an int. 0 does nothing, and type 10 always uses
                // subcatId, with no fallback to the category.
                if (item.pointType != 0) {
                    if (item.pointType == 1) {//web 轮播
                        openWebPage(item.adName, item.adUrl, refPage);
                        trackWebClick(item.adUrl, pageRef, tabs, position, refValue, refPage);
                    } else if (item.pointType == 2) {
                        openWebPage(item.adName, item.adUrl, refPage);
                        trackWebClick(item.adUrl, pageRef, tabs, position, refValue, refPage);
                    } else if (item.pointType == 3) {
                        openProductDetailWithImage(item.productId, refPage, EventNames.FLOOR_PREFIX + "_" + type, item.adName);
                        trackGoodsClick(item.productId, pageRef, tabs, position, refValue, refPage);
                    } else if (item.pointType == 4) {
                        openSearchByKeyword(item.searchWords, refPage);
                        trackSearchAllClick(item.searchWords, pageRef, tabs, position, refValue, refPage);
                    } else if (item.pointType == 10) {
                        openSearchByCategory(item.subcatId, refPage);
                        trackSearchCategoryClick(item.subcatId, pageRef, tabs, position, refValue, refPage);
                    } else if (item.pointType == 11) {//商品品牌
                        openBrandAggregation(item.brandId, item.adName, refPage);
                        trackSearchBrandClick(item.brandId, pageRef, tabs, position, refValue, refPage);
                    } else if (item.pointType == 12) {//品牌+分类
                        openSearchByBrandOrCategory(item.brandId, String.valueOf(item.subcatId), refPage);
                        trackBrandAndCategoryClick(item.brandId, String.valueOf(item.subcatId), pageRef, refValue, refPage, tabs, position);
                    } else if (item.pointType == 13) {//店铺+楼层id
                        if (item.physicalShop == 1) {//线下
                            openOfflineShop(item.shopId);
                            trackOfflineStoreClick(item.shopId, pageRef, tabs, position, refValue, refPage);
                        } else {
                            openShopContainer(item.shopId);
                            trackShopDecorateClick(item.shopId, pageRef, tabs, position, refValue, refPage);
                        }
                    } else {//跳转至指定页
                        if (!TextUtils.isEmpty(item.adUrl)) {
                            openWebPage(item.adName, item.adUrl, refPage);
                            trackWebClick(item.adUrl, pageRef, tabs, position, refValue, refPage);
                        }
                    }
                }
            } else if (bean instanceof HomeBrandBean) {//品牌聚合
                // HomeBrandBean has no type 13 branch, so 13 falls through to the plain web page
                // case.
                HomeBrandBean item = (HomeBrandBean) bean;
                if ("1".equals(item.pointType)) {//web 轮播
                    openWebPage(item.adName, item.adUrl, refPage);
                    trackWebClick(item.adUrl, pageRef, tabs, position, refValue, refPage);
                } else if ("2".equals(item.pointType)) {
                    openWebPage(item.adName, item.adUrl, refPage);
                    trackWebClick(item.adUrl, pageRef, tabs, position, refValue, refPage);
                } else if ("3".equals(item.pointType)) {
                    openProductDetailWithImage(item.productId, refPage, EventNames.FLOOR_PREFIX + "_" + type, item.adName);
                    trackGoodsClick(item.productId, pageRef, tabs, position, refValue, refPage);
                } else if ("4".equals(item.pointType)) {
                    openSearchByKeyword(item.searchWords, refPage);
                    trackSearchAllClick(item.searchWords, pageRef, tabs, position, refValue, refPage);
                } else if ("10".equals(item.pointType)) {
                    openSearchByCategory(item.subcatId, refPage);
                    trackSearchCategoryClick(item.subcatId, pageRef, tabs, position, refValue, refPage);
                } else if ("11".equals(item.pointType)) {//商品品牌
                    openBrandAggregation(item.brandId, item.adName, refPage);
                    trackSearchBrandClick(item.brandId, pageRef, tabs, position, refValue, refPage);
                } else if ("12".equals(item.pointType)) {//品牌+分类
                    openSearchByBrandOrCategory(item.brandId, String.valueOf(item.subcatId), refPage);
                    trackBrandAndCategoryClick(item.brandId, String.valueOf(item.subcatId), pageRef, refValue, refPage, tabs, position);
                } else {//跳转至指定页
                    if (!TextUtils.isEmpty(item.adUrl)) {
                        openWebPage(item.adName, item.adUrl, refPage);
                        trackWebClick(item.adUrl, pageRef, tabs, position, refValue, refPage);
                    }
                }
            }
        }
    }

    /**
     * Fills a product-ad floor row: a main image sized from the ad's dimensions and, when
     * productList is non-empty, a horizontal list of products below it.
     */
    public void bindProductAd(RecyclerViewHolder holder, final HRProductAdBean bean, final String tabs, final String type) {
        // The floor title shows only on the floor's first row (position 1), when the flag and a
        // name are both set. The other bind methods repeat this check.
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }
        holder.setVisibility(R.id.view_line, (bean.showLine ? View.VISIBLE : View.GONE));
        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.item_img_main);

        int adWdith = 0;
        int adHeight = 0;
        // The default height is the screen height divided by 1.875, so 1920 gives 1024. With valid
        // dimensions the height follows the ad's ratio at screen width: 750 by 300 on a 1080 px
        // screen gives 300 * 1080 / 750 = 432. Missing or non-numeric sizes raise
        // NumberFormatException, which keeps the default and leaves the view height alone.
        int imgHeight = (int) (DisplayUtils.getScreenHeight() / 1.875);
        try {
            adWdith = Integer.valueOf(bean.adWidth);
            adHeight = Integer.valueOf(bean.adHeight);
            if (adWdith > 0 && adHeight > 0) {
                imgHeight = adHeight * DisplayUtils.getScreenWidth() / adWdith;
                drawee.getLayoutParams().height = imgHeight;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(bean.newAdImg)) {
            ImageLoader.displayResized(drawee, bean.newAdImg, DisplayUtils.getScreenWidth(), imgHeight);
        } else {
            ImageLoader.displayResized(drawee, ImageUrlUtils.completeUrl(bean.adImg), DisplayUtils.getScreenWidth(), imgHeight);
        }
        drawee.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                // Only the exact string "1" enables the navigation bar.
                boolean isNav = "1".equals(bean.isNav);
                NavigationHelper.navigateByType(context, tabs, bean.subtab, bean.position, bean.pointType, bean.adUrl,
                        bean.adName, isNav, bean.searchWords, bean.productId,
                        bean.productName, bean.bpmAdId, bean.shopId, bean.physicalShop, bean.subcatId, bean.catId, bean.brandId, type);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("", type);
                    obj.put("", bean.position);
                    obj.put("", bean.adName);
                    obj.put("", bean.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        HRecyclerView hv = (HRecyclerView) holder.getView(R.id.item_view_group);
        hv.setRect(0);
        if (bean.productList != null && bean.productList.size() > 0) {
            hv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(hv, View.VISIBLE);

            // Each product cell is 134 dp wide with wrap-content height. The divider is hidden on
            // the first cell only.
            hv.setItems(R.layout.item_products_ads, bean.productList, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(RecyclerViewHolder holder, int position) {
                    View lineView = holder.getView(R.id.view_line);
                    int lineVisibility = position == 0 ? View.GONE : View.VISIBLE;
                    lineView.setVisibility(lineVisibility);
                    VdsAgent.onSetViewVisibility(lineView, lineVisibility);
                    int size = DisplayUtils.dp2px(134);
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(size, -2));
                    final ProductAdItem item = bean.productList.get(position);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            openProductDetailFull(item.productId, tabs, v, item.imageUrl, item.productName, item.price, EventNames.FLOOR_PREFIX + "_" + type, bean.floorName);

                            String tab = tabs + "_" + bean.subtab + ":" + bean.bpmAdId;
                            // Products are tracked with a one-based position and a label built as
                            // tabs_subtab:bpmAdId.
                            trackGoodsClick(item.productId, "7.", tab, position + 1, PageRoute.HOME.getPagePath(), tabs);

                            //Umeng统计 楼层产品点击
                            Analytics.onEventWithTabId(context, "1_15_2", tab);

                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("", type);
                                obj.put("", bean.position);
                                obj.put("", bean.adName);
                                obj.put("", bean.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.goods_image);
                    ImageLoader.displayResized(drawee, item.imageUrl, size, size);
                    //设置预热价格
                    FrameLayout frame = (FrameLayout) holder.getView(R.id.frame_preheat_ads);
                    TextView tv = (TextView) holder.getView(R.id.tv_preheat_price_ads);
                    // The preheat badge appears only when there is a warm tag image. Its price
                    // line shows only for a positive payNum. The text shrinks to size 9 when
                    // payNum as a string has six or more characters, such as 123456, and is 12
                    // otherwise.
                    if (!TextUtils.isEmpty(item.warmTagImg)) {
                        ImageLoader.display((SimpleDraweeView) holder.getView(R.id.drawee_preheat_view_ads),
                                ImageUrlUtils.completeUrl(item.warmTagImg));
                        holder.setVisibility(R.id.line_preheat_price_ads, item.payNum > 0 ? View.VISIBLE : View.GONE);
                        tv.setText(MoneyFormatter.formatPrice(item.payNum, false));

                        if (String.valueOf(item.payNum).length() >= 6) {
                            tv.setTextSize(9);
                        } else {
                            tv.setTextSize(12);
                        }

                        frame.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(frame, View.VISIBLE);
                    } else {
                        frame.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(frame, View.GONE);
                    }
                    //显示会员价格
                    TextView tvVip = (TextView) holder.getView(R.id.tv_vip_price_check);
                    tvVip.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(tvVip, View.VISIBLE);
                    // Limited-time products get a leading badge image on the name. The two
                    // trailing newlines are added in both cases.
                    if (item.flagXsqg) {
                        SpannableString spanStr = PhoneUtils.withLeadingImage(32, 13, item.productName + "\n\n", R.mipmap.product_time_limit);
                        TextView textView = (TextView) holder.getView(R.id.tv_name);
                        textView.setText(spanStr);
                    } else {
                        holder.setText(R.id.tv_name, item.productName + "\n\n");
                    }
                    // The member price text stays visible only when the item's new-user or
                    // old-user flag matches the current user.
                    if (item.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
                        tvVip.setText("");
                    } else if (item.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
                        tvVip.setText("");
                    } else {
                        tvVip.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(tvVip, View.GONE);
                    }

                    // The shown price starts from unCrosedPrice. For presale items it is replaced
                    // by item.price when that parses as a long.
                    String price = MoneyFormatter.formatPrice(item.unCrosedPrice, false);
                    holder.setText(R.id.tv_price, "" + ViewUtils.withSymbol(price));

                    SimpleDraweeView sdvLabel = (SimpleDraweeView) holder.getView(R.id.item_goods_label);
                    SimpleDraweeView sdvLocalLabel = (SimpleDraweeView) holder.getView(R.id.item_goods_local_label);
                    // labelType 1 loads a server image through loadFloorImage, and 2 a built-in
                    // promotion tag through setTagImage. The other label view is hidden in every
                    // case.
                    if (item.umpLabelVo != null) {
                        if (item.umpLabelVo.labelType == 1) {//后台配置标
                            loadFloorImage(sdvLabel, item.umpLabelVo.appImageKey, item.umpLabelVo.location);
                            sdvLocalLabel.setVisibility(View.INVISIBLE);
                        } else if (item.umpLabelVo.labelType == 2) {//系统配置标
                            setTagImage(sdvLocalLabel, item.umpLabelVo.umpLabelType);
                            sdvLabel.setVisibility(View.GONE);
                        } else {
                            sdvLabel.setVisibility(View.GONE);
                            sdvLocalLabel.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        sdvLabel.setVisibility(View.GONE);
                        sdvLocalLabel.setVisibility(View.INVISIBLE);

                    }

                    ImageView nullstore = (ImageView) holder.getView(R.id.special_product_nullstore);
                    // Status 1, 2 and 3 each show their own overlay image; any other value hides
                    // it.
                    if (item != null && item.goodsStatus == 1) {
                        nullstore.setImageResource(R.mipmap.alreadyout);
                        nullstore.setVisibility(View.VISIBLE);
                    } else if (item != null && item.goodsStatus == 2) {
                        nullstore.setImageResource(R.mipmap.alreadysaleout);
                        nullstore.setVisibility(View.VISIBLE);
                    } else if (item != null && item.goodsStatus == 3) {
                        nullstore.setImageResource(R.mipmap.alreadyundercarriage);
                        nullstore.setVisibility(View.VISIBLE);
                    } else {
                        nullstore.setVisibility(View.GONE);
                    }

                    holder.setVisibility(R.id.item_goods_presell, item.presellFlag ? View.VISIBLE : View.GONE);
                    if (item.preSellVo != null) {// 预售标签
                        holder.setVisibility(R.id.layout_presell_label, item.presellFlag ? View.VISIBLE : View.GONE);
                        // The deduction text shows the deposit and the deposit multiplied by
                        // depositRate, both formatted as prices.
                        holder.setText(R.id.presell_price_content, String.format(activity.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(item.preSellVo.depositInt, false), MoneyFormatter.formatPrice(item.preSellVo.depositInt * item.preSellVo.depositRate, false)));
                        SpannableString priceStr = new SpannableString("" + MoneyFormatter.formatPrice(item.preSellVo.balanceAmount, false));
                        // The first character of the balance text is drawn at 70 % size.
                        priceStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.setText(R.id.presell_price, priceStr);
                        try {
                            // When item.price does not parse as a long, the unCrosedPrice text
                            // stays.
                            price = MoneyFormatter.formatPrice(Long.valueOf(item.price).longValue(), false);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        holder.setText(R.id.tv_price, "" + ViewUtils.withSymbol(price));
                    } else {
                        holder.setVisibility(R.id.layout_presell_label, View.GONE);
                    }

                }
            });
            holder.setVisibility(R.id.item_list_indicate, View.VISIBLE);
        } else {
            hv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(hv, View.GONE);
            holder.setVisibility(R.id.item_list_indicate, View.GONE);
        }
    }

    /**
     * 宫格
     */
    public void bindCategory(RecyclerViewHolder holder, final HRCategoryBean bean, final String tab, final String type) {
        // Fills a grid floor with one main image at screen width and half the screen height. When
        // catList is non-empty, a horizontal strip of categories follows.
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);

        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);

        }
        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.im_category);

        if (TextUtils.isEmpty(bean.newAdImg)) {
            ImageLoader.displayResized(drawee, bean.adImg, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() / 2);
        } else {
            ImageLoader.displayResized(drawee, bean.newAdImg, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() / 2);
        }
        drawee.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                NavigationHelper.navigateByType(context, tab, bean.subtab, bean.position, bean.pointType, bean.adUrl,
                        bean.adName, false, bean.searchWords, "",
                        "", bean.bpmAdId, bean.shopId, bean.physicalShop, bean.subcatId, bean.catId, bean.brandId, type);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("", type);
                    obj.put("", bean.position);
                    obj.put("", bean.adName);
                    obj.put("", bean.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        HRecyclerView hv = (HRecyclerView) holder.getView(R.id.item_view_group);
        if (bean.catList != null && bean.catList.size() > 0) {
            hv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(hv, View.VISIBLE);
            hv.setItems(R.layout.view_home_category, bean.catList, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(RecyclerViewHolder holder, final int position) {
                    //填充标签
                    int size = DisplayUtils.getScreenWidth() * 2 / 5;

                    // Each category cell is two fifths of the screen wide, and its image height is
                    // that width divided by 1.75. On a 1080 px screen that is 432 by 246.
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(size, -2));
                    final HRCategoryCatListBean catBean = bean.catList.get(position);
                    SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.im_category);
                    ImageLoader.displayResized(drawee, catBean.catImg, size, (int) (size / 1.75));
                    drawee.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            // A category tap opens category search with a slide-up transition and
                            // tracks the category with a one-based position.
                            openSearchByCategory(catBean.catId, tab);
                            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

                            String tabs = tab + "_" + bean.subtab + ":" + bean.bpmAdId;
                            trackSearchCategoryClick(catBean.catId, "7.", tabs, position + 1, PageRoute.HOME.getPagePath(), tab);
                            //首页分类选项统计
                            Analytics.onEventWithTabId(context, "1_15_1", tabs);
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("", type);
                                obj.put("", bean.position);
                                obj.put("", bean.adName);
                                obj.put("", bean.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });

        } else {
            hv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(hv, View.GONE);
        }

    }

    /**
     * 品牌列表
     */
    public void bindBrand(RecyclerViewHolder holder, final HomeBrandBean bean, final String tab) {

        // Fills a brand floor: a banner whose aspect ratio is imgWidth / imgHeight (1.65 when
        // either fails to parse) and a grid of brand logos.
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
        } else {
            holder.setVisibility(R.id.item_top_divider, View.GONE);
            holder.setVisibility(R.id.item_top_title, View.GONE);
        }
        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.im_brand);
        float ratio = 1.65f;
        try {
            ratio = Float.parseFloat(bean.imgWidth) / Float.parseFloat(bean.imgHeight);
        } catch (Exception e) {
        }
        final String tabs = tab + "_" + bean.subtab + ":" + bean.bpmAdId;
        drawee.setAspectRatio(ratio);
        ImageLoader.displayResized(drawee, bean.adImg, DisplayUtils.getScreenWidth(), (int) (DisplayUtils.getScreenHeight() / ratio));
        drawee.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                openWebPage(bean.adName, bean.adUrl, tab);
                trackWebClick(bean.adUrl, "7.", tabs, bean.position, PageRoute.HOME.getPagePath(), tab);
                //品牌预览页按钮
                Analytics.onEventWithTabId(context, "1_15_1", tabs);
            }
        });
        UnScrollGridView gry = (UnScrollGridView) holder.getView(R.id.home_brand_gridview);
        BaseListAdapter adapter = null;
        // The grid adapter is created once and kept in the grid's tag. Later binds reuse it and
        // only swap its contents for bean.brandList.
        if (gry.getTag() == null) {
            adapter = new BaseListAdapter<HomeBrandPicBean>(context, R.layout.view_home_brand) {
                @Override
                public void convert(CommonViewHolder holder, final HomeBrandPicBean item, final int position) {
                    // Each logo cell is a fifth of the screen wide, with an image half as high:
                    // 216 by 108 on a 1080 px screen.
                    int size = DisplayUtils.getScreenWidth() / 5;
                    holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(size, -2));
                    SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.sdv_brandPic);
                    ImageLoader.displayResized(drawee, item.brandImg, size, size / 2);
                    drawee.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            openBrandAggregation(item.id, item.brandName, tab);
                            String xtabs = tab + "_" + bean.subtab + ":" + bean.bpmAdId;
                            trackSearchBrandClick(item.id, "7.", xtabs, position + 1, PageRoute.HOME.getPagePath(), tab);

                            //首页tab-品牌聚合-品牌列表 按钮
                            Analytics.onEventWithTabId(NewHomeFragment.this.context, "1_15_1", xtabs);
                        }
                    });
                }
            };
            gry.setAdapter(adapter);
            adapter.clear();
            adapter.replaceAll(bean.brandList);
            gry.setTag(adapter);
        } else {
            adapter = (BaseListAdapter) gry.getTag();
            adapter.clear();
            adapter.replaceAll(bean.brandList);
        }

    }

    /**
     * 视频
     */
    public void bindVideo(RecyclerViewHolder holder, final HomeVedioBean bean, final String tabs, final String type) {
        // Fills a video floor with a horizontal list of cards and a trailing footer.
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);

        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }
        HRecyclerView hRecyclerView = (HRecyclerView) holder.getView(R.id.item_view_group);
        hRecyclerView.setRect(30);

        hRecyclerView.setItems(R.layout.item_home_video, bean.list, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(RecyclerViewHolder holder, final int position) {
                // Guards against positions outside bean.list before reading the item.
                if (position < 0 || position >= bean.list.size()) {
                    return;
                }
                final ComRecommendJsonBean.ComRecommend item = bean.list.get(position);
                if (item != null) {
                    // Cards are 280/360 of the screen wide, with an image in a 280:158 ratio: 840
                    // by 474 on a 1080 px screen.
                    int width = DisplayUtils.getScreenWidth() * 280 / 360;
                    holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
                    SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.item_video_img);
                    ImageLoader.displayResized(drawee, item.imgUrl, width, width * 158 / 280);
                    holder.setText(R.id.tv_title, item.title);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }

                            String tab = tabs + "_" + bean.subtab + ":" + item.bpmAdId;

                            // dataType "1" opens the video screen with the item serialized in a
                            // bundle, "2" opens the product if one is attached, and "3" opens a
                            // web page built from linkData. Analytics and the item-click event
                            // follow for every type.
                            if ("1".equals(item.dataType)) {//视频
                                EventTracker.trackEvent(context, "", tab, "", position + 1, "", item.videoRecId, PageRoute.HOME.getPagePath(), tabs, "");
                                Intent intent = new Intent(context, RecommendVideoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("intent_data", item);
                                intent.putExtra("intent_data", bundle);
                                intent.putExtra("ref_page", tabs);
                                context.startActivity(intent);
                            } else if ("2".equals(item.dataType)) {//商品
                                if (item.product != null) {
                                    openProductDetailWithImage(item.product.productId, tabs, EventNames.FLOOR_PREFIX + "_" + type, item.title);
                                    trackGoodsClick(item.product.productId, "7.", tab, position + 1, PageRoute.HOME.getPagePath(), tabs);
                                }
                            } else if ("3".equals(item.dataType)) {//web
                                openWebPage(item.title, ImageUrlUtils.completeUrl(item.linkData), tabs);
                                trackWebClick(item.linkData, "7.", tab, position + 1, PageRoute.HOME.getPagePath(), tabs);
                            }
                            Analytics.onEventWithTabId(context, "1_15_1", tab);
                            //Growing IO 点击
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("", type);
                                obj.put("", bean.position);
                                obj.put("", bean.floorName);
                                obj.put("", bean.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        });

        // The footer is a freshly inflated view sized 110 by 162 dp, added on each call.
        hRecyclerView.addFooterView(layoutInflater.inflate(R.layout.layout_home_video_more, null),
                new ViewGroup.LayoutParams(DisplayUtils.dp2px(110), DisplayUtils.dp2px(162)));
    }

    /**
     * 国家馆
     */
    public void bindCountries(RecyclerViewHolder holder, final HomeCountriesBean bean, final String tabs) {
        // Creates a new CountryAdapter on every bind. A tap opens that country's URL as a web page
        // and tracks it with a one-based position.
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
        }
        UnScrollGridView unScrollGridView = (UnScrollGridView) holder.getView(R.id.home_country_gridview);
        unScrollGridView.setAdapter(new CountryAdapter(context, bean.countryList));
        unScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Instrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                String adUrl = bean.countryList.get(position).url;
                String tab = tabs + "_" + bean.subtab + ":" + bean.bpmAdId;
                openWebPage(bean.countryList.get(position).name, adUrl, tabs);
                trackWebClick(adUrl, "7.", tab, position + 1, PageRoute.HOME.getPagePath(), tabs);

                //国家馆入口 各国点击
                Analytics.onEventWithTabId(context, "1_15_1", tab);
            }
        });
    }

    /**
     * Binds up to two banners side by side from bean.list. With an empty list only the divider is
     * hidden and nothing else is touched.
     */
    public void bindBannerGroup(RecyclerViewHolder holder, HomeBannerBean bean, String type) {
        if (bean.list == null || bean.list.size() <= 0) {
            holder.setVisibility(R.id.item_top_divider, View.GONE);
            return;
        } else {
            // The divider is INVISIBLE, so it still takes space, for one specific type value, and
            // visible for all others.
            holder.setVisibility(R.id.item_top_divider, "".equals(type) ? View.INVISIBLE : View.VISIBLE);
        }
        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.item_ads_left);
        bindBannerImage(drawee, bean.list.get(0), bean.subtab, bean.bpmAdId, type);

        if (bean.list.size() > 1) {
            SimpleDraweeView drawee2 = (SimpleDraweeView) holder.getView(R.id.item_ads_right);
            bindBannerImage(drawee2, bean.list.get(1), bean.subtab, bean.bpmAdId, type);
        }
    }

    /**
     * Each image is half the screen wide and a quarter of the screen width high. Without search
     * words the tap opens adUrl, showing the navigation bar whenever isNav is non-empty; with
     * search words it opens a keyword search.
     */
    public void bindBannerImage(SimpleDraweeView drawee, final HomeBannerBean bean, final String tabs, final String bpmId, final String type) {
        if (bean != null) {
            final int size = DisplayUtils.getScreenWidth() / 2;
            ImageLoader.displayResized(drawee, bean.adImg, size, size / 2);
            drawee.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (NavigationHelper.isFastClick()) {
                        return;
                    }
                    String tab = type + "_" + tabs + ":" + bpmId;
                    if (TextUtils.isEmpty(bean.searchWords)) {//web
                        boolean isShowNav = !TextUtils.isEmpty(bean.isNav);
                        openWebPageWithNav(bean.adName, bean.adUrl, isShowNav, type);
                        trackWebClick(bean.adUrl, "7.", tab, bean.position, PageRoute.HOME.getPagePath(), type);
                    } else {//搜索
                        openSearchByKeyword(bean.searchWords, type);
                        trackSearchAllClick(bean.searchWords, "7.", tab, bean.position, PageRoute.HOME.getPagePath(), type);
                    }
                    Analytics.onEventWithTabId(context, "1_15_1", tab);
                }
            });
        }
    }

    /**
     * Binds a single full-width banner. Its tap navigates through NavigationHelper with rect + 1
     * as the position.
     */
    public void bindBanner(RecyclerViewHolder holder, final HomeBannerBean bean, final int rect, final String tabs, final String type) {

        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
        } else {
            holder.setVisibility(R.id.item_top_divider, View.GONE);
            holder.setVisibility(R.id.item_top_title, View.GONE);
        }
        // Height-to-width ratio, 0.42673108 when the sizes are missing or not numbers. The view is
        // resized only when its current height is more than 10 px away from width times ratio; for
        // example, 1080 * 0.42673108 is about 461.
        float ratio = 0.42673108f;
        try {
            ratio = Float.valueOf(bean.imgHeight) / Float.valueOf(bean.imgWidth);
        } catch (Exception e) {
        }
        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.imgview_ad_banner);
        if (Math.abs(DisplayUtils.getScreenWidth() * ratio - drawee.getHeight()) > 10) {
            resizeViewByRatio(drawee, ratio);
        }
        int size = DisplayUtils.getScreenWidth();
        ImageLoader.displayResized(drawee, bean.adImg, size, (int) (size / ratio));
        drawee.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (NavigationHelper.isFastClick()) {
                    return;
                }

                // Only "1" enables the navigation bar here, unlike bindBannerImage.
                boolean isNav = "1".equals(bean.isNav);

                NavigationHelper.navigateByType(context, tabs, bean.subtab, rect + 1, bean.pointType, bean.adUrl,
                        bean.adName, isNav, bean.searchWords, "",
                        "", bean.bpmAdId, bean.shopId, bean.physicalShop, bean.subcatId, bean.catId, bean.brandId, type);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("", type);
                    obj.put("", bean.position);
                    obj.put("", bean.adName);
                    obj.put("", bean.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Binds a row of two grid cells: the first product on the left, and on the right a second
     * product, an article card or nothing. Any exception is logged and swallowed, so a bad bean
     * leaves the row partly bound.
     */
    public void bindDoubleProduct(RecyclerViewHolder holder, DoubleProductBean item, int pos, String tabs, final String type) {
        try {
            if (item.isShowFloorName && !TextUtils.isEmpty(item.floorName)) {
                holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                holder.setText(R.id.item_top_title, item.floorName);
            } else {
                holder.setVisibility(R.id.item_top_title, View.GONE);
                holder.setVisibility(R.id.item_top_divider, View.GONE);
            }


            // The first entry must be a HomeProductBean. An empty list or another type throws and
            // lands in the catch below.
            HomeProductBean firstProduct = (HomeProductBean) item.list.get(0);
            RecyclerViewHolder leftHolder = new RecyclerViewHolder(holder.getView(R.id.item_left));
            // Turns the row index into one-based item positions: row 3 binds items 7 and 8.
            pos = 2 * pos;
            bindSingleProduct(leftHolder, item, firstProduct, pos + 1, tabs, type);
            View rightv = holder.getView(R.id.item_right);
            ConstraintLayout articleLayout = (ConstraintLayout) holder.getView(R.id.item_article);
            if (item.list.size() >= 2) {
                rightv.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rightv, View.VISIBLE);
                if (item.list.get(1) instanceof HomeProductBean) {
                    RecyclerViewHolder rightHolder = new RecyclerViewHolder(rightv);
                    bindSingleProduct(rightHolder, item, (HomeProductBean) item.list.get(1), pos + 2, tabs, type);
                    articleLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(articleLayout, View.GONE);
                } else if (item.list.get(1) instanceof HomeArticleListBean) {
                    bindArticle(holder, item, (HomeArticleListBean) item.list.get(1), pos + 2, tabs);
                } else {
                    rightv.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(rightv, View.INVISIBLE);
                    articleLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(articleLayout, View.GONE);

                }
            } else {
                rightv.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(rightv, View.INVISIBLE);
                articleLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(articleLayout, View.GONE);

            }
        } catch (Exception e) {
            LogUtils.print("单品列表异常了-->" +
                    e.toString());
        }

    }

    /**
     * 绑定文章
     */
    private void bindArticle(RecyclerViewHolder holder, DoubleProductBean doubleProductBean, final HomeArticleListBean item, final int pos, final String tabs) {
        // Hides the right product cell and shows the article card instead. One of three
        // backgrounds is picked at random on each bind, so a re-bound row may change colour.
        View rightView = holder.getView(R.id.item_right);
        rightView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(rightView, View.GONE);
        ConstraintLayout clContainer = (ConstraintLayout) holder.getView(R.id.item_article);
        clContainer.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(clContainer, View.VISIBLE);

        int g = new Random().nextInt(3);
        if (g == 0) {
            clContainer.setBackground(ResourceUtils.getDrawable(R.mipmap.home_article_bg_pink));
        } else if (g == 1) {
            clContainer.setBackground(ResourceUtils.getDrawable(R.mipmap.home_article_bg_yellow));

        } else {
            clContainer.setBackground(ResourceUtils.getDrawable(R.mipmap.home_article_bg_blue));
        }
        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.product_article_img);
        // indexCover is preferred over cover.
        if (!TextUtils.isEmpty(item.indexCover)) {
            ImageLoader.display(drawee, ImageUrlUtils.completeUrl(item.indexCover));
        } else {
            ImageLoader.display(drawee, ImageUrlUtils.completeUrl(item.cover));
        }

        ImageLoader.display((SimpleDraweeView) holder.getView(R.id.article_author_avatar), ImageUrlUtils.completeUrl(item.avatar));

        holder.setText(R.id.article_content, item.title);
        holder.setText(R.id.article_author_name, item.author);
        holder.setText(R.id.article_author_looker, item.pageViewsCount + "");

        clContainer.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The article screen receives only an Article with its id set.
                ArticleBean.ListArticle.Article article = new ArticleBean.ListArticle.Article();
                article.articleId = item.id;
                openArticleDetail(article, tabs);
                String tab = tabs + "_articleList:" + item.id;
                EventTracker.trackEvent(context, "", tab, "", 0, "", article.articleId + "", pageLabel, tabs, PageRoute.WEB.appendSubPath(article.articleId));

            }
        });
    }


    /**
     * Binds one product cell: labels, name, prices, presale text, status overlay, cart button and
     * the whole-cell click.
     */
    private void bindSingleProduct(RecyclerViewHolder holder, DoubleProductBean
            parentBean, final HomeProductBean bean, final int position, final String tabs, final String type) {
        SimpleDraweeView sdvLabel = (SimpleDraweeView) holder.getView(R.id.img_main_single_product_lable);
        SimpleDraweeView sdvLocalLabel = (SimpleDraweeView) holder.getView(R.id.item_goods_local_label);
        if (bean.umpLabelVo != null) {
            if (bean.umpLabelVo.labelType == 1) {//后台配置标
                loadFloorImage(sdvLabel, bean.umpLabelVo.appImageKey, bean.umpLabelVo.location);
                sdvLocalLabel.setVisibility(View.INVISIBLE);
            } else if (bean.umpLabelVo.labelType == 2) {//系统配置标
                setTagImage(sdvLocalLabel, bean.umpLabelVo.umpLabelType);
                sdvLabel.setVisibility(View.INVISIBLE);
            } else {
                sdvLabel.setVisibility(View.GONE);
                sdvLocalLabel.setVisibility(View.INVISIBLE);

            }
        } else {
            sdvLabel.setVisibility(View.GONE);
            sdvLocalLabel.setVisibility(View.INVISIBLE);

        }

        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.img_main_single_product);
        ImageLoader.display(drawee, bean.originImg);


        TextView nameText = (TextView) holder.getView(R.id.item_product_name);
        if (bean.productName != null) {
            if (bean.salePoint != null) {
                // A non-null salePoint goes before the name and the result runs through
                // Html.fromHtml, so markup in either becomes plain text. formatProductName then
                // adds the limited-time badge when the product is flagged.
                String salePoint = Html.fromHtml("" + bean.salePoint + "" + bean.productName).toString();
                SpannableString nameString = formatProductName(bean, salePoint);
                nameText.setText(nameString);
            } else {
                SpannableString nameString = formatProductName(bean, bean.productName);
                nameText.setText(nameString);
            }

        } else {
            nameText.setText("");
        }

        //显示新方案价格
        TextView tvVip = (TextView) holder.getView(R.id.tv_vip_price_check);
        tvVip.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvVip, View.VISIBLE);
        if (bean.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
            tvVip.setText("");
        } else if (bean.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
            tvVip.setText("");
        } else {
            tvVip.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvVip, View.GONE);
        }
        ImageView nullstore = (ImageView) holder.getView(R.id.item_recommend_nullstore);
        nullstore.setVisibility(bean.realStore > 0 ? View.GONE : View.VISIBLE);
        String promotePrice = MoneyFormatter.formatPrice(bean.unCrosedPrice, false);
        holder.setText(R.id.tv_main_single_promote_price, ViewUtils.withSymbol(promotePrice));
        final TextView originalPriceText = ViewUtils.strikeThrough((TextView)
                holder.getView(R.id.tv_main_single_original_price));
        // A zero crossed price hides the original-price text. For presale items that text is later
        // overwritten with the formatted price.
        if (0 == bean.crossedPrice) {// 原价为0时 不显示
            originalPriceText.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(originalPriceText, View.INVISIBLE);
        } else {
            originalPriceText.setText("" + MoneyFormatter.formatPrice(bean.crossedPrice, false));
            originalPriceText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(originalPriceText, View.VISIBLE);
        }
        holder.setVisibility(R.id.item_goods_presell, bean.presellFlag ? View.VISIBLE : View.GONE);
        if (bean.preSellVo != null) {// 预售标签
            holder.setVisibility(R.id.layout_presell_label, bean.presellFlag ? View.VISIBLE : View.GONE);
            holder.setText(R.id.presell_price_content, String.format(activity.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(bean.preSellVo.depositInt, false), MoneyFormatter.formatPrice(bean.preSellVo.depositInt * bean.preSellVo.depositRate, false)));
            SpannableString priceStr = new SpannableString("" + MoneyFormatter.formatPrice(bean.preSellVo.balanceAmount, false));
            priceStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.presell_price, priceStr);
            try {
                promotePrice = MoneyFormatter.formatPrice(bean.price, false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            originalPriceText.setText("" + ViewUtils.withSymbol(promotePrice));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }

        // isOk becomes false for status 1, 2 or 3, which also disables the cart button below. Any
        // other value, including null, leaves it true and hides the overlay.
        boolean isOk = true;
        if (bean.goodsStatus != null && bean.goodsStatus.intValue() == 1) {
            nullstore.setImageResource(R.mipmap.alreadyout);
            nullstore.setVisibility(View.VISIBLE);
            isOk = false;
        } else if (bean.goodsStatus != null && bean.goodsStatus.intValue() == 2) {
            nullstore.setImageResource(R.mipmap.alreadysaleout);
            nullstore.setVisibility(View.VISIBLE);
            isOk = false;
        } else if (bean.goodsStatus != null && bean.goodsStatus.intValue() == 3) {
            nullstore.setImageResource(R.mipmap.alreadyundercarriage);
            nullstore.setVisibility(View.VISIBLE);
            isOk = false;
        } else {
            nullstore.setVisibility(View.INVISIBLE);
        }
        final ImageView iconCart = (ImageView) holder.getView(R.id.item_recommend_cart);
        final String tab = tabs + "_" + parentBean.subtab + ":" + bean.bpmAdId;
        // Product types 1 to 3 use the pay-now icon and all others the add-to-cart icon. In both
        // cases an unavailable product gets the disabled icon and no listener, and seckill
        // products get no new listener.
        if (bean.productType == 1 ||
                bean.productType == 2 ||
                bean.productType == 3) {//直接购买
            if (isOk) {
                iconCart.setImageResource(R.mipmap.paymoney);
                if (!bean.secKill) {
                    iconCart.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            //记录 tab的bi 购物车按钮点击
                            EventTracker.trackEvent(context, "", tab, "", position + 1, "", bean.productId + "", PageRoute.HOME.getPagePath(), tabs, "");
                            Analytics.onEvent(context, "1_13_1");
                            //加入购物车
                            addToCart(bean);
                            //Growing IO 点击
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("", type);
                                obj.put("", bean.position);
                                obj.put("", bean.floorName);
                                obj.put("", bean.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            } else {
                iconCart.setImageResource(R.mipmap.paymoney_disable);
                iconCart.setOnClickListener(null);
            }
        } else {//普通商品加入购物车
            if (isOk) {
                iconCart.setImageResource(R.drawable.selector_item_add_cart);
                if (!bean.secKill) {
                    iconCart.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            // The add-to-cart path first plays DialogHelper's animation and adds
                            // to the cart only in onFinish. Which of the two tracking events is
                            // sent depends on the text of tabs and on the
                            // isOpenHomeRecommendModule config.
                            DialogHelper.play(v, new DialogHelper.ClickCallback() {
                                @Override
                                public void onFinish(View v) {
                                    if (!TextUtils.isEmpty(tabs)) {
                                        if (!tabs.contains("") && !tabs.contains("") && "0".equals(ChannelManager.getConfig("isOpenHomeRecommendModule"))) {
                                            //记录 tab的bi 购物车按钮点击
                                            EventTracker.trackEvent(context, "", tab, "", position + 1, "", bean.productId + "", PageRoute.HOME.getPagePath(), tabs, "");
                                            Analytics.onEvent(context, "1_18_2");
                                        } else {
                                            String tabRecommend = tabs + "_customerRecommend";
                                            //记录 推荐tab的bi 购物车按钮点击
                                            EventTracker.trackEvent(context, "", tabRecommend, "", position + 1, "", bean.productId + "", PageRoute.HOME.getPagePath(), tabs, "");
                                            Analytics.onEvent(context, "1_13_1");
                                        }
                                    }
                                    //加入购物车
                                    addToCart(bean);
                                    //Growing IO 点击
                                    JSONObject obj = new JSONObject();
                                    try {
                                        obj.put("", type);
                                        obj.put("", bean.position);
                                        obj.put("", bean.floorName);
                                        obj.put("", bean.bpmAdId);
                                        EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }
                    });
                }

            } else {
                iconCart.setImageResource(R.mipmap.common_shopping_car_disable);
                iconCart.setOnClickListener(null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                //商品所有面积都可以触发
                Analytics.onEvent(context, "1_12_1");

                // Seckill products open the seckill detail. Other products open product detail and
                // are tracked only when tabs is non-empty, either as recommend clicks or as floor
                // goods clicks.
                if (bean.secKill) {
                    IntentHelper.startSeckillDetail(context, bean.productId, bean.activityId);
                } else {
                    openProductDetailWithImage(bean.productId, tabs, EventNames.FLOOR_PREFIX + "_" + type, bean.floorName);
                    if (!TextUtils.isEmpty(tabs)) {
                        if (!tabs.contains("") && (!tabs.contains("") || !"0".equals(ChannelManager.getConfig("isOpenHomeRecommendModule")))) {
                            String tabRecommend = tabs + "_customerRecommend";
                            EventTracker.trackEvent(context, "", tabRecommend, "", position + 1, "", bean.productId, PageRoute.HOME.getPagePath(), tabs, PageRoute.GOODS.appendSubPath(bean.productId));
                            //推荐tab有建议商品条目点击量统计
                            Analytics.onEvent(context, "1_18_1");
                        } else {
                            trackGoodsClick(bean.productId, "7.", tab, position + 1, PageRoute.HOME.getPagePath(), tabs);

                            //记录 tab的bi 商品点击
                            Analytics.onEventWithTabId(context, "1_15_2", tab);
                        }
                    }
                }

            }
        });
        // canShop sets the cart visibility first, and presale products then always hide it, so the
        // order of these two steps matters.
        iconCart.setVisibility(bean.canShop ? View.VISIBLE : View.GONE);
        if (bean.presellFlag) {//预售商品，需隐藏购物车按钮
            iconCart.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users are sent to login and nothing is added. Otherwise one unit is added, with
     * "2" as the third argument for products with a physical shop and "1" for all others.
     */
    private void addToCart(HomeProductBean item) {
        if (!UserManager2.getInstance().isLogin()) {
            Intent LoginIntent = new Intent(getContext(), LoginActivityV2.class);
            getContext().startActivity(LoginIntent);
            return;
        }
        if (item.hasPhysicalShop == 1) {
            CartManager.getInstance().addToCart(item.productId, 1, "2", "3");
        } else {
            CartManager.getInstance().addToCart(item.productId, 1, "1", "3");
        }
    }


    /**
     * 商品名字添加角标
     */
    private SpannableString formatProductName(HomeProductBean bean, @NonNull String productName) {
        // Only flagged limited-time products get the leading image; all others are wrapped
        // unchanged.
        if (bean.flagXsqg) {
            //名字添加角标
            return PhoneUtils.withLeadingImage(32, 15, productName, R.mipmap.product_time_limit);
        }
        return new SpannableString(productName);
    }


    /**
     * 把后台请求的内容组合成首页数据
     *
     * @param defaultSize    默认条目size
     * @param pageIndex      页签，用于列表类型position计算
     */
    public <T> ArrayList<HomeBaseBean> toHomeBeans(ArrayList<T> items, int dataType,
                                                   boolean isTop, boolean isShowFloor,
                                                   int defaultSize, String floorName,
                                                   String subtab, int pageIndex) {

        // Turns server items into home rows by setting fields on the items themselves, so each
        // must be a HomeBaseBean or the cast throws. Null input gives null, and an empty list
        // gives an empty list.
        if (items == null) {
            return null;
        }
        ArrayList<HomeBaseBean> result = new ArrayList<>();
        int itemCount = items.size();
        // A defaultSize of -1, or one not below the count, takes all items; 10 items with
        // defaultSize 6 keep 6.
        final int size = defaultSize == -1 || defaultSize >= itemCount ? itemCount : defaultSize;
        for (int i = 0; i < size; i++) {
            HomeBaseBean item = (HomeBaseBean) items.get(i);
            item.dataType = dataType;
            item.subtab = subtab;
            // Positions are one-based per call. The exception is data type 4 after the first page,
            // whose positions continue across pages of 20, so pageIndex 3 starts at 41.
            if (dataType != 4) {
                item.position = i + 1;
            } else if (pageIndex <= 1) {
                item.position = i + 1;
            } else if (pageIndex > 1) {
                item.position = (pageIndex - 1) * 20 + i + 1;
            }

            // Only the first item carries the top flag, the floor-name flag and the floor name.
            // The bind methods test these through position 1.
            if (i == 0) {
                item.isTop = isTop;
                item.isShowFloorName = isShowFloor;
                item.floorName = floorName;
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Binds a banner with a background, a main image and up to smallAdSize small ads. Slots beyond
     * the bean's list are made invisible.
     */
    private void bindBannerSmall(RecyclerViewHolder holder, final HomeBannerBean bean, int smallAdSize, final String tabs, final String type) {
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
            holder.setBackgroundColor(R.id.item_top_divider, ResourceUtils.getColor(R.color.color_f4));
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);

            // Without a title, a divider still appears above the first row of a floor that is not
            // at the top.
            if (!bean.isTop && bean.position == 1) {
                holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                holder.setBackgroundColor(R.id.item_top_divider, ResourceUtils.getColor(R.color.color_f4));
            } else {
                holder.setVisibility(R.id.item_top_divider, View.GONE);
            }
        }

        SimpleDraweeView bg = (SimpleDraweeView) holder.getView(R.id.item_img_bg);
        ImageLoader.display(bg, bean.adBackImg);

        SimpleDraweeView drawee = (SimpleDraweeView) holder.getView(R.id.item_img_main);
        ImageLoader.displayResized(drawee, bean.adImg, DisplayUtils.dp2px(168), DisplayUtils.dp2px(30));
        //主图点击
        drawee.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                // The main image passes the HomeBannerBean itself to handleAdClick with position
                // 0.
                final String tab = tabs + "_" + bean.subtab + ":" + bean.bpmAdId;
                //记录 tab的bi 点击
                handleAdClick(bean, "7.", tab, 0, tabs, type);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("", type);
                    obj.put("", bean.position);
                    obj.put("", bean.adName);
                    obj.put("", bean.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        for (int i = 0; i < smallAdSize; i++) {
            // Slot views are found by adding i to the first slot's id, so the generated ids must
            // be consecutive. A missing view is skipped.
            SimpleDraweeView smallAdImageView = (SimpleDraweeView) holder.getView(R.id.sdv_smallAd_01 + i);
            if (smallAdImageView != null) {
                if (bean.smallList != null && i < bean.smallList.size()) {
                    smallAdImageView.setVisibility(View.VISIBLE);
                    AdSmallBean smallAdBean = bean.smallList.get(i);
                    ImageLoader.displayResized(smallAdImageView, smallAdBean.adImg, DisplayUtils.dp2px(168), DisplayUtils.dp2px(10));
                    // The tag holds the AdSmallBean, and the click passes it to handleAdClick with
                    // a one-based position.
                    smallAdImageView.setTag(smallAdBean);//用于广告跳转
                    final int finalI = i;
                    smallAdImageView.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            final String tab = tabs + "_" + bean.subtab + ":" + bean.bpmAdId;
                            handleAdClick(v.getTag(), "7.", tab, finalI + 1, tabs, type);
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("", type);
                                obj.put("", bean.position);
                                obj.put("", bean.adName);
                                obj.put("", bean.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.ITEM_CLICK, obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    smallAdImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Maps adStyle to the number of small-ad slots: 1 and 6 use two, 2 uses three, 3 uses four,
     * and 4 and 5 use none. Any other style, or a null bean, hides the row.
     */
    public void bindBannerAd(RecyclerViewHolder holder, HomeBannerBean bean, String tabs, String type) {

        if (bean != null) {
            if (bean.adStyle == 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                bindBannerSmall(holder, bean, 2, tabs, type);
            } else if (bean.adStyle == 2) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                bindBannerSmall(holder, bean, 3, tabs, type);
            } else if (bean.adStyle == 3) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                bindBannerSmall(holder, bean, 4, tabs, type);
            } else if (bean.adStyle == 4) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                bindBannerSmall(holder, bean, 0, tabs, type);
            } else if (bean.adStyle == 5) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                bindBannerSmall(holder, bean, 0, tabs, type);
            } else if (bean.adStyle == 6) {
                holder.itemView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
                bindBannerSmall(holder, bean, 2, tabs, type);
            } else {
                holder.itemView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.itemView, View.GONE);
            }

        } else {
            holder.itemView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.itemView, View.GONE);
        }
    }


    /**
     * Fills an information floor with a horizontal list. The title's visibility follows
     * isShowFloorName alone, without the position test the other floors use. Taps open adUrl and
     * are tracked with a one-based position.
     */
    public void bindInformation(RecyclerViewHolder holder, final HomeInformationBean.ListBean bean, final String tabs) {
        holder.setVisibility(R.id.item_top_title, bean.isShowFloorName ? View.VISIBLE : View.GONE);
        holder.setText(R.id.item_top_title, bean.floorName);
        HRecyclerView hRecyclerView = (HRecyclerView) holder.getView(R.id.item_view_group);
        hRecyclerView.setRect(30);

        hRecyclerView.setItems(R.layout.item_home_other_information, bean.list, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(RecyclerViewHolder holder, final int position) {
                if (position < 0 || position >= bean.list.size()) {
                    return;
                }
                final HomeInformationBean.ListBean item = bean.list.get(position);
                if (item != null) {
                    ImageLoader.displayResized((SimpleDraweeView) holder.getView(R.id.image_ad_banner), item.adImg, DisplayUtils.dp2px(288.5f), DisplayUtils.dp2px(162.5f));
                    ImageLoader.display((SimpleDraweeView) holder.getView(R.id.author_avatar), item.avatar);
                    holder.setText(R.id.author_name, item.author);
                    holder.setText(R.id.author_name, item.author);
                    holder.setText(R.id.ad_atriveiw, item.adArtview);
                    holder.setText(R.id.tv_ad_name, item.adName);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Instrumented
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            openWebPage("", item.adUrl, tabs);
                            final String tab = tabs + "_" + bean.subtab + ":" + item.bpmAdId;
                            trackWebClick(item.adUrl, "7.", tab, position + 1, PageRoute.HOME.getPagePath(), tabs);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRedPacketLoaded(RedPacketBean bean) {
        // The timestamp is stored before the packet is shown, so a fresh packet starts with the
        // full 300000 ms.
        RedPacketManager.getInstance().setTimestamp(System.currentTimeMillis());
        RedPacketManager.getInstance().setRedPacket(bean);
        showRedPacket(bean);
    }

    @Override
    public void onRedPacketError(String errorMessage) {
        // A failed request hides the red packet layout.
        showRedPacket((RedPacketBean) null);
    }

    /**
     * 显示红包
     */
    public void showRedPacket(RedPacketBean redPacketBean) {
        // A packet is accepted only with data and a non-empty share URL. Remaining time is 300000
        // ms minus the time since the stored timestamp, so a packet loaded 60000 ms ago leaves
        // 240000, and the first tick runs at once and leaves 239000 for the label. Expired or
        // rejected packets hide the layout, and any exception is printed and ignored.
        try {
            if (redPacketBean != null && redPacketBean.data != null &&
                    !TextUtils.isEmpty(redPacketBean.data.shareUrl)) {
                this.redPacketBean = redPacketBean;
                countdownMillis = 300000L - (System.currentTimeMillis() - RedPacketManager.getInstance().getTimestamp());
                if (countdownMillis <= 0L) {
                    recycler.setVisibility(R.id.redPacketLayout, View.GONE);
                } else {
                    recycler.setVisibility(R.id.redPacketLayout, View.VISIBLE);
                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                }
            } else {
                recycler.setVisibility(R.id.redPacketLayout, View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the two side pendants to half transparency or full opacity, skipping any that is null
     * or not visible.
     */
    public void setPendantDimmed(boolean isDimmed) {
        float targetAlpha = isDimmed ? 0.5f : 1.0f;
        setViewAlpha(advancePendantView, targetAlpha);
        setViewAlpha(activityPendantView, targetAlpha);
    }

    /**
     * Only when isResume is true is every HomeRecommendFragment page refreshed. Other pages, and a
     * false flag, do nothing.
     */
    public void refreshHotTabs(boolean isResume) {
        if (isResume) {
            if (fragments == null) {
                return;
            }
            for (BaseFragment fragment : fragments) {
                if (fragment == null || !(fragment instanceof HomeRecommendFragment)) {
                    continue;
                }
                HomeRecommendFragment hotFragment = (HomeRecommendFragment) fragment;
                hotFragment.refresh(false);
            }
        }
    }

    public void onScrollChanged(int dy) {
        float alpha;
        // dy 100 gives 0.5 and 300 gives 1; zero or negative gives 0.
        if (dy <= 0) {
            alpha = 0;
        } else if (dy > SCROLL_RANGE) {
            alpha = 1f;
        } else {
            alpha = 1f * dy / SCROLL_RANGE;
        }
        headerAlpha = alpha;

        updateHeaderStyle(alpha);

    }

    /**
     * Above 0.5 the header uses the dark icons and a dark tab text and indicator; at 0.5 or less
     * it uses the light set. The status bar and search background take the alpha in both cases, so
     * 0 is transparent and 1 opaque.
     */
    private void updateHeaderStyle(float alpha) {
        //灰度值当前值/总值
        if ((alpha > 0.5)) {//修改图标和TITLE文字颜色
            scanEnterView.setImageResource(R.mipmap.home_title_bar_scan_enter);
            messageView.setImageResource(R.mipmap.ic_message_black);
            if (tabStrip.getTextColor() != ResourceUtils.getColor(R.color.color_3)) {
                tabStrip.setTextColor(ResourceUtils.getColor(R.color.color_3));
            }
            tabStrip.setTextColor(ResourceUtils.getColor(R.color.color_3));
            if (tabStrip.getIndicatorColor() != ResourceUtils.getColor(R.color.color_3)) {
                tabStrip.setIndicatorColor((ResourceUtils.getColor(R.color.color_3)));
            }

        } else {//修改图标和TITLE文字颜色
            scanEnterView.setImageResource(R.mipmap.common_nav_code);
            messageView.setImageResource(R.mipmap.common_nav_message);
            if (tabStrip.getTextColor() != ResourceUtils.getColor(R.color.white)) {
                tabStrip.setTextColor(ResourceUtils.getColor(R.color.white));
            }
            if (tabStrip.getIndicatorColor() != ResourceUtils.getColor(R.color.white)) {
                tabStrip.setIndicatorColor(ResourceUtils.getColor(R.color.white));
            }

        }
        statusBarView.setAlpha(alpha);
        searchTitleBg.setAlpha(alpha);
    }

    private void setViewAlpha(View imagView, float targetAlpha) {
        if (imagView == null || imagView.getVisibility() != View.VISIBLE) {
            return;
        }
        imagView.setAlpha(targetAlpha);
    }

    /**
     * Builds one flipper entry: a single line, ellipsized at the end, text size 14, wrap-content
     * on both axes.
     */
    private TextView createSearchTextView(String content) {
        TextView viewItem = new TextView(context);
        viewItem.setEllipsize(TextUtils.TruncateAt.END);
        viewItem.setSingleLine();
        viewItem.setTextSize(14);
        viewItem.setTextColor(context.getResources().getColor(R.color.color_9));
        viewItem.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        viewItem.setText(content);
        return viewItem;
    }

    @Override
    public void onSearchWordsLoaded(SearchHotWordsBean bean) {
        // Each hot word becomes one flipper view, and flipping starts only with more than one
        // word. A null or empty result falls back to the default hint.
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            this.hotWords = bean.data;
            if (searchFlipper.getDisplayedChild() > 1) {
                //如果已经有多条历史搜索词就需要先停止滚动
                searchFlipper.stopFlipping();
            }
            searchFlipper.removeAllViews();
            for (SearchHotWordsBean.HotWord item : this.hotWords) {
                searchFlipper.addView(createSearchTextView(item.word));
            }
            if (this.hotWords.size() > 1) {
                searchFlipper.startFlipping();
            }
        } else {
            onSearchWordsError("");
        }
    }

    @Override
    public void onSearchWordsError(String errorMessage) {
        showSearchHint();
    }

    /**
     * 设置ViewPager是否可滑动
     */
    public void setViewPagerScrollable(boolean paging) {
        // Has no effect until initTabs has set the pager.
        if (viewPager != null) {
            viewPager.setScroll(paging);
        }
    }

    /**
     * Shows the floating ad with its image. The close button hides it and records an index_float
     * page view. Taps dispatch on jumpType: 2 opens a product, 3 a category, 5 a web page and 6 a
     * brand; other values do nothing.
     */
    public void showFloatAd(final AdSystemNewBean.DataBean bean) {
        if (bean == null || recycler == null) {
            return;
        }

        final RelativeLayout container = (RelativeLayout) recycler.getView(R.id.home_main_ad_container);
        container.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(container, View.VISIBLE);
        ImageView closeView = (ImageView) recycler.getView(R.id.home_main_ad_close);
        SimpleDraweeView adView = (SimpleDraweeView) recycler.getView(R.id.home_main_ad);

        ImageLoader.display(adView, bean.images.imgUrl);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                container.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(container, View.GONE);
                trackPageView("index_float");
            }
        });

        adView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                String pageRef = PageRoute.CATEGORY.getPagePath();
                String refPage = PageRoute.CATEGORY_SUBTAB.getPagePath();
                switch (bean.jumpType) {
                    case 2:
                        openProductDetail(bean.jumpContent.productId, refPage);
                        trackGoodsClick(bean.jumpContent.productId, "7.", "index_float", 0, pageRef, refPage);
                        break;
                    case 3:

                        // The sub-category is opened when present, while tracking always reports
                        // catId.
                        String catId = !TextUtils.isEmpty(bean.jumpContent.subcatId) ? bean.jumpContent.subcatId : bean.jumpContent.catId;
                        openSearchByCategory(catId, refPage);
                        trackSearchCategoryClick(bean.jumpContent.catId, "7.", "index_float", 0, pageRef, refPage);
                        break;
                    case 5:
                        openWebPage("", bean.jumpContent.adUrl, refPage);
                        trackWebClick(bean.jumpContent.adUrl, "7.", "index_float", 0, pageRef, refPage);
                        break;
                    case 6:
                        openBrandAggregation(bean.jumpContent.brandId, "", refPage);
                        trackSearchBrandClick(bean.jumpContent.brandId, "7.", "index_float", 0, pageRef, refPage);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    protected String resolvePageName() {
        return EventNames.FLOOR_PREFIX;
    }

    /**
     * Returns a new list holding at most one entry, because the loop returns as soon as the first
     * tab passes the test. Null, empty or unmatched input gives an empty list, and the input list
     * is not changed.
     */
    public ArrayList<LoadingAdBean.TabVos> filterTabs(ArrayList<LoadingAdBean.TabVos> tabVos) {
        ArrayList<LoadingAdBean.TabVos> temp = new ArrayList<>();
        if (tabVos == null || tabVos.isEmpty()) {
            return temp;
        }
        for (LoadingAdBean.TabVos tabVo : tabVos) {
            if ("".equals(tabVo.name) || "".equals(tabVo.mark)) {
                temp.add(tabVo);
                return temp;
            }
        }
        return temp;
    }

    public void onVisibilityChanged(boolean isVisible) {
    }
}
