/*
 * Runs the home screen: a title bar that fades in as content scrolls, a search box whose hint
 * rotates through hot words, a tab strip over a pager of child fragments built from server tab
 * configs, floating pendants, and a red-packet badge with a five-minute countdown. Tab configs
 * come from the fragment arguments, or from the copy saved on an earlier run. They are filtered by
 * filterTabVos and turned into pager pages by registerNetworkReceiver during initViews. Child
 * pages call back into the public bind* methods to fill shared floor layouts, and into
 * onScrollChanged to drive the title alpha. The red-packet state is shared with RedPacketManager,
 * whose timestamp marks the start of the countdown; countdownHandler ticks it once a second while
 * the fragment is resumed.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.RedPacketManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.home.RedPacketContract;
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
import com.rendanix.global.manager.bean.homepage.HomeCountriesBean;
import com.rendanix.global.manager.bean.homepage.HomeInformationBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.HomeVedioBean;
import com.rendanix.global.manager.bean.homepage.ProductAdItem;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.request.RedPacketLoader;
import com.rendanix.global.manager.request.SearchHotWordsLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.advance.AdvPWExplainActivity;
import com.rendanix.global.ui.activity.advance.PersonalAdvanceActivity;
import com.rendanix.global.ui.activity.offline.OfflineScanActivity;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.global.ui.activity.reputation.RecommendVideoActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.TabAdapter;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.ui.adapter.CountryAdapter;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.global.ui.pop.NewProductFristDialog;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.global.ui.widget.NoScrollViewPager;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.SearchHistoryHelper;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.TextFormatUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on its own views and pendants, receives the overridden presenter callbacks for
 * hot words, red packets and deposit state, and observes appEvents from initViews until
 * onDestroyView.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.View2, RedPacketContract.View2, BoolCallback, Observer {

    /**
     * Scroll distance over which the title bar goes from transparent to opaque; onScrollChanged
     * maps 0 to 200 linearly onto alpha 0 to 1, so a distance of 50 gives 0.25.
     */
    private static final int SCROLL_DISTANCE = 200;
    private LinearLayout titleLayout;

    private ImageView scanIcon;
    private ImageView messageIcon;
    private View statusBarView;
    private View searchBgView;
    private ViewFlipper searchFlipper;
    private NoScrollViewPager viewPager;
    private View tabBarLayout;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Tab titles in pager order, filled by registerNetworkReceiver and passed to TabAdapter in
     * onGlobeReached.
     */
    private String[] tabNames;
    /**
     * Inflated once and returned again by onCreateView whenever the view is recreated.
     */
    private View rootView;
    /**
     * Created in initData; until then updateHotWords sends no request.
     */
    private SearchHotWordsLoader hotWordsPresenter;
    /**
     * Last non-empty hot-word list from showHotWords; sent to the search page as JSON when the
     * search box is tapped.
     */
    private List<SearchHotWordsBean.HotWord> hotWords;

    /**
     * Filtered tab configs. onPageSelected and selectTab read them by pager position, next to
     * tabFragments.
     */
    private ArrayList<LoadingAdBean.TabVos> tabVos;

    /**
     * Kept by updateAdvancePendant and updateActivityPendant so that onResult2 can dim the
     * pendants; each stays null until its update method has run.
     */
    private SimpleDraweeView advancePendantView;
    private SimpleDraweeView activityPendantView;

    /**
     * The only message code that countdownHandler acts on; onPause and onDestroy remove it to stop
     * the loop.
     */
    private final static int MSG_COUNTDOWN = 2102;
    /**
     * Milliseconds left on the red-packet countdown. The handler treats 0 as not yet computed and
     * then recomputes the value from RedPacketManager's timestamp.
     */
    private long countdownMillis = 0;
    /**
     * Packet last accepted by showRedPacket2; passed to the dialog when redPacketLayout is tapped.
     */
    private RedPacketBean redPacket = null;
    /**
     * Tick loop on the looper of the thread that creates the fragment. Each MSG_COUNTDOWN takes
     * one second off, redraws the timer text and posts the next tick one second later, until the
     * time runs out.
     */
    private Handler countdownHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MSG_COUNTDOWN) {
                // Recomputes the remainder of the 300000 ms (five-minute) window from the stored
                // timestamp; a packet stamped 60 s ago gives 240000.
                if (countdownMillis == 0) {
                    countdownMillis = 300000 - (System.currentTimeMillis() - RedPacketManager.getInstance().getTimestamp());
                }
                // The second is taken off before the value is shown, so the first tick after
                // showRedPacket2 shows one second less than computed; for example, 300000 is shown
                // as 299000.
                countdownMillis -= 1000;
                // At zero or below the badge is hidden and no further tick is posted, which ends
                // the loop.
                if (countdownMillis <= 0) {
                    recycler.setVisibility(R.id.redPacketLayout, View.GONE);
                    return;
                }
                // Formats the remaining milliseconds for the timer label through
                // DateUtils2.format.
                String countdownTime = DateUtils2.format("", countdownMillis);
                recycler.setText(R.id.iconRedPacketTimer, countdownTime);
                countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }
    };

    /**
     * Puts the tab configs into the arguments under the same key that onCreate reads back. The
     * list goes through Bundle.putSerializable, so its elements must serialize.
     */
    public static HomeFragment newInstance(ArrayList<LoadingAdBean.TabVos> tabVos) {
        HomeFragment f = new HomeFragment();
        Bundle b = new Bundle();
        b.putSerializable("", tabVos);
        f.setArguments(b);
        return f;
    }


    /**
     * Only stores the filtered configs. Neither the pager nor tabFragments is rebuilt here; the
     * new tabs take effect the next time registerNetworkReceiver runs from initViews.
     */
    public void updateTabVos(ArrayList<LoadingAdBean.TabVos> tabVos) {
        this.tabVos = filterTabVos(tabVos);
    }

    /**
     * Chooses the tab configs before any view exists: the passed list when it is non-empty,
     * otherwise the JSON copy saved on an earlier run, then filters the result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            tabVos = (ArrayList<LoadingAdBean.TabVos>) b.getSerializable("");
            // A non-empty list is saved as JSON so that a later start with no tabs can fall back
            // to it. A serialization failure is ignored and only loses that backup.
            if (tabVos != null && tabVos.size() > 0) {
                try {
                    String tabVosStr = GsonHelper.GSON.toJson(tabVos);
                    AppInitializer.getAppUtils().putString("", tabVosStr);
                } catch (Exception e) {

                }
            } else {
                //为空时显示上次记录的 tab
                String tabVosStr = AppInitializer.getAppUtils().getString("");
                // Missing stored JSON leaves tabVos as it was passed in. Malformed JSON is
                // swallowed by the catch and has the same effect.
                if (!TextUtils.isEmpty(tabVosStr)) {
                    try {
                        tabVos = GsonHelper.GSON.fromJson(tabVosStr, new TypeToken<List<LoadingAdBean.TabVos>>() {
                        }.getType());
                    } catch (Exception e) {

                    }
                }
                // Ensures a list exists before filtering; filterTabVos itself also returns a new
                // empty list for null input.
                if (tabVos == null) {
                    tabVos = new ArrayList<>();
                }
            }
            //传入的数据或者本地记录的数据，二者选其一，然后再进行筛选
            tabVos = filterTabVos(tabVos);
        }
    }

    /**
     * Shows or hides the share pendant from the activity data named 'top'; initViews calls it
     * once, after the views are bound.
     */
    private void onRefresh() {
        updateSharePendant(appEvents.findActivityDataByName("top"));
    }

    /**
     * Binds the title views, builds the tabs, requests the red packet and sets up the pendant. The
     * order matters because onGlobeReached uses views looked up just before it.
     */
    @Override
    public void initViews(final View view, Bundle savedInstanceState) {

        setViewHeightToScreen(R.id.status_bar_view);

        // Pairs with deleteObserver in onDestroyView, so update() runs only while a view exists.
        appEvents.register(this);
        // These lookups must come before onGlobeReached. The page listener it installs calls
        // selectTab, which uses scanIcon, messageIcon, tabStrip and statusBarView.
        titleLayout = (LinearLayout) recycler.getView(R.id.layout_home_title);
        statusBarView = (View) recycler.getView(R.id.status_bar_view);
        scanIcon = (ImageView) recycler.getView(R.id.title_bar_home_scan_enter);
        messageIcon = (ImageView) recycler.getView(R.id.home_title_message);
        searchBgView = (View) recycler.getView(R.id.search_title_bg);
        searchFlipper = (ViewFlipper) recycler.getView(R.id.tv_search);
        tabStrip = (PagerSlidingTabStrip) recycler.getView(R.id.home_tab_view);
        tabBarLayout = view.findViewById(R.id.home_tab_bar_layout);

        recycler.setOnClickListener(R.id.view_msg, this);
        recycler.setOnClickListener(R.id.home_new_search_layout, this);
        recycler.setOnClickListener(R.id.redPacketLayout, this);

        onGlobeReached();

        initEmptyLayout(view);
        // Requests the red packet for logged-in users only; the reply comes back in showRedPacket
        // or showRedPacketError.
        fetchHomeData();

        //调用刷新首页的分享的图片
        onRefresh();
        // A tap on the scan entry goes to the title_bar_home_scan_enter branch of onClick.
        recycler.setOnClickListener(R.id.title_bar_home_scan_enter, this);
    }

    /**
     * Builds the tab pages, attaches them to the pager, links the tab strip, chooses the starting
     * page and reports the first tab's impression, then installs the listener for later tab
     * switches.
     */
    private void onGlobeReached() {

        viewPager = (NoScrollViewPager) recycler.getView(R.id.home_viewpager);
        // Must run before the adapter is created. It fills tabFragments and tabNames, and
        // Arrays.asList(tabNames) below would fail on a null array.
        registerNetworkReceiver();
        TabAdapter addressPagerAdapter = new TabAdapter(getChildFragmentManager(), tabFragments, Arrays.asList(tabNames));
        viewPager.setAdapter(addressPagerAdapter);
        viewPager.setOffscreenPageLimit(0);

        // The strip draws its tabs from the same tabVos list that the pages were built from.
        tabStrip.setViewPagerWithTabs(viewPager, tabVos);

        if (tabVos != null) {
            // The first tab flagged with both isBlank and tabTypePz equal to '1' makes the pager
            // start one page after it; a match at index 2 selects page 3. Later matches are
            // ignored.
            for (int i = 0; i < tabVos.size(); i++) {
                if ("1".equals(tabVos.get(i).isBlank) && "1".equals(tabVos.get(i).tabTypePz)) {
                    viewPager.setCurrentItem(i + 1);
                    break;
                }
            }
        }

        // Reports the impression of the first config entry even when the pager started on a later
        // page.
        if (tabVos != null && tabVos.size() > 0) {
            EventTracker.trackPageView(context, PageRoute.HOME.getRouteCode(), tabVos.get(0).mark, PageRoute.HOME.getPagePath());
            JSONObject jsonObject = new JSONObject();
            try {
                // Web tabs (tabTypePz '1') report their URL, other tabs their name. The same
                // choice is repeated for the click and show events in onPageSelected.
                if (tabVos.get(0).tabTypePz.equals("1")) {
                    jsonObject.put("", tabVos.get(0).url);
                } else {
                    jsonObject.put("", tabVos.get(0).name);
                }
                EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_TAB_SHOW, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The listener is installed only after the starting page has been set, so that first
        // selection triggers neither selectTab nor tab tracking.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // Restyles the title and refreshes the page before the tracking below, which can
                // return early.
                selectTab(position);
                // Tracking runs only for positions that have a config entry; selectTab has its own
                // bound, on tabFragments.
                if (tabVos != null && position >= 0 && position < tabVos.size()) {
                    try {
                        // Clears cached event data for the selected tab's mark before a new page
                        // view is recorded.
                        EventTracker.removeEventData(tabVos.get(position).mark);

                        LoadingAdBean.TabVos vo = tabVos.get(position);
                        // A blank tab (isBlank '1') opens a web page in selectTab instead of
                        // showing content, so no click or page view is recorded for it.
                        if (TextUtils.equals("1", vo.isBlank)) {
                            return;
                        }
                        EventTracker.trackEvent(getActivity(), "", "", "", position + 1, "", "",
                                "", PageRoute.HOME.getPagePath(), vo.mark);
                        EventTracker.trackPageView(context, PageRoute.HOME.getRouteCode(), vo.mark, PageRoute.HOME.getPagePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // HOME_TAB_CLICK and HOME_TAB_SHOW are both sent with the same URL-or-name
                    // payload, built twice.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (tabVos.get(position).tabTypePz.equals("1")) {
                            jsonObject.put("", tabVos.get(position).url);
                        } else {
                            jsonObject.put("", tabVos.get(position).name);
                        }
                        EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_TAB_CLICK, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        if (tabVos.get(position).tabTypePz.equals("1")) {
                            jsonObject1.put("", tabVos.get(position).url);
                        } else {
                            jsonObject1.put("", tabVos.get(position).name);
                        }
                        EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_TAB_SHOW, jsonObject1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Pager pages in tab order. registerNetworkReceiver rebuilds the list; selectTab,
     * refreshTabFragment, the scan click and refreshAdFragments read it.
     */
    private List<BaseFragment> tabFragments = new ArrayList<BaseFragment>();

    /**
     * Resets the BI pending-event list, then builds tabNames and tabFragments from tabVos. When
     * tabVos is empty it uses the comma-joined names and marks saved by an earlier run instead. It
     * registers no receiver.
     */
    private void registerNetworkReceiver() {
        // Clearing first keeps repeated calls from adding a second set of pages.
        if (tabFragments != null) {
            tabFragments.clear();
        }

        // Clears the BI event cache and the list returned by getPendingEvents, then seeds that
        // list with the category, category-subtab and nation page paths.
        List<String> pageRoute = BiManager.getInstance().getPendingEvents();
        BiManager.getInstance().clearEventCache();
        if (pageRoute.size() > 0) {
            pageRoute.clear();
        }
        pageRoute.add(PageRoute.CATEGORY.getPagePath());
        pageRoute.add(PageRoute.CATEGORY_SUBTAB.getPagePath());
        pageRoute.add(PageRoute.NATION.getPagePath());

        List<String> pageRoute1 = BiManager.getInstance().getPendingEvents();
        if (pageRoute1.size() > 0) {
            pageRoute1.clear();
        }

        // tabVos is dereferenced without a null check; onCreate leaves it non-null whenever the
        // fragment has arguments.
        if (tabVos.size() > 0) {
            // Names and marks are joined with commas and no trailing comma; tabs A/home and B/sale
            // give 'A,B' and 'home,sale'.
            StringBuilder nameSpanBuilder = new StringBuilder();
            StringBuilder markSpanBuilder = new StringBuilder();
            int length = tabVos.size();
            tabNames = new String[length];

            for (int index = 0; index < length; index++) {
                LoadingAdBean.TabVos model = tabVos.get(index);
                if (index < length - 1) {
                    nameSpanBuilder.append(model.name);
                    nameSpanBuilder.append(",");
                    markSpanBuilder.append(model.mark);
                    markSpanBuilder.append(",");
                } else {
                    nameSpanBuilder.append(model.name);
                    markSpanBuilder.append(model.mark);
                }

                tabNames[index] = model.name;
                String mark = model.mark;
                if ("".equals(tabNames[index]) || "".equals(mark)) {
                    HomeRecommendFragment homeRecommendFragment = HomeRecommendFragment.newInstance(mark, tabNames[index]);
                    homeRecommendFragment.setTabVos(tabVos);
                    tabFragments.add(homeRecommendFragment);
                } else if ("".equals(tabNames[index]) || "".equals(mark)) {
                    tabFragments.add(NewProductFragment.newInstance(tabNames[index], mark, model.tagType));
                } else if ("catchtime".equalsIgnoreCase(tabNames[index]) || "catchtime".equalsIgnoreCase(mark)) {
                    tabFragments.add(HomeRecommendFragment.newInstance(mark, tabNames[index]));
                } else if ("1".equals(model.tabTypePz)) {
                    tabFragments.add(WebFragment.newTabInstance(model.url, mark));
                } else {
                    // A tab with an empty mark adds no page, so tabFragments can hold fewer
                    // entries than tabNames.
                    if (!TextUtils.isEmpty(mark)) {
                        tabFragments.add(HomeOtherFragment.newInstance(tabNames[index], mark, model.tagType));
                    }
                }
            }

            // Saved for the fallback branch below, which runs on a later start with no configs.
            AppInitializer.getAppUtils().putString("tabName", nameSpanBuilder.toString());
            AppInitializer.getAppUtils().putString("tabMark", markSpanBuilder.toString());
        } else {
            // Fallback path: the saved strings are split on commas, giving one name and one mark
            // for each earlier tab.
            String spanStr = AppInitializer.getAppUtils().getString("tabName");
            String markSpan = AppInitializer.getAppUtils().getString("tabMark");
            if (!TextUtils.isEmpty(spanStr)) {
                tabNames = spanStr.split(",");
            } else {
                tabNames = new String[]{"", "", "", ""};
            }
            String[] marks;
            if (!TextUtils.isEmpty(markSpan)) {
                marks = markSpan.split(",");
            } else {
                marks = new String[]{"", "", "", ""};
            }

            for (int i = 0; i < marks.length; i++) {
                if ("".contains(tabNames[i]) || "".equals(marks[i])) {
                    HomeRecommendFragment homeRecommendFragment = HomeRecommendFragment.newInstance(marks[i], tabNames[i]);
                    homeRecommendFragment.setTabVos(tabVos);
                    tabFragments.add(homeRecommendFragment);
                } else {
                    // As in the main branch, a restored entry with an empty mark adds no page.
                    if (!TextUtils.isEmpty(marks[i])) {
                        tabFragments.add(HomeOtherFragment.newDefaultInstance(tabNames[i], marks[i]));
                    }
                }
            }
        }

        // On the first call, from onGlobeReached, the adapter is not set yet, so only later
        // rebuilds notify it.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Last content tab selected through selectTab; blank tabs do not update it.
     */
    private int currentTab = 0;

    /**
     * Applies a tab switch: it moves the pager, restyles the title bar and refreshes the page. A
     * position at or beyond the size of tabFragments or tabVos is ignored.
     */
    private void selectTab(int position) {
        if (viewPager != null && tabFragments != null && position < tabFragments.size()) {
            if (position > 0) {
                Analytics.onEvent(this.activity, "1_3_1"); //除首页外其他tab的点击
            }
            if (tabVos.size() > position) {
                LoadingAdBean.TabVos vo = tabVos.get(position);
                if (!"".equals(vo.name) && !"".equals(vo.mark)) {
                    // A blank tab opens its URL as a web page and moves the pager to the following
                    // page; selecting blank tab 1 shows and refreshes page 2.
                    if ("1".equals(vo.isBlank)) {
                        //跳转到对应的h5的页面
                        EventTracker.trackEvent(getActivity(), "", "", "", position + 1, "", UrlUtils.getUrlKey(vo.url), "",
                                PageRoute.HOME.getPagePath(), PageRoute.WEB.appendSubPath(UrlUtils.getUrlKey(vo.url)));
                        openWebPage("", vo.url, vo.mark);
                        viewPager.setCurrentItem(position + 1);
                        refreshTabFragment(position + 1);
                    } else {
                        // The first tab and the catchtime tab sit under the fading title, so they
                        // reuse the last scroll alpha. Other tabs get dark icons, dark tab text
                        // and an opaque status bar, whatever the scroll position.
                        if (position <= 0 || "catchtime".equalsIgnoreCase(vo.name) || "catchtime".equals(vo.mark)) {
                            updateTitleAlpha(scrollAlpha);
                        } else {
                            scanIcon.setImageResource(R.mipmap.home_title_bar_scan_enter);
                            messageIcon.setImageResource(R.mipmap.ic_message_black);

                            tabStrip.setTextColor(ResUtils.getColor(R.color.color_3));
                            tabStrip.setIndicatorColor(ResUtils.getColor(R.color.color_3));
                            statusBarView.setAlpha(1f);
                        }
                        currentTab = position;
                        viewPager.setCurrentItem(position);
                        refreshTabFragment(position);
                    }
                } else {
                    currentTab = position;
                    viewPager.setCurrentItem(position);
                    refreshTabFragment(position);
                    // The NewProductFristDialog appears once per install. The flag is written
                    // before the dialog is shown, so later selections skip it.
                    if (!SpUtils.getBoolean3("xinpin_frist", false)) {
                        SpUtils.putBoolean("xinpin_frist", true);
                        new NewProductFristDialog(activity).show();
                    }
                }
            }
        }
    }

    /**
     * Asks the page at the given position to reload, passing false. Only HomeOtherFragment and
     * NewProductFragment pages are refreshed; other page types and out-of-range positions are left
     * alone.
     */
    private void refreshTabFragment(int position) {
        if (position < 0 || position >= tabFragments.size()) {
            return;
        }

        BaseFragment fragment = tabFragments.get(position);
        if (fragment instanceof HomeOtherFragment) {
            HomeOtherFragment otherFragment = (HomeOtherFragment) fragment;
            otherFragment.refreshData(false);
        } else if (fragment instanceof NewProductFragment) {
            NewProductFragment productFragment = (NewProductFragment) fragment;
            productFragment.refreshData(false);
        }
    }

    /**
     * Sends the red-packet request with an empty JSON object body ('{}'). Guests send no request,
     * so this path never shows them the badge.
     */
    private void fetchHomeData() {
        if (UserManager.getInstance().isLoggedIn()) {
            (new RedPacketLoader(this, lifecycleBinder)).requestRedPacket((new JsonObject()).toString());
        }
    }

    /**
     * Replaces the flipper's contents with a single view holding the configured search hint. When
     * the config value is empty, the flipper keeps its current words.
     */
    private void showDefaultSearchHint() {
        String hint = LoadingConfigManager.getConfigValue("SEARCH_DIALOG_TXT");
        if (!TextUtils.isEmpty(hint)) {
            if (searchFlipper.getDisplayedChild() > 1) {
                searchFlipper.stopFlipping();
            }
            searchFlipper.removeAllViews();
            searchFlipper.addView(createHotWordView(hint));
        }
    }

    /**
     * Sends the comma-joined local search history to the hot-word loader; the history 'tea',
     * 'milk' becomes 'tea,milk'. The reply arrives in showHotWords or showSearchError.
     */
    private void updateHotWords() {
        List<SearchHotWordsBean.HotWord> localHotWords = SearchHistoryHelper.getInstance().getHistory();
        // With no history list at all, the configured default hint is shown; an empty list still
        // sends an empty string to the loader.
        if (localHotWords != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (SearchHotWordsBean.HotWord hotWord : localHotWords) {
                stringBuilder.append(hotWord.word + ",");
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            if (hotWordsPresenter != null) {
                hotWordsPresenter.loadSearchHotWords(stringBuilder.toString());
            }
        } else {
            showDefaultSearchHint();
        }
    }

    /**
     * Creates the hot-word loader that updateHotWords uses on each resume.
     */
    @Override
    public void initData() {
        //热词请求
        hotWordsPresenter = new SearchHotWordsLoader(this, lifecycleBinder);
    }

    /**
     * Inflates the layout once and reuses it whenever the view is recreated. The cached view is
     * detached from its old parent first, because Android throws IllegalStateException when a view
     * that still has a parent is added to another.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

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
     * Single entry point for the fragment's own clickable views and pendants. Repeated rapid taps
     * are dropped by NavigationHelper.isFastClick before any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (NavigationHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.home_new_search_layout:
                Analytics.onEvent(activity, "1_1_1");
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                // The hot words and the index of the word now showing are passed so the search
                // page can start from the same suggestion.
                if (hotWords != null && hotWords.size() > 0) {
                    intent.putExtra("recommend_keywords", GsonHelper.GSON.toJson(hotWords));
                    intent.putExtra("recommend_keywords_index", searchFlipper.getDisplayedChild());
                }
                intent.putExtra("extra_source_page_name", "");
                startActivity(intent);
                activity.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);

                break;
            case R.id.view_msg:
                if (UserManager.getInstance().isLoggedIn()) {
                    Analytics.onEvent(activity, "1_2_1");
                    Intent intent2 = new Intent(context, DynamicActivity.class);
                    intent2.putExtra("ref_page", PageRoute.HOME.getPagePath());
                    // Android returns no result for a negative request code, so this call behaves
                    // like startActivity.
                    startActivityForResult(intent2, -1);
                    EventTracker.trackEvent(context, "", "", "", 0, "", "", "",
                            PageRoute.HOME.getPagePath(), PageRoute.MESSAGE_CENTER.getPagePath());

                } else {
                    Intent intentLogin = new Intent(context, LoginActivityV2.class);
                    intentLogin.putExtra("ref_page", PageRoute.HOME.getPagePath());
                    startActivity(intentLogin);
                }
                break;
            // Opens the dialog with the packet remembered by showRedPacket2.
            case R.id.redPacketLayout:
                showRedPacketDialog(this.redPacket);
                break;
            case R.id.home_advance_pendant:
                if (UserManager.getInstance().isLoggedIn()) {
                    // Only when the stored pay-password flag is the string 'true' does the tap go
                    // straight to the advance page; otherwise the explanation page opens.
                    if ("true".equals(UserManager.getInstance().getPayPassword())) {
                        Intent cteIntent = new Intent(context, PersonalAdvanceActivity.class);
                        cteIntent.putExtra("ENTER_METHOD", "1");
                        cteIntent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                        startActivity(cteIntent);
                    } else {
                        Intent pwIntent = new Intent(context, AdvPWExplainActivity.class);
                        context.startActivity(pwIntent);
                    }
                } else {
                    Intent cteIntent = new Intent(context, LoginActivityV2.class);
                    cteIntent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                    startActivity(cteIntent);
                }
                break;
            case R.id.home_activity_pendant:
                ActivityDetailBean.Data data = null;
                boolean hasToken = false;
                // Users for whom the new-user activity is open and isLoginRequired() is true get
                // the type '4' activity, with the access token added to its URL. If none is found,
                // the type '2' activity is used without a token.
                if (UserManager2.getInstance().isNewUserActivityOpen() && UserManager.getInstance().isLoginRequired()) {
                    data = appEvents.findActivityData("4", "1");
                }
                if (null != data) {
                    hasToken = true;
                } else {
                    data = appEvents.findActivityData("2", "1");
                }
                if (data != null) {
                    String url = data.url;
                    if (hasToken) {
                        if (url.contains("?")) {
                            url = url + "&appToken=" + UserManager.getInstance().getAccessToken();
                        } else {
                            url = url + "?appToken=" + UserManager.getInstance().getAccessToken();
                        }
                    }
                    // An empty URL shows a toast instead of opening a page; the click is still
                    // tracked below.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent5 = new Intent(context, WebActivity.class);
                        intent5.putExtra("title", data.title);
                        intent5.putExtra("url", UrlUtils.formatUrl(url));
                        intent5.putExtra("isNav", false);
                        intent5.putExtra("isSharePolite", true);
                        if (!TextUtils.isEmpty(PageRoute.HOME.getPagePath())) {
                            intent5.putExtra("ref_page", PageRoute.HOME.getPagePath());
                        }
                        context.startActivity(intent5);
                    } else {
                        ToastUtils.show(activity, "");
                    }
                    // Tracking uses the activity's own URL, without the appended token.
                    trackWebClick(data.url, "7.", "actBtn_" + data.btnId, 0, "", PageRoute.HOME.getPagePath());
                    Analytics.onEvent(getContext(), "16_4_3");
                }
                break;

            case R.id.title_bar_home_scan_enter: {
                Intent scanIntent = new Intent(context, OfflineScanActivity.class);
                boolean shopNav = false;
                if (tabFragments != null && tabFragments.size() > 0) {
                    //只取第一个推荐页的门店信息
                    for (BaseFragment baseFragment : tabFragments) {
                        if (baseFragment != null && baseFragment instanceof HomeRecommendFragment) {
                            HomeRecommendFragment homeRecommendFragment = (HomeRecommendFragment) baseFragment;
                            // The loop stops at the first HomeRecommendFragment even when it has
                            // no shop, so later recommend pages are never checked.
                            int shopId = homeRecommendFragment.getShopId();
                            String shopName = homeRecommendFragment.getShopName();
                            if (shopId > 0 && !TextUtils.isEmpty(shopName)) {
                                scanIntent.putExtra("SHOP_ID", shopId);
                                scanIntent.putExtra("SHOP_NAME", shopName);
                                shopNav = true;
                            }
                            break;
                        }
                    }
                }
                // Without a usable shop, the scanner gets a fixed default shop id and the default
                // name.
                if (!shopNav) {
                    scanIntent.putExtra("SHOP_ID", 13084);
                    scanIntent.putExtra("SHOP_NAME", "");
                }
                context.startActivity(scanIntent);
            }
            break;
            case R.id.sdv_share_pendant: {
                // Requires the 'top' activity to have a URL and the homeActivityFlag config to be
                // non-empty. updateSharePendant checks the same flag before showing the pendant.
                ActivityDetailBean.Data sharedTop = appEvents.findActivityDataByName("top");
                if (sharedTop != null && !TextUtils.isEmpty(sharedTop.url) && !TextUtils.isEmpty(LoadingConfigManager.getConfigValue("homeActivityFlag"))) {
                    openWebPage(sharedTop.title, sharedTop.url, PageRoute.HOME.getPagePath());
                    trackWebClick(sharedTop.url, "7.", "actBtn_" + sharedTop.btnId, 0, "", PageRoute.HOME.getPagePath());
                    Analytics.onEventWithTabId(context, "16_1_1", "actBtn_" + sharedTop.btnId);
                }
            }
            break;
        }
    }

    /**
     * Pairs with appEvents.register in initViews, so each recreated view leaves no second observer
     * behind.
     */
    @Override
    public void onDestroyView() {
        if (this.appEvents != null) {
            this.appEvents.deleteObserver(this);
        }
        super.onDestroyView();
    }

    /**
     * Drops every pending countdown tick, so the handler keeps no message for a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (null != countdownHandler) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Stops the countdown while paused. countdownMillis keeps its last value, but onResume
     * recomputes it from the stored timestamp through showRedPacket2, so time spent paused still
     * counts.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.overridePendingTransition(R.anim.alpha_exit, R.anim.alpha_enter);
        countdownHandler.removeMessages(MSG_COUNTDOWN);

        if (searchFlipper != null && searchFlipper.getDisplayedChild() > 1) {
            searchFlipper.stopFlipping();
        }
    }

    /**
     * Refreshes the hot words and shows the red packet held by RedPacketManager again on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateHotWords();
        RedPacketBean bean = RedPacketManager.getInstance().getRedPacket();
        showRedPacket2(bean);

        if (searchFlipper != null && searchFlipper.getDisplayedChild() > 1) {
            searchFlipper.startFlipping();
        }

    }

    // 设置消息未读数
    public void setMsgCount(int number) {
        // A count of zero or less hides the badge, but the text is written in every case; a count
        // of 0 sets '0' on a hidden view.
        if (number > 0) {
            recycler.setVisibility(R.id.iv_msg_count, View.VISIBLE);
        } else {
            recycler.setVisibility(R.id.iv_msg_count, View.GONE);
        }
        recycler.setText(R.id.iv_msg_count, "" + number);
    }


    /**
     * Observer callback for appEvents. The argument must be a KeyValuePair; any exception,
     * including a failed cast or a null argument, is swallowed, so an unexpected notification is
     * ignored.
     */
    @Override
    public void update(Observable arg0, Object arg1) {
        try {
            KeyValuePair kvp = (KeyValuePair) arg1;
            if (kvp.matchesKey("NOTIFY_DEPOSIT")) {
                // A deposit change redraws the advance pendant from the action button keyed '1'.
                updateAdvancePendant(this.appEvents.findActBtn("1"));
            } else if (kvp.matchesKey("NOTIFY_ACTIVITY_PENDANT")) {
                // Prefers the type '4' activity for new users. Only when isLoginRequired() is true
                // does it fall back to the type '2' activity; otherwise null is passed and the
                // pendant hides.
                ActivityDetailBean.Data data = null;
                if (UserManager2.getInstance().isNewUserActivityOpen() && UserManager.getInstance().isLoginRequired()) {
                    data = this.appEvents.findActivityData("4", "1");
                }
                updateActivityPendant(data == null && UserManager.getInstance().isLoginRequired() ? this.appEvents.findActivityData("2", "1") : data);
            } else if (kvp.matchesKey("NOTIFY_REFRESH_HOME")) {
                // A refresh notice only stores the filtered configs, like updateTabVos; the pager
                // is not rebuilt.
                ArrayList<LoadingAdBean.TabVos> vos = (ArrayList<LoadingAdBean.TabVos>) kvp.getValue();
                this.tabVos = filterTabVos(vos);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the advance pendant with the button's image when a button exists and appEvents reports
     * a recharge activity, and hides it otherwise. The view reference is kept for onResult2.
     */
    private void updateAdvancePendant(RechargeActivityBean.ActBtnsBean actBtnsBean) {
        this.advancePendantView = (SimpleDraweeView) this.recycler.getView(R.id.home_advance_pendant);
        if (this.advancePendantView != null) {
            if (actBtnsBean == null || !this.appEvents.hasRechargeActivity()) {
                this.advancePendantView.setVisibility(View.GONE);
                return;
            }
            this.advancePendantView.setVisibility(View.VISIBLE);
            // A tap on the pendant goes to the home_advance_pendant branch of onClick.
            this.advancePendantView.setOnClickListener(this);
            ImageLoader.load(this.advancePendantView, Uri.parse(actBtnsBean.imgUrl));
        }
    }

    /**
     * Shows the activity pendant when the data has an image URL and hides it otherwise; the
     * reference is kept so onResult2 can dim it.
     */
    private void updateActivityPendant(ActivityDetailBean.Data data) {
        this.activityPendantView = (SimpleDraweeView) this.recycler.getView(R.id.home_activity_pendant);
        if (this.activityPendantView != null) {
            if (data == null || TextUtils.isEmpty(data.imgUrl)) {
                this.activityPendantView.setVisibility(View.GONE);
                return;
            }
            this.activityPendantView.setVisibility(View.VISIBLE);
            this.activityPendantView.setOnClickListener(this);
            ImageLoader.load(this.activityPendantView, data.imgUrl);
        }
    }

    /**
     * The share pendant needs data with an image and a non-empty homeActivityFlag config. A tap
     * goes to the sdv_share_pendant branch of onClick.
     */
    private void updateSharePendant(ActivityDetailBean.Data data) {
        SimpleDraweeView sharePendantView = (SimpleDraweeView) this.recycler.getView(R.id.sdv_share_pendant);
        if (sharePendantView != null) {
            if (data == null || TextUtils.isEmpty(data.imgUrl) || TextUtils.isEmpty(LoadingConfigManager.getConfigValue("homeActivityFlag"))) {
                sharePendantView.setVisibility(View.GONE);
                return;
            }
            sharePendantView.setVisibility(View.VISIBLE);
            sharePendantView.setOnClickListener(this);
            ImageLoader.load(sharePendantView, data.imgUrl);
        }
    }

    /**
     * Label codes for setLabelIcon. The numeric value, not the constant's name, selects the image:
     * 4 shows seconds_kill, 2 shows send_coupons, and -1 shows lable_cross_full_cut.
     */
    private static final int SMALLPRICE_2 = 2;
    private static final int SMALLPRICE_3 = 3;
    private static final int DISCOUNT_0 = 0;
    private static final int DISCOUNT_1 = 1;
    private static final int CUTPRICE_4 = 4;
    private static final int SMALLPRICE_5 = 5;
    private static final int SMALLPRICE_6 = 6;
    private static final int SMALLPRICE_7 = 7;
    private static final int CUTPRICE_MINUS1 = -1;

    /**
     * @param view  控件
     * @param isTag 标签类型，未知类型时隐藏
     */
    public void setLabelIcon(SimpleDraweeView view, int isTag) {
        // Fixes the label at 32x16 dp before loading, so every label image is drawn in that box.
        // An unknown code hides the view and returns before the VISIBLE at the end.
        int width = ScreenUtils.dp2px(32);
        int height = ScreenUtils.dp2px(16);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
        view.setLayoutParams(params);

        switch (isTag) {
            case CUTPRICE_MINUS1:
                ImageLoader.displayResource(view, R.mipmap.lable_cross_full_cut, width, height);
                break;
            case DISCOUNT_0:
                ImageLoader.displayResource(view, R.mipmap.full_cut, width, height);//满减
                break;
            case DISCOUNT_1:
                ImageLoader.displayResource(view, R.mipmap.full_of_gifts, width, height);//满赠
                break;
            case SMALLPRICE_2:
                ImageLoader.displayResource(view, R.mipmap.send_coupons, width, height);//发券
                break;
            case SMALLPRICE_3:
                ImageLoader.displayResource(view, R.mipmap.promotion, width, height);//促销
                break;
            case CUTPRICE_4:
                ImageLoader.displayResource(view, R.mipmap.seconds_kill, width, height);//秒杀
                break;
            case SMALLPRICE_5:
                ImageLoader.displayResource(view, R.mipmap.free_shipping, width, height);//包邮
                break;
            case SMALLPRICE_6:
                ImageLoader.displayResource(view, R.mipmap.panic_buying, width, height);//抢购
                break;
            // Codes 3 and 7 share the promotion image.
            case SMALLPRICE_7:
                ImageLoader.displayResource(view, R.mipmap.promotion, width, height);//促销

                break;
            default:
                view.setVisibility(View.GONE);
                return;
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 设置角标的方法
     *
     * @param view
     * @param imgUrl
     * @param location 角标位置 1左上角，2右上角，3左下角，4右下角
     */
    public void loadCornerAd(final SimpleDraweeView view, final String imgUrl, String location) {
        // Makes the view visible at once, before the image size is known.
        view.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // A location outside '1' to '4', or a null location, keeps the gravity the view already
        // had. The intermediate index only feeds the second switch.
        if (location != null) {
            int gravity = -1;
            switch (location) {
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
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case 1:
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case 2:
                    params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
                case 3:
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    break;
                default:
                    break;
            }
        }

        view.setLayoutParams(params);
        // Once the image size is known, the view is resized to a third of the image's pixel size,
        // read as dp. A 96x48 image becomes dp2px(32) by dp2px(16); integer division makes 100 px
        // give 33 dp. The image is then loaded again at that size.
        ImageLoader.load(imgUrl, view, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageInfo(ImageInfo imageInfo) {
                if (imageInfo != null) {
                    // Zero or unknown dimensions leave the view at its current size, and the image
                    // is not loaded again.
                    if (imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                        int width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                        int height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.height = height;
                        params.width = width;
                        view.setLayoutParams(params);
                        ImageLoader.load(view, imgUrl, width, height);
                    }
                }
            }
        });
    }

    /**
     * Routes a tap on a banner, small ad or brand ad by pointType. Types 1 and 2 open a web page,
     * 3 a product, 4 a keyword search, 10 a category search, 11 a brand page, 12 a
     * brand-plus-category search and 13 a shop; any other type opens adUrl if set. Each branch
     * records its matching click; the analytics event at the top fires even for null or unknown
     * objects.
     */
    public void handleAdClick(Object object, String tab, String mark, int position, String subTab, String category) {
        Analytics.onEventWithTabId(context, "1_15_1", mark);
        if (object != null) {
            String refPage = PageRoute.HOME.getPagePath();
            if (object instanceof HomeBannerBean) {
                HomeBannerBean data = (HomeBannerBean) object;
                if ("1".equals(data.pointType)) {
                    openWebPage(data.adName, data.adUrl, subTab);
                    String purl = data.adUrl;
                    // For dataType 14 only the tracked URL is converted; the page still opens the
                    // raw adUrl.
                    if (data.dataType == 14) {
                        purl = UrlUtils.convertUrl(data.adUrl);
                    }
                    trackWebClick(purl, tab, mark, position, refPage, subTab);
                } else if ("2".equals(data.pointType)) {
                    openWebPage(data.adName, data.adUrl, subTab);
                    String purl = data.adUrl;
                    if (data.dataType == 14) {
                        purl = UrlUtils.convertUrl(data.adUrl);
                    }
                    trackWebClick(purl, tab, mark, position, refPage, subTab);
                } else if ("3".equals(data.pointType)) {
                    openProductDetailWithImage(data.productId, subTab, EventNames.PAGE_HOME + "_" + category, data.adName);
                    trackGoodsClick(data.productId, tab, mark, position, refPage, subTab);
                } else if ("4".equals(data.pointType)) {
                    openSearchByKeyword(data.searchWords, subTab);
                    trackSearchAllClick(data.searchWords, tab, mark, position, refPage, subTab);
                } else if ("10".equals(data.pointType)) {
                    // The subcategory is used when present; otherwise the search uses the top
                    // category.
                    if (TextUtils.isEmpty(data.subcatId)) {
                        openSearchByCategory(data.catId, subTab);
                        trackSearchCategoryClick(data.catId, tab, mark, position, refPage, subTab);
                    } else {
                        openSearchByCategory(data.subcatId, subTab);
                        trackSearchCategoryClick(data.subcatId, tab, mark, position, refPage, subTab);
                    }
                } else if ("11".equals(data.pointType)) {
                    openBrandAggregation(data.brandId, data.adName, subTab);
                    trackSearchBrandClick(data.brandId, tab, mark, position, refPage, subTab);
                } else if ("12".equals(data.pointType)) {
                    openSearchByBrandOrCategory(data.brandId, data.catId, subTab);// 品牌和类目
                    trackBrandAndCategoryClick(data.brandId, data.catId, tab, refPage, subTab, mark, position);
                } else if ("13".equals(data.pointType)) {
                    if (data.physicalShop == 1) {//0在线店铺  1线下门店
                        //线下门店
                        openOfflineShop(data.shopId);
                        trackOfflineStoreClick(data.shopId, tab, mark, position, refPage, subTab);
                    } else {
                        //在线店铺
                        openShopContainer(data.shopId);
                        trackShopDecorateClick(data.shopId, tab, mark, position, refPage, subTab);
                    }
                } else {
                    if (!TextUtils.isEmpty(data.adUrl)) {
                        openWebPage(data.adName, data.adUrl, subTab);
                        trackWebClick(data.adUrl, tab, mark, position, refPage, subTab);
                    }
                }
            } else if (object instanceof AdSmallBean) {
                AdSmallBean data = (AdSmallBean) object;
                // Small ads use integer pointTypes with the same meanings. Type 0 does nothing at
                // all, not even the web-page fallback.
                if (data.pointType != 0) {
                    if (data.pointType == 1) {
                        this.openWebPage(data.adName, data.adUrl, subTab);
                        trackWebClick(data.adUrl, tab, mark, position, refPage, subTab);
                    } else if (data.pointType == 2) {
                        this.openWebPage(data.adName, data.adUrl, subTab);
                        trackWebClick(data.adUrl, tab, mark, position, refPage, subTab);
                    } else if (data.pointType == 3) {
                        this.openProductDetailWithImage(data.productId, subTab, EventNames.PAGE_HOME + "_" + category, data.adName);
                        trackGoodsClick(data.productId, tab, mark, position, refPage, subTab);
                    } else if (data.pointType == 4) {
                        this.openSearchByKeyword(data.searchWords, subTab);
                        trackSearchAllClick(data.searchWords, tab, mark, position, refPage, subTab);
                    } else if (data.pointType == 10) {
                        // Unlike banners, small ads always search by subcatId, with no fallback to
                        // the top category.
                        this.openSearchByCategory(data.subcatId, subTab);
                        trackSearchCategoryClick(data.subcatId, tab, mark, position, refPage, subTab);
                    } else if (data.pointType == 11) {
                        this.openBrandAggregation(data.brandId, data.adName, subTab);
                        trackSearchBrandClick(data.brandId, tab, mark, position, refPage, subTab);
                    } else if (data.pointType == 12) {
                        this.openSearchByBrandOrCategory(data.brandId, String.valueOf(data.subcatId), subTab);
                        trackBrandAndCategoryClick(data.brandId, String.valueOf(data.subcatId), tab, refPage, subTab, mark, position);
                    } else if (data.pointType == 13) {
                        if (data.physicalShop == 1) {//0在线店铺  1线下门店
                            //线下门店
                            this.openOfflineShop(data.shopId);
                            trackOfflineStoreClick(data.shopId, tab, mark, position, refPage, subTab);
                        } else {
                            //在线店铺
                            this.openShopContainer(data.shopId);
                            trackShopDecorateClick(data.shopId, tab, mark, position, refPage, subTab);
                        }
                    } else {
                        if (!TextUtils.isEmpty(data.adUrl)) {
                            this.openWebPage(data.adName, data.adUrl, subTab);
                            trackWebClick(data.adUrl, tab, mark, position, refPage, subTab);
                        }
                    }
                }
            } else if (object instanceof HomeBrandBean) {
                // Brand ads have no type 13 shop branch; that type falls through to the web-page
                // fallback.
                HomeBrandBean data = (HomeBrandBean) object;
                if ("1".equals(data.pointType)) {
                    this.openWebPage(data.adName, data.adUrl, subTab);
                    trackWebClick(data.adUrl, tab, mark, position, refPage, subTab);
                } else if ("2".equals(data.pointType)) {
                    this.openWebPage(data.adName, data.adUrl, subTab);
                    trackWebClick(data.adUrl, tab, mark, position, refPage, subTab);
                } else if ("3".equals(data.pointType)) {
                    this.openProductDetailWithImage(data.productId, subTab, EventNames.PAGE_HOME + "_" + category, data.adName);
                    trackGoodsClick(data.productId, tab, mark, position, refPage, subTab);
                } else if ("4".equals(data.pointType)) {
                    this.openSearchByKeyword(data.searchWords, subTab);
                    trackSearchAllClick(data.searchWords, tab, mark, position, refPage, subTab);
                } else if ("10".equals(data.pointType)) {
                    this.openSearchByCategory(data.subcatId, subTab);
                    trackSearchCategoryClick(data.subcatId, tab, mark, position, refPage, subTab);
                } else if ("11".equals(data.pointType)) {
                    this.openBrandAggregation(data.brandId, data.adName, subTab);
                    trackSearchBrandClick(data.brandId, tab, mark, position, refPage, subTab);
                } else if ("12".equals(data.pointType)) {
                    this.openSearchByBrandOrCategory(data.brandId, String.valueOf(data.subcatId), subTab);
                    trackBrandAndCategoryClick(data.brandId, String.valueOf(data.subcatId), tab, refPage, subTab, mark, position);
                } else {
                    if (!TextUtils.isEmpty(data.adUrl)) {
                        this.openWebPage(data.adName, data.adUrl, subTab);
                        trackWebClick(data.adUrl, tab, mark, position, refPage, subTab);
                    }
                }
            }
        }
    }

    /**
     * Binds an ad floor: an optional floor title, a main image sized from the ad's declared width
     * and height, and a horizontal row of product cards when productList is non-empty.
     */
    public void bindProductAd(CommonViewHolder holder, final HRProductAdBean bean, final String tab, final String category) {
        // The floor title shows only on the floor's first entry (position 1), and only when the
        // flag and a name are both set; the other bind methods use the same rule.
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }

        holder.setVisibility(R.id.view_line, bean.showLine ? View.VISIBLE : View.GONE);
        //使用比例设置轮播图高度
        final SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.item_img_main);
        //默认比例
        int height = (int) (ScreenUtils.getDisplayWidth() / 1.875);
        // Declaring 750x300 on a 1080 px screen sets the height to 300*1080/750 = 432. Missing or
        // non-numeric sizes throw NumberFormatException and keep the default of display width /
        // 1.875 (576 on 1080), which is then used only for the image request, not applied to the
        // view.
        try {
            int adWidth = Integer.valueOf(bean.adWidth);
            int adHeight = Integer.valueOf(bean.adHeight);
            if (adWidth > 0 && adHeight > 0) {
                height = (int) (adHeight * ScreenUtils.getScreenWidth() / adWidth);
                imgView.getLayoutParams().height = height;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //有新图片时优先使用新图片
        if (!TextUtils.isEmpty(bean.newAdImg)) {
            ImageLoader.load(imgView, bean.newAdImg, ScreenUtils.getScreenWidth(), height);
        } else {
            ImageLoader.load(imgView, UrlUtils.formatUrl(bean.adImg), ScreenUtils.getScreenWidth(), height);
        }

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                // Only the string '1' turns on the navigation bar of the target page.
                boolean isNav = "1".equals(bean.isNav);
                NavigationHelper.navigateByType(context, tab, bean.subtab,
                        bean.position, bean.pointType, bean.adUrl, bean.adName,
                        isNav, bean.searchWords, bean.productId, bean.productName,
                        bean.bpmAdId, bean.shopId, bean.physicalShop,
                        bean.subcatId, bean.catId, bean.brandId, category);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", category);
                    jsonObject.put("", bean.position);//楼层位置
                    jsonObject.put("", bean.adName);//楼层名称
                    jsonObject.put("", bean.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        HRecyclerView rowRecyclerView = (HRecyclerView) holder.getView(R.id.item_view_group);
        rowRecyclerView.setRect(0);
        if (bean.productList != null && bean.productList.size() > 0) {
            rowRecyclerView.setVisibility(View.VISIBLE);
            rowRecyclerView.setData(R.layout.item_products_ads, bean.productList, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(CommonViewHolder holder, final int position) {
                    final View line = holder.getView(R.id.view_line);
                    // The divider is hidden before the first card only.
                    line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                    // Cards are 134 dp wide, and the product image is loaded as a square of that
                    // width.
                    int width = ScreenUtils.dp2px(134);
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
                    holder.itemView.setLayoutParams(params);

                    final ProductAdItem item = bean.productList.get(position);

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            openProductDetailFull(item.productId, tab, v,
                                    item.imageUrl, item.productName, item.price, EventNames.PAGE_HOME + "_" + category,
                                    bean.floorName);

                            // Tracking marks have the form tab_subtab:bpmAdId, and positions are
                            // reported from 1; card index 0 is reported as 1.
                            String mark = tab + "_" + bean.subtab + ":" + bean.bpmAdId;
                            trackGoodsClick(item.productId, "7.", mark, position + 1, PageRoute.HOME.getPagePath(), tab);
                            Analytics.onEventWithTabId(context, "1_15_2", mark);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("", category);
                                jsonObject.put("", bean.position);//楼层位置
                                jsonObject.put("", bean.adName);//楼层名称
                                jsonObject.put("", bean.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    ///设置预热标签
                    final SimpleDraweeView goodsImage = (SimpleDraweeView) holder.getView(R.id.goods_image);
                    ImageLoader.load(goodsImage, item.imageUrl, width, width);
                    final FrameLayout warmView = (FrameLayout) holder.getView(R.id.frame_preheat_ads);
                    final TextView warmText = (TextView) holder.getView(R.id.tv_preheat_price_ads);
                    if (!TextUtils.isEmpty(item.warmTagImg)) {
                        final SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.drawee_preheat_view_ads);
                        ImageLoader.load(img, UrlUtils.formatUrl(item.warmTagImg));
                        // The price strip line shows only when payNum is positive.
                        holder.setVisibility(R.id.line_preheat_price_ads, item.payNum > 0 ? View.VISIBLE : View.GONE);
                        warmText.setText(MoneyFormatter.formatPrice(item.payNum, false));
                        // Longer amounts get smaller text: payNum 123456 has six characters and
                        // gets 9 sp, while 12345 keeps 12 sp.
                        if (String.valueOf(item.payNum).length() >= 6) {
                            warmText.setTextSize(9);
                        } else {
                            warmText.setTextSize(12);
                        }

                        warmView.setVisibility(View.VISIBLE);
                    } else {
                        warmView.setVisibility(View.GONE);
                    }

                    TextView tv_tip = (TextView) holder.getView(R.id.tv_vip_price_check);
                    tv_tip.setVisibility(View.VISIBLE);
                    // A flash-sale item gets an image span before its name. In both branches the
                    // name is followed by two line breaks.
                    if (item.flagXsqg) {
                        SpannableString titleName = TextFormatUtils.createDrawableSpan(32, 13, item.productName + "\n\n", R.mipmap.product_time_limit);
                        ((TextView) holder.getView(R.id.tv_name)).setText(titleName);
                    } else {
                        holder.setText(R.id.tv_name, item.productName + "\n\n");
                    }

                    // The user-price tip shows new-user pricing when isLoginRequired() is true, or
                    // old-user pricing when it is false; otherwise the tip is hidden.
                    if (item.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                        tv_tip.setText("");
                    } else if (item.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                        tv_tip.setText("");
                    } else {
                        tv_tip.setVisibility(View.GONE);
                    }

                    // The shown price starts from unCrosedPrice and is replaced by item.price when
                    // the item has a presale block.
                    String formatPrice = MoneyFormatter.formatPrice(item.unCrosedPrice, false);
                    holder.setText(R.id.tv_price, "" + ViewUtils.formatPrice(formatPrice));

                    SimpleDraweeView topLabelImg = (SimpleDraweeView) holder.getView(R.id.item_goods_label);
                    SimpleDraweeView goodsLabelBgImg = (SimpleDraweeView) holder.getView(R.id.item_goods_local_label);
                    // Label type 1 is an image badge placed by loadCornerAd, and type 2 a local
                    // label from setLabelIcon; each hides the other view. A missing label or any
                    // other type hides both.
                    if (item.umpLabelVo != null) {
                        if (item.umpLabelVo.labelType == 1) {
                            loadCornerAd(topLabelImg, item.umpLabelVo.appImageKey, item.umpLabelVo.location);
                            goodsLabelBgImg.setVisibility(View.INVISIBLE);
                        } else if (item.umpLabelVo.labelType == 2) {
                            setLabelIcon(goodsLabelBgImg, item.umpLabelVo.umpLabelType);
                            topLabelImg.setVisibility(View.GONE);
                        } else {
                            topLabelImg.setVisibility(View.GONE);
                            goodsLabelBgImg.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        topLabelImg.setVisibility(View.GONE);
                        goodsLabelBgImg.setVisibility(View.INVISIBLE);
                    }

                    final ImageView iv_store = (ImageView) holder.getView(R.id.special_product_nullstore);
                    // goodsStatus 1, 2 and 3 each overlay a different status image; any other
                    // value hides the overlay.
                    if (null != item && item.goodsStatus == 1) {
                        iv_store.setImageResource(R.mipmap.alreadyout);
                        iv_store.setVisibility(View.VISIBLE);
                    } else if (null != item && item.goodsStatus == 2) {
                        iv_store.setImageResource(R.mipmap.alreadysaleout);
                        iv_store.setVisibility(View.VISIBLE);

                    } else if (null != item && item.goodsStatus == 3) {
                        iv_store.setImageResource(R.mipmap.alreadyundercarriage);
                        iv_store.setVisibility(View.VISIBLE);

                    } else {
                        iv_store.setVisibility(View.GONE);
                    }
                    //预售Tag
                    holder.setVisibility(R.id.item_goods_presell, item.presellFlag ? View.VISIBLE : View.GONE);

                    //预售标签
                    if (null != item.preSellVo) {
                        holder.setVisibility(R.id.layout_presell_label, item.presellFlag ? View.VISIBLE : View.GONE);
                        // The deduction text is built from the deposit and from the deposit
                        // multiplied by depositRate, each formatted as money.
                        holder.setText(R.id.presell_price_content, String.format(HomeFragment.this.activity.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(item.preSellVo.depositInt, false), MoneyFormatter.formatPrice((item.preSellVo.depositInt * item.preSellVo.depositRate), false)));
                        SpannableString presellPrice = new SpannableString("" + MoneyFormatter.formatPrice(item.preSellVo.balanceAmount, false));
                        // Only the first character of the balance text is shrunk, to 70%.
                        presellPrice.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.setText(R.id.presell_price, presellPrice);
                        // item.price is parsed as a long. If it is not a number, the unCrosedPrice
                        // text computed above stays.
                        try {
                            formatPrice = MoneyFormatter.formatPrice(Long.valueOf(item.price).longValue(), false);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        holder.setText(R.id.tv_price, "" + ViewUtils.formatPrice(formatPrice));
                    } else {
                        holder.setVisibility(R.id.layout_presell_label, View.GONE);
                    }
                }
            });

            //双指示
            holder.setVisibility(R.id.item_list_indicate, View.VISIBLE);
        } else {
            rowRecyclerView.setVisibility(View.GONE);
            holder.setVisibility(R.id.item_list_indicate, View.GONE);
        }
    }

    /**
     * Binds a category floor: a header image at full screen width and half the display width tall,
     * and a horizontal row of category cards, each of which opens a category search.
     */
    public void bindCategory(CommonViewHolder holder, final HRCategoryBean bean, final String mark, final String category) {
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }

        final SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.im_category);
        if (TextUtils.isEmpty(bean.newAdImg)) {
            ImageLoader.load(imgView, bean.adImg, ScreenUtils.getScreenWidth(), ScreenUtils.getDisplayWidth() / 2);
        } else {
            ImageLoader.load(imgView, bean.newAdImg, ScreenUtils.getScreenWidth(), ScreenUtils.getDisplayWidth() / 2);
        }
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                NavigationHelper.navigateByType(context,
                        mark, bean.subtab, bean.position, bean.pointType,
                        bean.adUrl, bean.adName, false,
                        bean.searchWords, "", "",
                        bean.bpmAdId, bean.shopId, bean.physicalShop,
                        bean.subcatId, bean.catId, bean.brandId, category);

                //首页楼层事件埋点
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", category);
                    jsonObject.put("", bean.position);//楼层位置
                    jsonObject.put("", bean.adName);//楼层名称
                    jsonObject.put("", bean.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        HRecyclerView rowLayout = (HRecyclerView) holder.getView(R.id.item_view_group);
        if (bean.catList != null && bean.catList.size() > 0) {
            rowLayout.setVisibility(View.VISIBLE);
            rowLayout.setData(R.layout.view_home_category, bean.catList, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(CommonViewHolder holder, final int position) {

                    // On a 1080 px screen a card is 432 px wide, so its image is loaded at
                    // 432x246.
                    int width = ScreenUtils.getScreenWidth() * 2 / 5;
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
                    holder.itemView.setLayoutParams(params);

                    final HRCategoryCatListBean catBean = bean.catList.get(position);

                    //图片用2/5宽度比1.75计算。
                    final SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.im_category);
                    ImageLoader.load(imgView, catBean.catImg, width, (int) (width / 1.75));
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            openSearchByCategory(catBean.catId, mark);
                            activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            // Same tab_subtab:bpmAdId mark format as the other floors, with the
                            // card reported from position 1.
                            String tabName = mark + "_" + bean.subtab + ":" + bean.bpmAdId;
                            trackSearchCategoryClick(catBean.catId, "7.", tabName, position + 1, PageRoute.HOME.getPagePath(), mark);
                            Analytics.onEventWithTabId(context, "1_15_1", tabName);

                            //首页楼层事件埋点
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("", category);
                                jsonObject.put("", bean.position);//楼层位置
                                jsonObject.put("", bean.adName);//楼层名称
                                jsonObject.put("", bean.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            rowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a brand floor: a main image whose aspect ratio comes from imgWidth over imgHeight, and
     * a grid of brand items below it.
     */
    public void bindBrand(CommonViewHolder holder, final HomeBrandBean bean, final String mark) {
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
        } else {
            holder.setVisibility(R.id.item_top_divider, View.GONE);
            holder.setVisibility(R.id.item_top_title, View.GONE);
        }

        final SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.im_brand);
        // The width-to-height ratio defaults to 1.65 when either size is missing or not a number;
        // 750x300 gives 2.5.
        float imgWidth = 1.65f;
        try {
            float rawImgWidth = Float.parseFloat(bean.imgWidth);
            float rawImgHeight = Float.parseFloat(bean.imgHeight);
            imgWidth = rawImgWidth / rawImgHeight;
        } catch (Exception e) {
        }
        final String newmark = mark + "_" + bean.subtab + ":" + bean.bpmAdId;

        imgView.setAspectRatio(imgWidth);
        // The requested height is the display width divided by the ratio; 1080 / 2.5 = 432.
        ImageLoader.load(imgView, bean.adImg, ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getDisplayWidth() / imgWidth));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                openWebPage(bean.adName, bean.adUrl, mark);
                trackWebClick(bean.adUrl, "7.", newmark, bean.position, PageRoute.HOME.getPagePath(), mark);
                Analytics.onEventWithTabId(context, "1_15_1", newmark);
            }
        });

        UnScrollGridView childLayout = (UnScrollGridView) holder.getView(R.id.home_brand_gridview);
        // The adapter is created once per grid view and kept in its tag. A later bind of a
        // recycled view only replaces the items, and the marks passed at creation stay in use.
        if (childLayout.getTag() == null) {
            BaseListAdapter adapter = new BrandItemAdapter(this, this.context, R.layout.view_home_brand, mark, newmark);
            childLayout.setAdapter(adapter);
            adapter.clear();
            adapter.addAll(bean.brandList);
            childLayout.setTag(adapter);
        } else {
            BaseListAdapter adapter = (BaseListAdapter) childLayout.getTag();
            adapter.clear();
            adapter.addAll(bean.brandList);
        }
    }

    /**
     * Binds a video floor as a horizontal row of cards followed by a 'more' footer. Each card's
     * dataType decides whether a tap opens a video, a product or a web link.
     */
    public void bindVideo(final CommonViewHolder holder, final HomeVedioBean bean, final String pageKey, final String category) {
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }

        HRecyclerView rowLayout = (HRecyclerView) holder.getView(R.id.item_view_group);
        rowLayout.setRect(30);
        rowLayout.setData(R.layout.item_home_video, bean.list, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(CommonViewHolder holder, final int position) {
                // The bounds check skips any row position outside the list.
                if (position >= 0 && position < bean.list.size()) {
                    final ComRecommendJsonBean.ComRecommend model = bean.list.get(position);
                    if (model != null) {
                        // Cards are 280/360 of the screen width with a 280:158 image; on a 1080 px
                        // screen that is 840x474.
                        int videoWidth = ScreenUtils.getScreenWidth() * 280 / 360;
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(videoWidth, RecyclerView.LayoutParams.WRAP_CONTENT);
                        holder.itemView.setLayoutParams(params);
                        SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.item_video_img);

                        ImageLoader.load(imgView, model.imgUrl, videoWidth, videoWidth * 158 / 280);
                        holder.setText(R.id.tv_title, model.title);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (NavigationHelper.isFastClick()) {
                                    return;
                                }
                                String newMark = pageKey + "_" + bean.subtab + ":" + model.bpmAdId;
                                // Type '1' plays the recommended video, '2' opens the attached
                                // product if there is one, and '3' opens linkData as a web page.
                                // Other types only fire the analytics and floor events.
                                if ("1".equals(model.dataType)) {
                                    EventTracker.trackEvent(context, "", newMark, "",
                                            position + 1, "", model.videoRecId,
                                            PageRoute.HOME.getPagePath(), pageKey, "");
                                    Intent intent = new Intent(context, RecommendVideoActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("intent_data", model);
                                    intent.putExtra("intent_data", bundle);
                                    intent.putExtra("ref_page", pageKey);
                                    context.startActivity(intent);
                                } else if ("2".equals(model.dataType)) {
                                    if (model.product != null) {
                                        openProductDetailWithImage(model.product.productId, pageKey, EventNames.PAGE_HOME + "_" + category, model.title);
                                        trackGoodsClick(model.product.productId, "7.", newMark, position + 1, PageRoute.HOME.getPagePath(), pageKey);
                                    }
                                } else if ("3".equals(model.dataType)) {
                                    openWebPage(model.title, UrlUtils.formatUrl(model.linkData), pageKey);
                                    trackWebClick(model.linkData, "7.", newMark, position + 1, PageRoute.HOME.getPagePath(), pageKey);
                                }
                                Analytics.onEventWithTabId(context, "1_15_1", newMark);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("", category);
                                    jsonObject.put("", bean.position);//楼层位置
                                    jsonObject.put("", bean.floorName);//楼层名称
                                    jsonObject.put("", bean.bpmAdId);
                                    EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        // A new 110x162 dp footer view is inflated on every bind.
        View footer = layoutInflater.inflate(R.layout.layout_home_video_more, null);
        rowLayout.setFooter(footer, new ViewGroup.LayoutParams(ScreenUtils.dp2px(110), ScreenUtils.dp2px(162)));

    }

    /**
     * Binds the country grid. A tap opens the country's URL with its name as the title. A new
     * adapter is set on every bind.
     */
    public void bindCountries(CommonViewHolder holder1, final HomeCountriesBean bean, final String mark) {
        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder1.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder1.setText(R.id.item_top_title, bean.floorName);
        } else {
            holder1.setVisibility(R.id.item_top_title, View.GONE);
        }

        UnScrollGridView gridView = (UnScrollGridView) holder1.getView(R.id.home_country_gridview);
        gridView.setAdapter(new CountryAdapter(this.context, bean.countryList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String url = bean.countryList.get(position).url;
                String newmark = mark + "_" + bean.subtab + ":" + bean.bpmAdId;
                openWebPage(bean.countryList.get(position).name, url, mark);
                trackWebClick(url, "7.", newmark, position + 1, PageRoute.HOME.getPagePath(), mark);
                Analytics.onEventWithTabId(context, "1_15_1", newmark);
            }
        });
    }


    /**
     * Fills the left and right half-width banners from the first two list entries and ignores any
     * further entries. With a single entry, the right view is not rebound.
     */
    public void bindBannerList(CommonViewHolder holder, HomeBannerBean bean, String mark) {
        if (bean.list != null && bean.list.size() > 0) {
            holder.setVisibility(R.id.item_top_divider, "".equals(mark) ? View.INVISIBLE : View.VISIBLE);
            final SimpleDraweeView imgView1 = (SimpleDraweeView) holder.getView(R.id.item_ads_left);
            bindBannerImage(imgView1, bean.list.get(0), bean.subtab, bean.bpmAdId, mark);
            if (bean.list.size() > 1) {
                final SimpleDraweeView imgView2 = (SimpleDraweeView) holder.getView(R.id.item_ads_right);
                bindBannerImage(imgView2, bean.list.get(1), bean.subtab, bean.bpmAdId, mark);
            }
        } else {
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }
    }

    /**
     * Loads the banner at half the screen width and half of that in height: 540x270 on a 1080 px
     * screen. A tap searches by keyword when searchWords is set and opens adUrl otherwise; any
     * non-empty isNav turns the navigation bar on.
     */
    public void bindBannerImage(SimpleDraweeView imgView, final HomeBannerBean data, final String subtab, final String bpmAdId, final String mark) {
        if (null != data) {
            int width = ScreenUtils.getScreenWidth() / 2;
            int height = width / 2;
            ImageLoader.load(imgView, data.adImg, width, height);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NavigationHelper.isFastClick()) {
                        return;
                    }
                    String newmark = mark + "_" + subtab + ":" + bpmAdId;
                    if (TextUtils.isEmpty(data.searchWords)) {
                        boolean navi = !TextUtils.isEmpty(data.isNav);
                        openWebPageWithNav(data.adName, data.adUrl, navi, mark);
                        trackWebClick(data.adUrl, "7.", newmark, data.position, PageRoute.HOME.getPagePath(), mark);
                    } else {
                        openSearchByKeyword(data.searchWords, mark);
                        trackSearchAllClick(data.searchWords, "7.", newmark, data.position, PageRoute.HOME.getPagePath(), mark);
                    }
                    Analytics.onEventWithTabId(context, "1_15_1", newmark);
                }
            });
        }

    }

    /**
     * 首页轮播图展示
     */
    public void bindBannerSingle(CommonViewHolder holder, final HomeBannerBean bean, final int position, final String pageKey, final String category) {

        if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName) && bean.position == 1) {
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, bean.floorName);
        } else {
            holder.setVisibility(R.id.item_top_divider, View.GONE);
            holder.setVisibility(R.id.item_top_title, View.GONE);
        }

        // The height-to-width ratio defaults to this value when the sizes are missing or
        // unparsable; 300 high by 750 wide gives 0.4.
        float bannerRatal = 0.42673108f;
        try {
            float height = Float.valueOf(bean.imgHeight);
            float width = Float.valueOf(bean.imgWidth);
            bannerRatal = height / width;
        } catch (Exception e) {

        }

        final SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.imgview_ad_banner);
        //只有高度差大于10才再设置。
        if (Math.abs(ScreenUtils.getScreenWidth() * bannerRatal - imgView.getHeight()) > 10)
            setViewAspectRatio(imgView, bannerRatal);
        int width = ScreenUtils.getScreenWidth();
        int height = (int) (width / bannerRatal);
        ImageLoader.load(imgView, bean.adImg, width, height);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                boolean isNav = "1".equals(bean.isNav);
                // Reports the adapter position from 1; index 0 becomes 1.
                NavigationHelper.navigateByType(context, pageKey, bean.subtab, position + 1, bean.pointType, bean.adUrl, bean.adName, isNav, bean.searchWords, "", "", bean.bpmAdId, bean.shopId, bean.physicalShop, bean.subcatId, bean.catId, bean.brandId, category);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", category);
                    jsonObject.put("", bean.position);//楼层位置
                    jsonObject.put("", bean.adName);//楼层名称
                    jsonObject.put("", bean.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Converts the height-to-width ratio into the width-to-height ratio that Fresco's
     * setAspectRatio takes; 0.4 becomes 2.5.
     */
    private void setViewAspectRatio(SimpleDraweeView view, float heightToWidth) {
        view.setAspectRatio(1 / heightToWidth);
    }

    /**
     * Binds one row of the two-column product list. The left cell always takes list item 0 as a
     * product; the right cell shows a second product, an article card, or nothing.
     */
    public void bindDoubleProduct(CommonViewHolder holder, final DoubleProductBean bean, final int position, final String mark, final String system) {
        try {
            //这里负责处理全部的 商品列表 数据
            if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName)) {
                holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                holder.setText(R.id.item_top_title, bean.floorName);
            } else {
                holder.setVisibility(R.id.item_top_title, View.GONE);
                holder.setVisibility(R.id.item_top_divider, View.GONE);
            }
            // Fails when the list is empty or item 0 is not a product; the catch logs the error
            // and leaves the row partly bound.
            HomeProductBean leftBean = (HomeProductBean) bean.list.get(0);
            // Row index p gives the two cells positions 2p+1 and 2p+2; row 3 holds items 7 and 8.
            CommonViewHolder leftHolder = new CommonViewHolder(holder.getView(R.id.item_left));
            //普通商品
            bindSingleProduct(leftHolder, bean, leftBean, 2 * position + 1, mark, system);

            View rightItem = holder.getView(R.id.item_right);
            ConstraintLayout homeArticle = (ConstraintLayout) holder.getView(R.id.item_article);
            //两个以上数据显示右侧，否则隐藏右侧
            if (bean.list.size() >= 2) {
                rightItem.setVisibility(View.VISIBLE);
                //判读是否是商品
                if (bean.list.get(1) instanceof HomeProductBean) {
                    //普通商品
                    bindSingleProduct(new CommonViewHolder(rightItem), bean, (HomeProductBean) bean.list.get(1), 2 * position + 2, mark, system);
                    homeArticle.setVisibility(View.GONE);
                }
                //判断是否是文章
                else if (bean.list.get(1) instanceof HomeArticleListBean) {
                    // The article card uses the same holder, and bindArticleCard hides the right
                    // product cell itself.
                    bindArticleCard(holder, bean, (HomeArticleListBean) bean.list.get(1), 2 * position + 2, mark);
                } else {
                    rightItem.setVisibility(View.INVISIBLE);
                    homeArticle.setVisibility(View.GONE);
                }

            } else {
                rightItem.setVisibility(View.INVISIBLE);
                homeArticle.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.logError("单品列表异常了-->" + e.toString());
        }

    }

    /**
     * Shows an article card in place of the right product cell, with one of three backgrounds
     * picked at random on every bind. indexCover is preferred over cover.
     */
    private void bindArticleCard(CommonViewHolder holder, final DoubleProductBean bean, final HomeArticleListBean model, final int position, final String pageKey) {

        View rightItem = holder.getView(R.id.item_right);
        rightItem.setVisibility(View.GONE);

        final ConstraintLayout articleContainer = (ConstraintLayout) holder.getView(R.id.item_article);
        articleContainer.setVisibility(View.VISIBLE);
        Random random = new Random();
        int randomNum = random.nextInt(3);
        if (randomNum == 0) {
            articleContainer.setBackground(ResUtils.getDrawable(R.mipmap.home_article_bg_pink));
        } else if (randomNum == 1) {
            articleContainer.setBackground(ResUtils.getDrawable(R.mipmap.home_article_bg_yellow));
        } else {
            articleContainer.setBackground(ResUtils.getDrawable(R.mipmap.home_article_bg_blue));
        }

        SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.product_article_img);
        if (!TextUtils.isEmpty(model.indexCover)) {
            ImageLoader.load(cover, UrlUtils.formatUrl(model.indexCover));
        } else {
            ImageLoader.load(cover, UrlUtils.formatUrl(model.cover));
        }

        ImageLoader.load((SimpleDraweeView) holder.getView(R.id.article_author_avatar), UrlUtils.formatUrl(model.avatar));
        holder.setText(R.id.article_content, model.title);
        holder.setText(R.id.article_author_name, model.author);
        holder.setText(R.id.article_author_looker, "" + model.pageViewsCount);

        articleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the article id is set on the new Article before its detail page opens.
                ArticleBean.ListArticle.Article article = new ArticleBean.ListArticle.Article();
                article.articleId = model.id;
                openArticleDetail(article, pageKey);
                String newMark = pageKey + "_articleList:" + model.id;
                EventTracker.trackEvent(context, "", newMark, "",
                        0, "", "" + article.articleId,
                        referrerPage, pageKey, PageRoute.WEB.appendSubPath(article.articleId));
            }
        });
    }

    //绑定单个商品
    private void bindSingleProduct(CommonViewHolder holder, final DoubleProductBean bean, final HomeProductBean product, final int position, final String pageKey, final String system) {

        // Badge and label work as in bindProductAd, except that type 2 makes the badge INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        SimpleDraweeView topLabelImg = (SimpleDraweeView) holder.getView(R.id.img_main_single_product_lable);
        SimpleDraweeView goodsLabelBgImg = (SimpleDraweeView) holder.getView(R.id.item_goods_local_label);
        if (product.umpLabelVo != null) {
            if (product.umpLabelVo.labelType == 1) {//角标
                loadCornerAd(topLabelImg, product.umpLabelVo.appImageKey, product.umpLabelVo.location);
                goodsLabelBgImg.setVisibility(View.INVISIBLE);
            } else if (product.umpLabelVo.labelType == 2) {//本地标签
                setLabelIcon(goodsLabelBgImg, product.umpLabelVo.umpLabelType);
                topLabelImg.setVisibility(View.INVISIBLE);
            } else {
                topLabelImg.setVisibility(View.GONE);
                goodsLabelBgImg.setVisibility(View.INVISIBLE);
            }
        } else {
            topLabelImg.setVisibility(View.GONE);
            goodsLabelBgImg.setVisibility(View.INVISIBLE);
        }

        SimpleDraweeView productImg = (SimpleDraweeView) holder.getView(R.id.img_main_single_product);
        ImageLoader.load(productImg, product.originImg);
        TextView productName = (TextView) holder.getView(R.id.item_product_name);
        if (product.productName != null) {
            // The sale point is put before the name and passed through
            // Html.fromHtml(...).toString(), which keeps only the text and drops any markup.
            if (product.salePoint != null) {
                productName.setText(buildProductTitle(product, Html.fromHtml("" + product.salePoint + "" + product.productName).toString()));
            } else {
                productName.setText(buildProductTitle(product, product.productName));
            }
        } else {
            productName.setText("");
        }

        TextView tv_vip_price_check = (TextView) holder.getView(R.id.tv_vip_price_check);
        tv_vip_price_check.setVisibility(View.VISIBLE);
        if (product.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
            tv_vip_price_check.setText("");
        } else if (product.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            tv_vip_price_check.setText("");
        } else {
            tv_vip_price_check.setVisibility(View.GONE);
        }

        ImageView nullStore = (ImageView) holder.getView(R.id.item_recommend_nullstore);
        // First setting, from realStore; the goodsStatus checks below can override the overlay.
        nullStore.setVisibility(product.realStore > 0 ? View.GONE : View.VISIBLE);

        // Set to true only when goodsStatus is null or not 1 to 3; it decides whether the cart
        // button is active.
        boolean isPass = false;

        String formatPrice = MoneyFormatter.formatPrice(product.unCrosedPrice, false);
        holder.setText(R.id.tv_main_single_promote_price, ViewUtils.formatPrice(formatPrice));

        TextView originalPrice = ViewUtils.setStrikeThrough((TextView) holder.getView(R.id.tv_main_single_original_price));
        // A crossed price of exactly zero hides the struck-through price.
        if (0.0 == product.crossedPrice) {
            originalPrice.setVisibility(View.INVISIBLE);
        } else {
            originalPrice.setText("" + MoneyFormatter.formatPrice(product.crossedPrice, false));
            originalPrice.setVisibility(View.VISIBLE);
        }

        //预售Tag
        holder.setVisibility(R.id.item_goods_presell, product.presellFlag ? View.VISIBLE : View.GONE);

        //预售标签
        if (null != product.preSellVo) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag ? View.VISIBLE : View.GONE);
            holder.setText(R.id.presell_price_content, String.format(this.activity.getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(product.preSellVo.depositInt, false), MoneyFormatter.formatPrice((product.preSellVo.depositInt * product.preSellVo.depositRate), false)));
            SpannableString presellPrice = new SpannableString("" + MoneyFormatter.formatPrice(product.preSellVo.balanceAmount, false));
            presellPrice.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.presell_price, presellPrice);
            // The presale row and the original-price text depend on
            // NavigationHelper.isDefaultStatus(showPrice); when it returns false, the original
            // price is blanked.
            holder.setVisibility(R.id.ll_presell, NavigationHelper.isDefaultStatus(product.preSellVo.showPrice) ? View.VISIBLE : View.GONE);
            try {
                formatPrice = MoneyFormatter.formatPrice(product.price, false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (NavigationHelper.isDefaultStatus(product.preSellVo.showPrice)) {
                originalPrice.setText("" + ViewUtils.formatPrice(formatPrice));
            } else {
                originalPrice.setText("");
            }
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }

        if (null != product.goodsStatus && product.goodsStatus == 1) {
            nullStore.setImageResource(R.mipmap.alreadyout);
            nullStore.setVisibility(View.VISIBLE);
        } else if (null != product.goodsStatus && product.goodsStatus == 2) {
            nullStore.setImageResource(R.mipmap.alreadysaleout);
            nullStore.setVisibility(View.VISIBLE);
        } else if (null != product.goodsStatus && product.goodsStatus == 3) {
            nullStore.setImageResource(R.mipmap.alreadyundercarriage);
            nullStore.setVisibility(View.VISIBLE);
        } else {
            nullStore.setVisibility(View.INVISIBLE);
            isPass = true;
        }

        final ImageView addCartBtn = (ImageView) holder.getView(R.id.item_recommend_cart);
        final String mark = pageKey + "_" + bean.subtab + ":" + product.bpmAdId;

        // Product types 1 to 3 use the pay icon and add to the cart at once; other types use the
        // cart selector and add after a pulse animation. Seckill products get no cart listener,
        // and unavailable goods get a disabled icon with the listener removed.
        if (product.productType == 1 || product.productType == 2 || product.productType == 3) {
            if (isPass) {
                addCartBtn.setImageResource(R.mipmap.paymoney);
                if (!product.secKill) {
                    addCartBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            EventTracker.trackEvent(context, "", mark, "", position + 1, "", product.productId + "", PageRoute.HOME.getPagePath(), pageKey, "");
                            Analytics.onEvent(context, "1_13_1");
                            addToCart(product);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("", system);
                                jsonObject.put("", product.position);//楼层位置
                                jsonObject.put("", product.floorName);//楼层名称
                                jsonObject.put("", product.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                addCartBtn.setImageResource(R.mipmap.paymoney_disable);
                addCartBtn.setOnClickListener(null);
            }
        } else {
            if (isPass) {
                addCartBtn.setImageResource(R.drawable.selector_item_add_cart);
                if (!product.secKill) {
                    addCartBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(View view) {
                                    if (!TextUtils.isEmpty(pageKey)) {
                                        if (!pageKey.contains("") && !pageKey.contains("") && "0".equals(LoadingConfigManager.getConfigValue("isOpenHomeRecommendModule"))) {
                                            EventTracker.trackEvent(context, "", mark, "", position + 1, "", product.productId + "", PageRoute.HOME.getPagePath(), pageKey, "");
                                            Analytics.onEvent(context, "1_18_2");
                                        } else {
                                            String newMark = pageKey + "_" + "customerRecommend";
                                            EventTracker.trackEvent(context, "", newMark, "", position + 1, "", product.productId + "", PageRoute.HOME.getPagePath(), pageKey, "");
                                            Analytics.onEvent(context, "1_13_1");
                                        }
                                    }
                                    addToCart(product);

                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("", system);
                                        jsonObject.put("", product.position);//楼层位置
                                        jsonObject.put("", product.floorName);//楼层名称
                                        jsonObject.put("", product.bpmAdId);
                                        EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            } else {
                addCartBtn.setImageResource(R.mipmap.common_shopping_car_disable);
                addCartBtn.setOnClickListener(null);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                Analytics.onEvent(context, "1_12_1"); //首页所有商品
                // Seckill products open the seckill detail page with their activity id; other
                // products open the normal detail page.
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(context, product.productId, product.activityId);
                } else {
                    openProductDetailWithImage(product.productId, pageKey, EventNames.PAGE_HOME + "_" + system, product.floorName);
                    if (!TextUtils.isEmpty(pageKey)) {
                        if (pageKey.contains("") || (pageKey.contains("") && "0".equals(LoadingConfigManager.getConfigValue("isOpenHomeRecommendModule")))) {
                            trackGoodsClick(product.productId, "7.", mark, position + 1, PageRoute.HOME.getPagePath(), pageKey);
                            Analytics.onEventWithTabId(context, "1_15_2", mark);
                        } else {
                            String newMark = pageKey + "_" + "customerRecommend";
                            EventTracker.trackEvent(context, "", newMark, "", position + 1, "", product.productId, PageRoute.HOME.getPagePath(), pageKey, PageRoute.GOODS.appendSubPath(product.productId));
                            Analytics.onEvent(context, "1_18_1");
                        }
                    }
                }
            }
        });

        // The button shows only for products that can be bought, and never for presale items,
        // which override canShop.
        addCartBtn.setVisibility(product.canShop ? View.VISIBLE : View.GONE);
        if (product.presellFlag) {
            addCartBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 将商品加入购物车
     *
     * @param product
     */
    private void addToCart(HomeProductBean product) {

        // Guests are sent to the login page and nothing is added. Logged-in users add quantity 1,
        // with '2' as the third argument for products with a physical shop and '1' otherwise.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getContext(), LoginActivityV2.class);
            getContext().startActivity(intent);
        } else {
            if (product.hasPhysicalShop == 1) {
                CartManager.getInstance().addToCart(product.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(product.productId, 1, "1", "3");
            }
        }

    }

    /**
     * 限时抢购商品的名称前加上标签图。
     *
     * @param product
     * @param originalName
     * @return
     */
    private SpannableString buildProductTitle(HomeProductBean product, @NonNull String originalName) {

        // When the flash-sale flag is off, the name is returned unchanged as a plain
        // SpannableString.
        return product.flagXsqg ? TextFormatUtils.createDrawableSpan(32, 15, originalName, R.mipmap.product_time_limit) : new SpannableString(originalName);

    }


    // 第一个item设置isTop、是否显示楼层名和楼层名
    public <T> ArrayList<HomeBaseBean> buildBaseBeans(ArrayList<T> list, int dataType, boolean setTop, boolean showFloorName,
                                                      int count, String mark, String tab, int page) {
        // A null list returns null rather than an empty list, so callers must check for null.
        if (list == null) {
            return null;
        }
        ArrayList<HomeBaseBean> data = new ArrayList<>();
        int allSize = list.size();
        // A count of -1, or any count at least the list size, takes every item; count 3 on 10
        // items takes the first three.
        if (count == -1 || count >= allSize) {
            count = allSize;
        }
        for (int i = 0; i < count; i++) {
            // Items are cast to HomeBaseBean and changed in place, not copied. A T that is not a
            // HomeBaseBean throws ClassCastException.
            HomeBaseBean baseBean = (HomeBaseBean) list.get(i);
            baseBean.dataType = dataType;
            baseBean.subtab = tab;
            // dataType 4 is paged in steps of 20: on page 3, index 0 gets position 41. Other
            // types, and pages 0 and 1, count from 1.
            if (dataType != 4) {
                baseBean.position = i + 1;
            } else if (page <= 1) {
                baseBean.position = i + 1;
            } else if (page > 1) {
                baseBean.position = (page - 1) * 20 + i + 1;
            }
            // The floor name set here is the mark argument.
            if (i == 0) {
                baseBean.isTop = setTop;
                baseBean.isShowFloorName = showFloorName;
                baseBean.floorName = mark;
            }
            data.add(baseBean);
        }
        return data;
    }

    /**
     * 绑定广告主图和下方的小图。
     *
     * @param holder
     * @param data        广告数据
     * @param imgViewSize 小图的数量
     * @param mark
     */
    private void bindAdItems(CommonViewHolder holder, final HomeBannerBean data, int imgViewSize, final String mark, final String system) {

        // When no floor title is shown, the first entry of a floor that is not at the top still
        // gets a grey divider above it.
        if (data.isShowFloorName && !TextUtils.isEmpty(data.floorName) && data.position == 1) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, data.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
            holder.setBackgroundColor(R.id.item_top_divider, ResUtils.getColor(R.color.color_f4));
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            if (!data.isTop && data.position == 1) {
                holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                holder.setBackgroundColor(R.id.item_top_divider, ResUtils.getColor(R.color.color_f4));
            } else {
                holder.setVisibility(R.id.item_top_divider, View.GONE);
            }
        }
        SimpleDraweeView subBgView = (SimpleDraweeView) holder.getView(R.id.item_img_bg);
        ImageLoader.load(subBgView, data.adBackImg);

        final SimpleDraweeView imgView = (SimpleDraweeView) holder.getView(R.id.item_img_main);
        ImageLoader.load(imgView, data.adImg, ScreenUtils.dp2px(168f), ScreenUtils.dp2px(30f));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationHelper.isFastClick()) {
                    return;
                }
                String newmark = mark + "_" + data.subtab + ":" + data.bpmAdId;

                // The main image is handled as the banner itself with position 0; the small images
                // below report positions from 1.
                handleAdClick(data, "7.", newmark, 0, mark, system);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("", system);
                    jsonObject.put("", data.position);//楼层位置
                    jsonObject.put("", data.adName);//楼层名称
                    jsonObject.put("", data.bpmAdId);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        for (int j = 0; j < imgViewSize; j++) {
            // Small image views are found by adding j to R.id.item_img_1, so their generated ids
            // must be consecutive. A slot whose view is not found is skipped.
            final SimpleDraweeView imgView1 = (SimpleDraweeView) holder.getView(R.id.item_img_1 + j);
            if (imgView1 != null) {
                // A slot without a small ad turns INVISIBLE, which keeps the grid's shape.
                if (data.smallList != null && j < data.smallList.size()) {
                    imgView1.setVisibility(View.VISIBLE);
                    final AdSmallBean smallData = data.smallList.get(j);
                    ImageLoader.load(imgView1, smallData.adImg, ScreenUtils.dp2px(168f), ScreenUtils.dp2px(10f));
                    // The bean is stored in the tag and read back in the click handler, so
                    // handleAdClick receives an AdSmallBean.
                    imgView1.setTag(smallData);
                    final int finalJ = j;
                    imgView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            String newmark = mark + "_" + data.subtab + ":" + data.bpmAdId;
                            handleAdClick(v.getTag(), "7.", newmark, finalJ + 1, mark, system);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("", system);
                                jsonObject.put("", data.position);//楼层位置
                                jsonObject.put("", data.adName);//楼层名称
                                jsonObject.put("", data.bpmAdId);
                                EventReporter.getInstance().onEventWithParams(context, EventNames.HOME_FLOOR_CLICK, jsonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    imgView1.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    //首页广告轮播图。
    public void bindBannerByStyle(CommonViewHolder holder, HomeBannerBean bean, String mark, String system) {

        // Maps adStyle to the number of small-image slots: styles 1 and 6 use 2, style 2 uses 3,
        // style 3 uses 4, and styles 4 and 5 use none. Any other style, or a null bean, hides the
        // whole item.
        if (null != bean) {
            if (bean.adStyle == 1) {
                holder.itemView.setVisibility(View.VISIBLE);
                bindAdItems(holder, bean, 2, mark, system);
            } else if (bean.adStyle == 2) {
                holder.itemView.setVisibility(View.VISIBLE);
                bindAdItems(holder, bean, 3, mark, system);
            } else if (bean.adStyle == 3) {
                holder.itemView.setVisibility(View.VISIBLE);
                bindAdItems(holder, bean, 4, mark, system);
            } else if (bean.adStyle == 4) {
                holder.itemView.setVisibility(View.VISIBLE);
                bindAdItems(holder, bean, 0, mark, system);
            } else if (bean.adStyle == 5) {
                holder.itemView.setVisibility(View.VISIBLE);
                bindAdItems(holder, bean, 0, mark, system);
            } else if (bean.adStyle == 6) {
                holder.itemView.setVisibility(View.VISIBLE);
                bindAdItems(holder, bean, 2, mark, system);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public void bindInformation(final CommonViewHolder holder, final HomeInformationBean.ListBean bean, final String mark) {
        // The title text is set even when the title is hidden.
        holder.setVisibility(R.id.item_top_title, bean.isShowFloorName ? View.VISIBLE : View.GONE);
        holder.setText(R.id.item_top_title, bean.floorName);
        final HRecyclerView gridlayout = (HRecyclerView) holder.getView(R.id.item_view_group);

        gridlayout.setRect(30);

        gridlayout.setData(R.layout.item_home_other_information, bean.list, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(CommonViewHolder holder, final int position) {
                if (position >= 0 && position < bean.list.size()) {
                    final HomeInformationBean.ListBean articleListBean = bean.list.get(position);
                    if (articleListBean != null) {

                        SimpleDraweeView adImag = (SimpleDraweeView) holder.getView(R.id.image_ad_banner);
                        // Banners are requested at 288.5x162.5 dp.
                        ImageLoader.load(adImag, articleListBean.adImg, ScreenUtils.dp2px(288.5f), ScreenUtils.dp2px(162.5f));

                        SimpleDraweeView authorImg = (SimpleDraweeView) holder.getView(R.id.author_avatar);
                        ImageLoader.load(authorImg, articleListBean.avatar);

                        holder.setText(R.id.author_name, articleListBean.author);
                        holder.setText(R.id.author_name, articleListBean.author);

                        holder.setText(R.id.ad_atriveiw, articleListBean.adArtview);
                        holder.setText(R.id.tv_ad_name, articleListBean.adName);

                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWebPage("", articleListBean.adUrl, mark);
                                String newmark = mark + "_" + bean.subtab + ":" + articleListBean.bpmAdId;
                                trackWebClick(articleListBean.adUrl, "7.", newmark, position + 1, PageRoute.HOME.getPagePath(), mark);
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * Handles a new result from the loader. It stamps the current time as the countdown start in
     * RedPacketManager, so onResume can show the packet again later, then displays it with the
     * full 300000 ms.
     */
    @Override
    public void showRedPacket(RedPacketBean redPacket) {
        RedPacketManager.getInstance().setTimestamp(System.currentTimeMillis());
        RedPacketManager.getInstance().setRedPacket(redPacket);
        showRedPacket2(redPacket);
    }

    /**
     * A failed request hides the badge.
     */
    @Override
    public void showRedPacketError(String msg) {
        showRedPacket2((RedPacketBean) null);
    }


    /**
     * Shows the badge only for a packet with a shareUrl and time left in the five-minute window
     * counted from RedPacketManager's timestamp. A packet stamped 4 minutes ago leaves 60000 ms
     * and starts the tick loop at once. Anything else hides the badge; exceptions are printed, not
     * thrown.
     */
    public void showRedPacket2(RedPacketBean redPacket) {
        try {
            if ((null != redPacket) && (null != redPacket.data) && !TextUtils.isEmpty(redPacket.data.shareUrl)) {
                this.redPacket = redPacket;
                countdownMillis = 300000 - (System.currentTimeMillis() - RedPacketManager.getInstance().getTimestamp());

                if (countdownMillis <= 0) {
                    recycler.setVisibility(R.id.redPacketLayout, View.GONE);
                }//红包展示
                else {
                    recycler.setVisibility(R.id.redPacketLayout, View.VISIBLE);
                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
                }

            } else {
                this.recycler.setVisibility(R.id.redPacketLayout, View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims both pendants to half opacity while hasDeposit is true and restores full opacity
     * otherwise. Views that are not yet bound or not visible are skipped.
     */
    @Override
    public void onResult2(boolean hasDeposit) {
        float alpha = hasDeposit ? 0.5f : 1.0f;
        setViewAlpha(this.advancePendantView, alpha);
        setViewAlpha(this.activityPendantView, alpha);
    }

    private void setViewAlpha(View view, float alpha) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Last alpha from onScrollChanged, reused by selectTab when the user returns to the first tab
     * or the catchtime tab.
     */
    float scrollAlpha;

    /**
     * Tells each HomeRecommendFragment page to refresh with false; does nothing when
     * canAutoRefreshHome is false.
     */
    public void refreshAdFragments(boolean canAutoRefreshHome) {

        if (canAutoRefreshHome && tabFragments != null) {
            for (BaseFragment fragment : tabFragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof HomeRecommendFragment) {
                    HomeRecommendFragment recommendFragment = (HomeRecommendFragment) fragment;
                    recommendFragment.refresh(false);
                }
            }
        }
    }

    /**
     * Turns a scroll distance into an alpha: 0 or less gives 0, anything above SCROLL_DISTANCE
     * gives 1, and values in between scale linearly, so 150 gives 0.75. The value is stored for
     * selectTab before the title is restyled.
     */
    public void onScrollChanged(int distance) {
        float alpha;

        if (distance <= 0) {
            alpha = 0f;
        } else if (distance > SCROLL_DISTANCE) {
            alpha = 1f;
        } else {
            alpha = (distance * 1.0f) / SCROLL_DISTANCE;
        }
        scrollAlpha = alpha;
        updateTitleAlpha(alpha);

    }

    /**
     * Above 0.5 the title turns dark, with dark icons and color_3 tab text and indicator. At 0.5
     * or below it uses the light icons and a white strip. The status bar and search background
     * take the same alpha either way.
     */
    private void updateTitleAlpha(float alpha) {
        if (alpha > 0.5) {
            scanIcon.setImageResource(R.mipmap.home_title_bar_scan_enter);
            messageIcon.setImageResource(R.mipmap.ic_message_black);

            if (tabStrip.getTextColor() != ResUtils.getColor(R.color.color_3))
                tabStrip.setTextColor(ResUtils.getColor(R.color.color_3));
            tabStrip.setTextColor(ResUtils.getColor(R.color.color_3));

            if (tabStrip.getIndicatorColor() != ResUtils.getColor(R.color.color_3)) {
                tabStrip.setIndicatorColor(ResUtils.getColor(R.color.color_3));
            }
        } else {
            scanIcon.setImageResource(R.mipmap.common_nav_code);
            messageIcon.setImageResource(R.mipmap.common_nav_message);

            if (tabStrip.getTextColor() != ResUtils.getColor(R.color.white))
                tabStrip.setTextColor(ResUtils.getColor(R.color.white));

            if (tabStrip.getIndicatorColor() != ResUtils.getColor(R.color.white)) {
                tabStrip.setIndicatorColor(ResUtils.getColor(R.color.white));
            }

        }
        statusBarView.setAlpha(alpha);
        searchBgView.setAlpha(alpha);

    }


    private TextView createHotWordView(String word) {
        TextView textView = new TextView(this.context);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        float textSize = 14f;
        textView.setTextSize(textSize);
        textView.setTextColor(context.getResources().getColor(R.color.color_9));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(word);
        return textView;
    }

    /**
     * Replaces the flipper's entries with one view per hot word and keeps the list for the search
     * tap; flipping starts only when there is more than one word. A null or empty reply falls back
     * to the configured default hint.
     */
    @Override
    public void showHotWords(SearchHotWordsBean data) {
        if (data == null || data.data == null || data.data.size() <= 0) {
            showSearchError("");
            return;
        }
        hotWords = data.data;
        if (this.searchFlipper.getDisplayedChild() > 1) {
            searchFlipper.stopFlipping();
        }

        searchFlipper.removeAllViews();
        for (SearchHotWordsBean.HotWord word : hotWords) {
            searchFlipper.addView(createHotWordView(word.word));
        }
        if (hotWords.size() > 1) {
            searchFlipper.startFlipping();
        }
    }

    @Override
    public void showSearchError(String msg) {
        showDefaultSearchHint();
    }


    /**
     * Turns swipe paging on or off; does nothing before the pager exists.
     */
    public void setViewPagerScrollable(boolean pagingenaledable) {
        if (viewPager != null) {
            viewPager.setScroll(pagingenaledable);
        }
    }

    private void initEmptyLayout(@NonNull View rootView) {

    }

    /**
     * Page name reported for this fragment.
     */
    @Override
    protected String getSourcePageName() {
        return EventNames.PAGE_HOME;
    }


    /**
     * 显示首页浮层广告，并处理关闭与点击。
     *
     * @param adBean
     */
    public void showFloatAd(final AdSystemNewBean.DataBean adBean) {
        // Shows the floating ad; a null ad or a missing recycler does nothing. Closing only hides
        // the container and records an 'index_float' page view.
        if (null != adBean && recycler != null) {
            final RelativeLayout adContainer = (RelativeLayout) recycler.getView(R.id.home_main_ad_container);
            adContainer.setVisibility(View.VISIBLE);
            final ImageView closeAd = (ImageView) recycler.getView(R.id.home_main_ad_close);
            final SimpleDraweeView imageAd = (SimpleDraweeView) recycler.getView(R.id.home_main_ad);
            ImageLoader.load(imageAd, adBean.images.imgUrl);
            closeAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adContainer.setVisibility(View.GONE);
                    trackPageView("index_float");
                }
            });
            imageAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tabName = PageRoute.CATEGORY.getPagePath();
                    String tabName2 = PageRoute.CATEGORY_SUBTAB.getPagePath();
                    // jumpType 2 opens a product, 3 a category search (subcategory preferred,
                    // while the tracked id is always catId), 5 a web page and 6 a brand page;
                    // other types do nothing.
                    switch (adBean.jumpType) {
                        case 2://商品
                            openProductDetail(adBean.jumpContent.productId, tabName2);
                            trackGoodsClick(adBean.jumpContent.productId, "7.", "index_float", 0, tabName, tabName2);
                            break;
                        case 3://分类
                            String categoryId = !TextUtils.isEmpty(adBean.jumpContent.subcatId) ? adBean.jumpContent.subcatId : adBean.jumpContent.catId;
                            openSearchByCategory(categoryId, tabName2);
                            trackCategoryClick(adBean.jumpContent.catId, "7.", "index_float", 0, tabName, tabName2);
                            break;
                        case 5://外链
                            openWebPage("", adBean.jumpContent.adUrl, tabName2);
                            trackWebClick(adBean.jumpContent.adUrl, "7.", "index_float", 0, tabName, tabName2);
                            break;
                        case 6://品牌
                            openBrandAggregation(adBean.jumpContent.brandId, "", tabName2);
                            trackSearchBrandClick(adBean.jumpContent.brandId, "7.", "index_float", 0, tabName, tabName2);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public void setPullEnabled(boolean enabled) {

    }

    /**
     * Always returns a new list, never null. Null or empty input gives an empty list, and the
     * input list is not modified.
     */
    public ArrayList<LoadingAdBean.TabVos> filterTabVos(ArrayList<LoadingAdBean.TabVos> tabVos) {
        ArrayList<LoadingAdBean.TabVos> vos = new ArrayList<>();
        if (tabVos == null || tabVos.isEmpty()) {
            return vos;
        }
        for (LoadingAdBean.TabVos item : tabVos) {
            if (!"".equals(item.name) && !"".equals(item.mark)) {
                continue;
            }
            vos.add(item);
            return vos;
        }
        return vos;
    }

}
