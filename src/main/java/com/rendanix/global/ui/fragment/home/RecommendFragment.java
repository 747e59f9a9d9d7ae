/*
 * Shows one tag's home feed: a pull-to-refresh list that loads more rows on its own, under a
 * header with an advert banner, a scrolling announcement strip, four service-promise buttons and
 * an intro entry. On start it first paints the list from a short-lived in-memory cache or, failing
 * that, a persisted JSON copy, then asks HomePagePresenter for fresh data. The success callback
 * stores that data in both caches and starts paging normal products, which are appended page by
 * page as the list loads more. SecKillPresenter refreshes the list's first row when visibility
 * changes, and a background thread moves the announcement strip while the fragment is resumed.
 * curPageIndex is shared by the home-data, paging and failure callbacks, and cart and buy-now
 * actions go through CartPresenter after a login check.
 */
package com.rendanix.global.ui.fragment.home;

import com.rendanix.global.manager.bean.homepage.HomeSeckillData;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.app.Setting;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.ConfigManager;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.cart.Cart;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomePageRecommedBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedCustomIntentBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.homepage.SecKillProductBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.presenter.CartPresenter;
import com.rendanix.global.manager.presenter.HomePagePresenter;
import com.rendanix.global.manager.presenter.LoginPresenter;
import com.rendanix.global.manager.presenter.SecKillPresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.homepage.NoticeDetailsActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.ReCommendListAdapter;
import com.rendanix.global.ui.iview.ICartView;
import com.rendanix.global.ui.iview.IHomePageView;
import com.rendanix.global.ui.iview.ILoadingView;
import com.rendanix.global.ui.iview.ISecKillView;
import com.rendanix.global.ui.widget.AutoLoadListView;
import com.rendanix.global.ui.widget.ads.AdvertBannerView;
import com.rendanix.global.ui.widget.ads.AdvertRallBack;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.pullrefresh.PullToRefreshAutoLoadListView;
import com.rendanix.tools.widget.pullrefresh.PullToRefreshBase;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.DateUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.CacheKeyUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the callback target of three presenter views and of the click,
 * pull-refresh and load-more listeners, so every network result and user gesture lands in one of
 * its methods.
 */
public class RecommendFragment extends BaseFragment implements IHomePageView, ICartView,
        ISecKillView, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<AutoLoadListView>, AutoLoadListView.OnLoadMoreListener {
    private static final String TAG = RecommendFragment.class.getSimpleName();
    //是否上拉加载
    private static final int OFF_SIZE = 1;
    /**
     * 60 * 5 gives 300, the lifetime passed with the home page data to the in-memory cache in
     * onGetHomePageDataSuccess; the loading-config cache below passes 3600 in the same slot.
     */
    private static final int CACHE_SAVE_TIME = 60 * 5;


    private static final int GET_NET_HOMEPAGEDATA = 2100;
    private static final int SET_PULL_TO_REFRESH_LIST_MODE = 2101;
    private static final int PACKET_SHOW_TIMER = 2102;
    private static final int DELAYTIME = 5;

    /**
     * Pull-to-refresh wrapper from the layout; the AutoLoadListView it wraps is kept in
     * mLv_Recommend and receives the header, adapter and scroll listener.
     */
    private PullToRefreshAutoLoadListView mPTRListView;
    private AutoLoadListView mLv_Recommend;

    /**
     * Container inside headView; showAdvBanner empties it and adds each newly built banner view.
     */
    private RelativeLayout mLayout_AdvContainer;
    private RedPacketBean packetBean = null;
    /**
     * Rebuilt on every showAdvBanner call, with the previous banner destroyed first;
     * setUserVisibleHint starts and stops its auto-flow timer.
     */
    private AdvertBannerView mAdvBannerView;
    private ArrayList<AdvertResult> mAdvList;
    private LayoutInflater mInflater;

    /**
     * Holds the rows in order: the seckill row when present, the custom intent row, the ad and
     * product floors, then the appended normal product pages.
     */
    private ReCommendListAdapter mRecmdAdapter;

    private HomePagePresenter mHomePagePresenter;
    private SecKillPresenter mSecKillPresenter;


    private ViewStub mStubEnmpty;

    private View headView;

    /**
     * Key derived from the tag in onCreate; it names the in-memory cache entry and the Setting
     * string alike, so each tag's fragment keeps a separate cache.
     */
    private String cacheFileName;

    /**
     * Rebuilt as a new list by each buildHomePageListView call; cleanData only clears the previous
     * list.
     */
    private ArrayList<HomePageRecommedBaseBean> dataArray;

    /**
     * Created in onCreateView and read by refreshHomePageData and onGetHomePageDataSuccess, so it
     * must exist before initData runs.
     */
    Setting setting;

    /**
     * Passed unchanged as an argument to the AdvertBannerView constructor.
     */
    final float scale = 0.41333333f;

    private LinearLayout introduceEntryLayout;

    private LinearLayout newAdsLayout;
    private ScrollView newAdsScrollView;
    private LinearLayout layout_homepage_new_ads;
    private View viewReturnTop;


    /**
     * Configures bound to the four service buttons by their sort value; each stays null until home
     * data holds a matching entry, and onClick then falls back to a URL from the system params.
     */
    private HomePageBean.Configures direct_mining_bean;
    private HomePageBean.Configures genuine_bean;
    private HomePageBean.Configures duty_free_bean;
    private HomePageBean.Configures customer_service_bean;

    /**
     * curPageIndex is 0 once the floors are built, 1 when the first product page is requested,
     * raised before each load-more request and lowered when a page comes back empty or home data
     * fails.
     */
    private int curPageIndex = 0, pageSize = 20;

    /**
     * Static, so every instance shares the HomeFragment passed to the most recent newInstance
     * call; MyLoadingView pushes tab data to it.
     */
    static HomeFragment listener;
    String tagName;

    /**
     * The tag goes into the arguments under "tagType" so onCreate can read it back even after the
     * fragment is recreated, while the listener is set only by this call.
     */
    public static RecommendFragment newInstance(String tagName, HomeFragment mListener) {
        listener = mListener;
        RecommendFragment fragment = new RecommendFragment();
        Bundle args = new Bundle();
        args.putString("tagType", tagName);
        fragment.setArguments(args);
        return fragment;
    }


    public RecommendFragment() {
    }

    /**
     * Without arguments both tagName and cacheFileName stay null, and the later cache calls and
     * product requests use null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tagName = args.getString("tagType");
            cacheFileName = CacheKeyUtils.getCacheKey(tagName);
        }
    }

    /**
     * The header is inflated with no parent and kept invisible until buildListViewHead has data;
     * its children are looked up here before initAdvAndRecommendLayout adds it to the list.
     */
    @SuppressLint("InflateParams")
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        mInflater = LayoutInflater.from(getActivity());
        headView = LayoutInflater.from(context).inflate(
                R.layout.view_homepage_list_head, null);
        headView.setVisibility(View.INVISIBLE);
        newAdsScrollView = (ScrollView) headView.findViewById(R.id.scrollview_new_ads);
        newAdsLayout = (LinearLayout) headView.findViewById(R.id.layout_new_ads);
        layout_homepage_new_ads = (LinearLayout) headView.findViewById(R.id.layout_homepage_new_ads);
        viewReturnTop = view.findViewById(R.id.iv_return_top);
        introduceEntryLayout = (LinearLayout) headView.findViewById(R.id.layout_intro_entry);

        showIntroEntryLayout();
        initAdvAndRecommendLayout(view);
    }


    private void showIntroEntryLayout() {
        // Only the value "0", in any case, hides the entry; any other value shows it.
        if (Utils.getSystemParams("STABLE_ENTRY_SWITCH").equalsIgnoreCase("0")) {      //设置隐藏
            introduceEntryLayout.setVisibility(View.GONE);
        } else {        //默认显示
            introduceEntryLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The list only pulls from the start because reaching the bottom is handled by the auto
     * load-more callback; the header is added before initAdapter sets the adapter, an order older
     * ListView versions require, and any setup error is only logged.
     */
    private void initAdvAndRecommendLayout(View view) {
        try {
            mLayout_AdvContainer = (RelativeLayout) headView
                    .findViewById(R.id.layout_adv_pager);
            mPTRListView = (PullToRefreshAutoLoadListView) view
                    .findViewById(R.id.lv_recommend);
            mPTRListView.setScrollingWhileRefreshingEnabled(true);
            mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPTRListView.setOnRefreshListener(this);
            mLv_Recommend = mPTRListView.getRefreshableView();
            mLv_Recommend.enableAutoLoadMore(getActivity(), this);
            mLv_Recommend.addHeaderView(headView);

            // pauseOnScroll false and pauseOnFling true: image loading pauses only while the list
            // flings.
            mLv_Recommend.setOnScrollListener(new MyOnScrollListener(
                    ImageLoader.getInstance(), false, true));

            initAdapter();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Pausing is done by the inherited scroll-state callback; this override of onScroll only
     * toggles the return-to-top button.
     */
    class MyOnScrollListener extends PauseOnScrollListener {

        public MyOnScrollListener(ImageLoader imageLoader,
                                  boolean pauseOnScroll, boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Position 0 is the header, so the button hides only while the header row is the first
            // visible row.
            viewReturnTop.setVisibility(firstVisibleItem == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Presenters are created before the first load because refreshHomePageData uses
     * mHomePagePresenter; that call also needs mLv_Recommend and setting, so initViews and
     * onCreateView must already have run.
     */
    @Override
    public void initData() {
        mSecKillPresenter = new SecKillPresenter(this);
        mHomePagePresenter = new HomePagePresenter(this);
        Log.i("YunHouGlobal", "initPresenter");
        refreshHomePageData(false);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The key-value store named "HomePageBean" keeps the persisted JSON copy of each tag's
        // home data.
        setting = new Setting(context, "HomePageBean");
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);

        return view;
    }

    /**
     * Stops the banner's auto-flow while hidden and restarts it when shown; the banner may not
     * exist yet, hence the null checks.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (null != mAdvBannerView && null != mAdvBannerView.myViewFlow) {
            if (!getUserVisibleHint()) {
                mAdvBannerView.myViewFlow.stopAutoFlowTimer();
            } else {
                mAdvBannerView.myViewFlow.startAutoFlowTimer();
            }
        }
        // The first call only clears isFisrtIn; each later call, whether the fragment is being
        // shown or hidden, asks for fresh seckill data, which onHomeSeckillSuccess writes into row
        // 0.
        if (!isFisrtIn && mSecKillPresenter != null) {
            getSeckillProductFirstGroup();
        } else {
            isFisrtIn = false;
        }
    }

    /**
     * The adapter is created once; later data changes go through its update, add, replace and
     * remove methods.
     */
    private void initAdapter() {
        mRecmdAdapter = new ReCommendListAdapter(getActivity(), this);
        mLv_Recommend.setAdapter(mRecmdAdapter);
    }


    /**
     * Without a pull, cached data is painted first so the list is not blank, then the loader is
     * shown and fresh data requested; on a pull the in-memory entry is dropped so the response is
     * always painted.
     */
    private void refreshHomePageData(boolean pullRefresh) {
        cleanData();
        if (!pullRefresh) {
            HomePageBean temp = (HomePageBean) AppInitializer.getAppUtils().getAsObject(cacheFileName);
            // The in-memory copy is used only if it holds at least one slide; otherwise the
            // persisted JSON is parsed, and if that is null too the list stays empty until the
            // response arrives.
            if (temp != null && temp.data != null && temp.data.slid.size() > 0) {
                updateHomePageListView(temp);
            } else {
                String cacheBean = setting.loadString(cacheFileName);
                if (cacheBean != null) {
                    updateHomePageListView(new Gson().fromJson(cacheBean, HomePageBean.class));
                }
            }
            showLoading(true, "");
            startReqHomePageData();
        } else {
            // With the memory entry gone, onGetHomePageDataSuccess takes its repaint branch.
            AppInitializer.getAppUtils().remove(cacheFileName);
            startReqHomePageData();
        }
    }

    private void startReqHomePageData() {
        // The request body is an empty JSON object, "{}".
        JsonObject js = new JsonObject();
        mHomePagePresenter.getHomePageData(js.toString());
    }

    private void getNormalProductData(int index) {
        // Builds a body such as {"tagName":"x","pageIndex":2,"pageSize":20}; results come back in
        // onGetNormalProductDataSuccess or onGetNormalProductDataFailed.
        JsonObject js = new JsonObject();
        js.addProperty("tagName", tagName);
        js.addProperty("pageIndex", index);
        js.addProperty("pageSize", pageSize);
        mHomePagePresenter.getNormalProductsData(js.toString());
    }


    /***************************************
     * Started 广告显示相关
     ***************************************/
    private void showAdvBanner(ArrayList<HomePageBean.SlidAdv> advList) {
        // Each slide becomes an AdvertResult before a new banner replaces the old one; an empty
        // list leaves the current banner as it is, and a null list throws inside the try and is
        // only logged.
        try {
            if (advList.size() > 0) {
                mAdvList = new ArrayList<AdvertResult>();
                for (HomePageBean.SlidAdv adv : advList) {
                    AdvertResult result = new AdvertResult();
                    result.setImage(adv.adImg);
                    // Optional fields are copied only past a minimum length: adUrl longer than 2
                    // chars, adName longer than 1 char, the others non-empty; shorter values leave
                    // the AdvertResult defaults.
                    if (adv.adUrl != null && adv.adUrl.length() > 2) {
                        result.adUrl = adv.adUrl;
                    }
                    if (adv.productId != null && adv.productId.length() > 0) {
                        result.productId = adv.productId;
                    }
                    if (adv.adName != null && adv.adName.length() > 1) {
                        result.adName = adv.adName;
                    }
                    if (adv.pointType != null && adv.pointType.length() > 0) {
                        result.pointType = adv.pointType;
                    }
                    if (adv.searchWords != null && adv.searchWords.length() > 0) {
                        result.searchWords = adv.searchWords;
                    }
                    if (!Utils.isNull(adv.isNav)) {
                        // Stored as a boolean that is true only for the string "1".
                        result.isNav = "1".equals(adv.isNav);
                    }
                    if (!Utils.isNull(adv.secKill)) {
                        result.secKill = adv.secKill;
                    }
                    if (!Utils.isNull(adv.activityId)) {
                        result.activityId = adv.activityId;
                    }
                    mAdvList.add(result);
                }

                // The old banner is destroyed before being replaced.
                if (mAdvBannerView != null) {
                    mAdvBannerView.destroy();
                }

                mAdvBannerView = new AdvertBannerView(getActivity(), mAdvList,
                        new AdvertRallBack() {

                            @Override
                            public void clickItem(Object ad, int index) {
                                // Routing: a seckill ad opens the seckill detail whatever its
                                // pointType; otherwise "1" opens a web page titled by adName, "2"
                                // a web page with a fixed title, "3" the product detail and "4" a
                                // keyword search, and any other value or missing target does
                                // nothing. The event id carries the slide index, so index 2 gives
                                // "7.11.1.2.0.0".
                                if (ad instanceof AdvertResult) {
                                    BIUtils.collectEvent(getActivity(), "7.11.1." + index + ".0" + ".0");
                                    AdvertResult result = (AdvertResult) ad;
                                    if (result.secKill) {
                                        IntentHelper.startSeckillDetail(context, result.productId, result.activityId);
                                    } else {
                                        if (result.pointType != null) {
                                            if ("1".equals(result.pointType)) {
                                                if (result.adUrl != null
                                                        && !("").equals(result.adUrl)) {
                                                    Intent intent = new Intent(context,
                                                            WebActivity.class);
                                                    String title = "";
                                                    if (result.adName != null && result.adName.length() > 1) {
                                                        title = result.adName;
                                                    }

                                                    intent.putExtra("title", title);
                                                    intent.putExtra("url", result.adUrl);
                                                    intent.putExtra("isNav", result.isNav());
                                                    context.startActivity(intent);
                                                }
                                            } else if ("2".equals(result.pointType)) {
                                                if (result.adUrl != null && !("").equals(result.adUrl)) {
                                                    Intent intent = new Intent(context,
                                                            WebActivity.class);
                                                    intent.putExtra("title", "专题");
                                                    intent.putExtra("url", result.adUrl);
                                                    intent.putExtra("isNav", result.isNav());
                                                    context.startActivity(intent);
                                                }
                                            } else if ("3".equals(result.pointType)) {
                                                if (result.productId != null && result.productId.length() > 0) {
                                                    gotoProductDetailActivity(result.productId, null);
                                                }
                                            } else if ("4".equals(result.pointType)) {
                                                if (result.searchWords != null && !("").equals(result.searchWords)) {
                                                    Intent intent = new Intent(context, SearchListFilterActivity.class);
                                                    intent.putExtra("keywords", result.searchWords);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }, scale, 0);

                // The container keeps its old content when the new banner yields no view.
                if (mAdvBannerView.getView() != null) {
                    mLayout_AdvContainer.removeAllViews();
                    mLayout_AdvContainer.addView(mAdvBannerView.getView());
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // Click listeners are attached here, once the page is ready, rather than in initViews.
        viewReturnTop.setOnClickListener(this);

        headView.findViewById(R.id.btn_direct_mining).setOnClickListener(this);
        headView.findViewById(R.id.btn_genuine).setOnClickListener(this);
        headView.findViewById(R.id.btn_duty_free).setOnClickListener(this);
        headView.findViewById(R.id.btn_customer_service).setOnClickListener(this);
    }


    private void gotoProductDetailActivity(String product_Id, String product_bn) {
        // Started for a result with request code 8899; either extra is left out of the bundle when
        // its argument is null.
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        if (product_Id != null) {
            bundle.putString("key_product_id", product_Id);
        }

        if (product_bn != null) {
            bundle.putString("key_product_bn", product_bn);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 8899);
    }

    private void updateHomePageListView(HomePageBean homebean) {
        // Header first (banner and announcements), then the list rows and service buttons.
        buildListViewHead(homebean);
        buildHomePageListView(homebean);
    }

    @Override
    public void onGetHomePageDataSuccess(HomePageBean homebean) {
        // Loader, empty view and pull indicator are cleared before painting.
        hideLoading();
        hideEmptyLayout();
        resetRefreshState();
        // A memory entry here means refreshHomePageData already painted it without a pull, so it
        // is only dropped and the response is not painted this time; after a pull, or with no
        // memory entry, the response is painted.
        if (AppInitializer.getAppUtils().getAsObject(cacheFileName) != null) {
            AppInitializer.getAppUtils().remove(cacheFileName);
        } else {
            updateHomePageListView(homebean);
        }
        // The first product page is requested with index 1 after buildHomePageListView has reset
        // curPageIndex to 0.
        curPageIndex = 1;
        getNormalProductData(curPageIndex);
        // The response is saved twice: in memory for CACHE_SAVE_TIME and as JSON in Setting, which
        // survives onDestroy clearing the memory entry.
        AppInitializer.getAppUtils().put(cacheFileName, homebean, CACHE_SAVE_TIME);
        setting.saveString(cacheFileName, new Gson().toJson(homebean));
    }


    private void buildListViewHead(HomePageBean homebean) {
        // Null data leaves the header invisible and the banner and announcements unchanged.
        if (homebean == null || homebean.data == null) {
            return;
        }

        headView.setVisibility(View.VISIBLE);
        //广告
        ArrayList<HomePageBean.SlidAdv> advList = homebean.data.slid;
        showAdvBanner(advList);

        //公告
        ArrayList<HomePageBean.AnnounceMent> announcement = homebean.data.announcement;
        initAdsLayout(announcement);

    }

    private void buildHomePageListView(HomePageBean homebean) {
        // Service buttons and promotions come from the configures list; the rows are rebuilt from
        // the seckill block and the three floor arrays.
        if (homebean == null || homebean.data == null) {
            return;
        }

        //服务承诺
        ArrayList<HomePageBean.Configures> configs = homebean.data.configures;
        if (configs != null) {
            List<HomePageBean.Configures> promotionList = new ArrayList<>();
            for (int i = 0; i < configs.size(); i++) {
                HomePageBean.Configures config = configs.get(i);
                String configBtnId = config.btnId;
                int configSort = config.sort;

                // Only "brand_service" entries with sort 1 to 4 bind a button, other sorts are
                // ignored; "index_entry" entries become promotions, matched in any case.
                if (configBtnId.equalsIgnoreCase("brand_service")) {
                    switch (configSort) {
                        case 1:
                            setBrand((Button) headView.findViewById(R.id.btn_direct_mining), homebean, i);
                            direct_mining_bean = config;
                            break;
                        case 2:
                            setBrand((Button) headView.findViewById(R.id.btn_genuine), homebean, i);
                            genuine_bean = config;
                            break;
                        case 3:
                            setBrand((Button) headView.findViewById(R.id.btn_duty_free), homebean, i);
                            duty_free_bean = config;
                            break;
                        case 4:
                            setBrand((Button) headView.findViewById(R.id.btn_customer_service), homebean, i);
                            customer_service_bean = config;
                            break;
                    }
                } else if (configBtnId.equalsIgnoreCase("index_entry")) {
                    promotionList.add(config);
                }
            }

            // Promotions are replaced on every build, with an empty list when no entry matches.
            mRecmdAdapter.setPromotionData(promotionList);
        }

        //秒杀相关
        boolean isShowSeckillIntent = false;
        dataArray = new ArrayList<HomePageRecommedBaseBean>();
        // The seckill row is added when the current session has an end time above 0, or the next
        // start time is above 0 and DateUtils returns anything but -1 for it. For example,
        // currentEndTime 0 with nextStartTime tomorrow adds the row, while the same with no
        // session and no next start adds none.
        if (!Utils.isNull(homebean.data.mobileSecKill)) {
            if (homebean.data != null &&
                    homebean.data.mobileSecKill != null &&
                    (homebean.data.mobileSecKill.currentEndTime > 0 ||
                            homebean.data.mobileSecKill.nextStartTime > 0) &&
                    //本场结束时间大于0代表本场有秒杀，
                    //或者下场开始时间为今天或明天时也代表有秒杀
                    (homebean.data.mobileSecKill.currentEndTime > 0 ||
                            DateUtils.judgeDateIsTodayOrTomorrow(homebean.data.mobileSecKill.nextStartTime) != -1)) {
                HomePageRecommedBaseBean seckillTempBean = new HomePageRecommedBaseBean();
                seckillTempBean.currentEndTime = homebean.data.mobileSecKill.currentEndTime;
                seckillTempBean.nextStartTime = homebean.data.mobileSecKill.nextStartTime;
                // dataType 0 marks the seckill row, and it is added first so onHomeSeckillSuccess
                // can find it at index 0.
                seckillTempBean.dataType = 0;
                seckillTempBean.systemDate = homebean.data.mobileSecKill.sysDate;

                seckillTempBean.secKillImg = homebean.data.mobileSecKill.secKillImg;
                seckillTempBean.secKillUrl = homebean.data.mobileSecKill.secKillUrl;
                seckillTempBean.secKillTitle = homebean.data.mobileSecKill.secKillTitle;
                seckillTempBean.imgHeight = homebean.data.mobileSecKill.imgHeight;
                seckillTempBean.imgWidth = homebean.data.mobileSecKill.imgWidth;
                seckillTempBean.isShowFloorName = false;
                seckillTempBean.isTop = true;
                dataArray.add(seckillTempBean);
            } else {
                isShowSeckillIntent = false;
            }
        }

        // dataType 1 marks the custom intent row, which is always added after the optional seckill
        // row.
        HomeRecommedCustomIntentBean intentArray = new HomeRecommedCustomIntentBean();
        intentArray.dataType = 1;
        intentArray.isShowSeckillIntent = isShowSeckillIntent;
        dataArray.add(intentArray);
        // Floors in order: type 3 main ads with no divider or floor name, type 4 main products and
        // type 2 normal ads, each with a divider and floor name on its first item; -1 means no
        // size cap.
        dataArray.addAll(handlerWebData(homebean.data.mainAdArray, 3, false, false, -1, ""));
        dataArray.addAll(handlerWebData(homebean.data.mainProductsArray, 4, true, true, -1, "海外TOP榜"));
        dataArray.addAll(handlerWebData(homebean.data.normalAdArray, 2, true, true, -1, "热门活动"));
        mRecmdAdapter.updateDataSetList(dataArray);
        mRecmdAdapter.notifyDataSetChanged();
        // Rebuilding resets paging, so the next product page request starts again from index 1.
        curPageIndex = 0;
    }


    /**
     * The name is set at once and the icon arrives asynchronously; setBounds sizes every
     * downloaded icon to the bundled drawable's minimum size so the four buttons match.
     */
    private void setBrand(final Button btn, HomePageBean homebean, final int position) {
        if (homebean.data.configures != null && homebean.data.configures.get(position) != null) {
            btn.setText(homebean.data.configures.get(position).name);
            ImageLoader.getInstance().loadImage(homebean.data.configures.get(position).img, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    // The load can finish after the fragment is detached, when getResources would
                    // throw, so the icon is then skipped.
                    if (isAdded()) {
                        Drawable ic_home_recommend_brand_direct_mining = getResources().getDrawable(R.drawable.ic_home_recommend_brand_direct_mining);
                        drawable.setBounds(0, 0, ic_home_recommend_brand_direct_mining.getMinimumWidth(), ic_home_recommend_brand_direct_mining.getMinimumHeight());
                        btn.setCompoundDrawables(null, drawable, null, null);
                    }

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

    }


    /**
     * Each element is cast to HomePageRecommedBaseBean and stamped with dataType; only the first
     * item receives the divider, floor-name flag and floor name. The items are the same objects as
     * in the source list, changed in place. With 5 items and size 3 only the first 3 are returned;
     * a null array returns null.
     */
    private <T> ArrayList<HomePageRecommedBaseBean> handlerWebData(ArrayList<T> dataArray, int dataType, boolean isShowTopDividing, boolean isShowFloorName, int size, String floorName) {
        if (dataArray == null) {
            return null;
        } else {
            ArrayList<HomePageRecommedBaseBean> temp = new ArrayList<HomePageRecommedBaseBean>();

            int targetSize = dataArray.size();
            if (size != -1 && size < targetSize) {
                targetSize = size;
            }
            for (int i = 0; i < targetSize; i++) {
                HomePageRecommedBaseBean item = (HomePageRecommedBaseBean) dataArray.get(i);
                item.dataType = dataType;
                if (i == 0) {
                    item.isTop = isShowTopDividing;
                    item.isShowFloorName = isShowFloorName;
                    item.floorName = floorName;
                }
                temp.add(item);
            }
            return temp;
        }
    }

    private void insertBeginTimeForSeckillProduct(ArrayList<HomeRecommedProductBean> dataArray, String beginTime) {
        // Parsed once and set on every item; a non-numeric beginTime throws NumberFormatException
        // before any item changes.
        long beginTimeLong = Long.parseLong(beginTime);
        for (int i = 0; i < dataArray.size(); i++) {
            HomeRecommedProductBean item = dataArray.get(i);
            item.beginTime = beginTimeLong;
        }
    }

    /**
     * Height of one announcement row, taken from the scroll view's height; it stays 0 until that
     * view has been laid out, and doScrow does nothing while it is 0.
     */
    private int textHight;

    private void initAdsLayout(ArrayList<HomePageBean.AnnounceMent> announcement) {
        // Before the first layout getHeight is 0, so textHight keeps its previous value, and rows
        // built now get that height.
        if (newAdsScrollView != null && newAdsScrollView.getHeight() > 0) {
            textHight = newAdsScrollView.getHeight();
        }
        if (newAdsLayout != null) {
            // Rows are rebuilt from scratch, and the section hides when there are no
            // announcements.
            newAdsLayout.removeAllViews();
            if (announcement != null && announcement.size() > 0) {
                layout_homepage_new_ads.setVisibility(View.VISIBLE);
                for (final HomePageBean.AnnounceMent ads : announcement) {
                    final RelativeLayout AdsMarqueeLayout = (RelativeLayout) mInflater.inflate(R.layout.layout_home_ads_marquee, null);
                    TextView tvTitle = (TextView) AdsMarqueeLayout.findViewById(R.id.tv_ads_marquee);
                    TextView tvCheck = (TextView) AdsMarqueeLayout.findViewById(R.id.tv_ads_check);
                    AdsMarqueeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textHight));
                    tvTitle.setText(ads.title);
                    // The view-details label shows, and a click opens the details, only when the
                    // announcement has info text.
                    if (ads.info == null || ads.info.equals("")) {
                        tvCheck.setVisibility(View.GONE);
                    } else {
                        tvCheck.setVisibility(View.VISIBLE);
                    }
                    newAdsLayout.addView(AdsMarqueeLayout);
                    AdsMarqueeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Utils.isNull(ads.info)) {
                                Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                                intent.putExtra("title", ads.title);
                                intent.putExtra("info", ads.info);
                                startActivity(intent);
                            }

                        }
                    });
                }
                // A copy of the first title is added after the last row, so when doScrow reaches
                // it the jump back to scroll position 0 shows the same text. With 3 announcements
                // of height 40 the layout is 160 high and the jump happens at 120.
                TextView transitionTextView = new TextView(context);//滚动到末尾时衔接首条公告的过渡textview
                transitionTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, textHight));
                transitionTextView.setTextSize(12);
                transitionTextView.setClickable(false);
                transitionTextView.setFocusable(false);
                transitionTextView.setSingleLine(true);
                transitionTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                transitionTextView.setFocusableInTouchMode(false);
                transitionTextView.setGravity(Gravity.CENTER_VERTICAL);
                transitionTextView.setText(announcement.get(0).title);

                newAdsLayout.addView(transitionTextView);
                // Read by DoScrowThread; a count of exactly 1 ends its loop, since one row needs
                // no scrolling.
                adsListlength = announcement.size();
            } else {
                layout_homepage_new_ads.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onGetHomePageDataFailed(String strErrorReason) {
        // The page index is lowered but never below 0, and the network empty view is shown with a
        // retry.
        hideLoading();
        if (curPageIndex > 0) {
            curPageIndex--;
        }

        resetRefreshState();
        showEmptyResMessage(R.string.network_link_error, R.drawable.empty_network, true);
    }

    @Override
    public void showNetError() {
        // The dialog is shown only while the fragment is attached, because getResources needs
        // that; errors are only logged.
        try {
            resetRefreshState();
            if (isAdded()) {
                CommonDialog.getInstance().showDialog(getActivity(), getResources().getString(R.string.network_link_error), null);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onRefreshClick(View v) {
        // The retry from the empty view runs the full non-pull path: cached paint, loader, then
        // request.
        refreshHomePageData(false);
    }

    @Override
    public void addToCart(String skuId) {
        // Guests are sent to login instead; logged-in users add a quantity of 1 through a new
        // CartPresenter, and the result comes to onAdd2CartSuccess or onAdd2CartFail.
        try {
            if (!UserInfoManager.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivityV2.class));
            } else {
                new CartPresenter(this).add2Cart(skuId, 1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onCartSuccess(Cart cart) {

    }

    @Override
    public void onCartFail(String msg) {

    }

    @Override
    public void onAdd2CartSuccess(SimplenessCart resp) {
        try {
            // Shows confirmation and hands the returned cart to CartManager.
            showToast(R.string.add_cart_success);
            CartManager.getInstance().updateCart(resp);//更新cart
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    @Override
    public void onAdd2CartFail(String msg) {
        // A null message shows nothing.
        if (msg != null) {
            try {
                showToast(msg);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    private void resetRefreshState() {
        // Every result callback calls this so the pull-to-refresh indicator stops.
        mPTRListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_top:
                if (mLv_Recommend != null) {
                    // Jumps to at most row 10 before smooth scrolling, so the animation covers at
                    // most 10 rows; from row 50 it jumps to 10 and scrolls 10 rows up.
                    int firstPos = mLv_Recommend.getFirstVisiblePosition();
                    mLv_Recommend.setSelection(firstPos > 10 ? 10 : firstPos);
                    mLv_Recommend.smoothScrollToPosition(0);
                }
                viewReturnTop.setVisibility(View.INVISIBLE);
                break;
            //直采服务
            case R.id.btn_direct_mining:
                // Event ids differ only in their fourth segment, 0 to 3 across the four buttons;
                // without server configuration each button opens its system-param URL under a
                // fixed title.
                BIUtils.collectEvent(getActivity(), "7.12.1" + ".0" + ".0" + ".0");
                if (direct_mining_bean != null) {
                    BIUtils.collectPage(getActivity(), "", direct_mining_bean.url);
                    gotoWebActivity(direct_mining_bean.name, direct_mining_bean.url);
                } else {
                    BIUtils.collectPage(getActivity(), "", Utils.getSystemParams("URL_Global_direct_mining"));
                    gotoWebActivity("服务承诺", Utils.getSystemParams("URL_Global_direct_mining"));
                }
                break;
            //正品保障
            case R.id.btn_genuine:
                BIUtils.collectEvent(getActivity(), "7.12.1" + ".1" + ".0" + ".0");
                if (genuine_bean != null) {
                    BIUtils.collectPage(getActivity(), "", genuine_bean.url);
                    gotoWebActivity(genuine_bean.name, genuine_bean.url);
                } else {
                    BIUtils.collectPage(getActivity(), "", Utils.getSystemParams("URL_Genuine_guarantee"));
                    gotoWebActivity("服务承诺", Utils.getSystemParams("URL_Genuine_guarantee"));
                }
                break;
            //免税销售
            case R.id.btn_duty_free:
                BIUtils.collectEvent(getActivity(), "7.12.1" + ".2" + ".0" + ".0");
                if (duty_free_bean != null) {
                    BIUtils.collectPage(getActivity(), "", duty_free_bean.url);
                    gotoWebActivity(duty_free_bean.name, duty_free_bean.url);
                } else {
                    BIUtils.collectPage(getActivity(), "", Utils.getSystemParams("URL_Free_sale"));
                    gotoWebActivity("服务承诺", Utils.getSystemParams("URL_Free_sale"));
                }
                break;
            //国内销售
            case R.id.btn_customer_service:
                BIUtils.collectEvent(getActivity(), "7.12.1" + ".3" + ".0" + ".0");
                if (customer_service_bean != null) {
                    BIUtils.collectPage(getActivity(), "", customer_service_bean.url);
                    gotoWebActivity(customer_service_bean.name, customer_service_bean.url);
                } else {
                    BIUtils.collectPage(getActivity(), "", Utils.getSystemParams("URL_Domestic_sales"));
                    gotoWebActivity("服务承诺", Utils.getSystemParams("URL_Domestic_sales"));
                }
                break;
            default:
                break;
        }
    }

    private void gotoWebActivity(String title, String url) {
        // A null or empty URL is ignored and nothing opens.
        if (url != null && !("").equals(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    @Override
    public void onLoadMore() {
        // Pre-increment, so the request asks for the page after the last one loaded.
        getNormalProductData(++curPageIndex);
    }

    public void onLoadMoreFinish() {
        // The next three methods pass the paging outcome to the list: no more pages, a failed
        // load, or more pages to come.
        mLv_Recommend.loadMoreOnFinish();
    }

    public void onLoadMoreFail() {
        mLv_Recommend.loadMoreOnFail();
    }

    public void onLoadMoreSuccessWithMore() {
        mLv_Recommend.loadMoreOnSuccessWithMore();
    }

    /**
     * isFisrtIn lets setUserVisibleHint skip its first call; doScrowThreadFlag is the loop
     * condition of DoScrowThread.
     */
    private boolean isFisrtIn = true;
    private boolean doScrowThreadFlag = true;

    private DoScrowThread doScrowThread = null;

    private int adsListlength;

    /**
     * Each pass calls doScrow; at a row boundary it sleeps 2000 ms so the row can be read,
     * otherwise 5 ms, so with 40-pixel rows each change takes about 40 one-pixel steps. Only a
     * count of exactly one announcement ends the loop early.
     */
    class DoScrowThread extends Thread {
        @Override
        public void run() {

            while (doScrowThreadFlag) {
                if (adsListlength == 1) {
                    break;
                }
                if (doScrow()) {
                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtils.logException(e);
                    }
                } else {
                    try {
                        sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtils.logException(e);
                    }
                }
            }
        }
    }

    public boolean doScrow() {
        // Scrolls the announcement strip one pixel and reports whether it has just reached the
        // start of a row.
        boolean flag = false;
        try {
            if (textHight == 0) {
                return flag;
            }
            if (newAdsScrollView == null || newAdsLayout == null) {
                return flag;
            }
            int now = newAdsScrollView.getScrollY();
            // When the view shows the trailing copy, layout height equals textHight plus the
            // scroll, and it jumps to 0; otherwise it moves down one pixel.
            if (newAdsLayout.getHeight() == (textHight + now)) {
                newAdsScrollView.scrollTo(0, 0);
            } else {
                newAdsScrollView.smoothScrollBy(0, 1);
            }
            // True when the scroll sits on a row boundary other than the trailing copy. With
            // textHight 40 and 3 announcements, 0, 40 and 80 return true, while at 120 it resets
            // and returns false.
            if (now % textHight == 0 && now != (newAdsLayout.getHeight() - textHight)) {
                flag = true;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return flag;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag ends the running thread's loop after its current sleep.
        doScrowThreadFlag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread starts on each resume, with the flag set again first so its loop runs.
        doScrowThreadFlag = true;
        doScrowThread = new DoScrowThread();
        doScrowThread.start();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the memory entry is removed; the persisted JSON in Setting remains for the next
        // instance.
        AppInitializer.getAppUtils().remove(cacheFileName);
    }

    private void cleanData() {
        // The posted selection runs after pending layout work, so the list returns to its top once
        // the new rows are in place.
        if (dataArray != null) {
            dataArray.clear();
        }
        mLv_Recommend.post(new Runnable() {
            @Override
            public void run() {
                mLv_Recommend.setSelection(0);
            }
        });
    }


    //得到秒杀第一组商品
    @Override
    public void getSeckillProductFirstGroup() {
        // Empty JSON body; the answer is handled in onHomeSeckillSuccess.
        JsonObject obj = new JsonObject();
        mSecKillPresenter.getHomeSecKillProduct(obj.toString());
    }

    @Override
    public void onSuccess(SecKillProductBean bean) {
        //不处理
    }

    @Override
    public void onFailure(String errMsg, boolean isHandleMyself) {
        //不处理
    }

    @Override
    public void onHomeSeckillSuccess(HomeRecomSeckillBean bean) {
        //更新列表首项的秒杀数据
        try {
            if (bean != null) {
                // The answer's data is a list; the home block shows its first entry.
                HomeSeckillData seckill = bean.data == null || bean.data.isEmpty() ? null : bean.data.get(0);
                // The times arrive as strings; a null or non-numeric value throws, which is caught
                // below and leaves the list unchanged.
                long currentEndTime = seckill == null ? 0 : Long.parseLong(seckill.currentEndTime);
                long nextStartTime = seckill == null ? 0 : Long.parseLong(seckill.nextStartTime);
                if (seckill != null &&
                        (currentEndTime > 0 ||
                                nextStartTime > 0) &&
                        (currentEndTime > 0 ||
                                DateUtils.judgeDateIsTodayOrTomorrow(nextStartTime) != -1)) {
                    HomePageRecommedBaseBean seckillTempBean = new HomePageRecommedBaseBean();
                    seckillTempBean.currentEndTime = currentEndTime;
                    seckillTempBean.nextStartTime = nextStartTime;
                    seckillTempBean.dataType = 0;
                    seckillTempBean.systemDate = seckill.sysDate;
                    seckillTempBean.secKillUrl = seckill.secKillUrl;
                    seckillTempBean.secKillImg = seckill.secKillImg;
                    seckillTempBean.secKillTitle = seckill.secKillTitle;
                    seckillTempBean.imgHeight = seckill.imgHeight;
                    seckillTempBean.imgWidth = seckill.imgWidth;
                    seckillTempBean.isShowFloorName = false;
                    seckillTempBean.isTop = true;
                    mRecmdAdapter.replaceDataList(seckillTempBean, 0);
                } else {
                    mRecmdAdapter.removeDataFromeList(0);
                }
                mRecmdAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onTimeoutFail(String msg) {
        //不处理
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
        // The home data is always reloaded; when ConfigManager records an earlier config failure,
        // the loading config is requested again with sourceType 1 and handled by MyLoadingView.
        refreshHomePageData(true);
        Boolean isFirstGetDataFailure = ConfigManager.getInstance().isFirstGetDataFailure;
        if (isFirstGetDataFailure) {
            LoginPresenter loginPresenter = new LoginPresenter(null);
            loginPresenter.setLoadingView(new MyLoadingView(context));
            JsonObject params = new JsonObject();
            params.addProperty("sourceType", 1);
            loginPresenter.loadingAdRequire(params.toString());
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<AutoLoadListView> refreshView) {
    }

    @Override
    public void onGetNormalProductDataSuccess(NormalProductBean productBean) {
        try {
            // Home data success requests page 1 and each onLoadMore the next page.
            resetRefreshState();
            if (productBean != null && productBean.productsArray != null) {
                // An empty page lowers the index back and marks the end, so the next load-more
                // asks for the same page again.
                if (productBean.productsArray.size() == 0) {
                    curPageIndex--;
                    onLoadMoreFinish();
                } else {
                    ArrayList<HomePageRecommedBaseBean> normalProductDatas = new ArrayList<HomePageRecommedBaseBean>();
                    // Only page 1 gets the divider and floor name "优选单品" on its first item, so the
                    // floor title appears once.
                    boolean isShowTopLayout = 1 == curPageIndex ? true : false;
                    normalProductDatas.addAll(handlerWebData(productBean.productsArray, 5, isShowTopLayout, isShowTopLayout, -1, "优选单品"));
                    mRecmdAdapter.addDataList(normalProductDatas);
                    mRecmdAdapter.notifyDataSetChanged();
                    // A short page ends paging: with pageSize 20, 13 items mark the end while 20
                    // leave more to load.
                    if (productBean.productsArray.size() < pageSize) {
                        onLoadMoreFinish();
                    } else {
                        onLoadMoreSuccessWithMore();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @Override
    public void onGetNormalProductDataFailed(String errMsg) {
        resetRefreshState();
        // The toast shows only for messages longer than one char; the page index is left as it is.
        if (errMsg != null && errMsg.length() > 1) {
            showToast(errMsg);
        }
    }


    /**************************************************************************
     * 立即购买相关 Started
     **************************************************************************/
    @Override
    public void onBuyNowSuccess(ResponseBean bean) {
        // Settlement opens with buy type "direct" only when the response message equals "OK".
        if (bean != null && bean.msg.equals("OK")) {
            Intent intent = new Intent(getActivity(), SettleActivity.class);
            intent.putExtra(SettleActivity.EXTRA_BUY_TYPE, "direct");
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onBuyNowFail(String msg) {
        showToast(msg);
    }

    @Override
    public void buyNow(String skuId) {
        try {
            // Same login gate as addToCart, buying a quantity of 1; the result comes to
            // onBuyNowSuccess or onBuyNowFail.
            if (!UserInfoManager.getInstance().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivityV2.class));
            } else {
                new CartPresenter(this).buyNow(skuId, 1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }
    /**************************************************************************
     * 立即购买相关 End
     **************************************************************************/


    private class MyLoadingView implements ILoadingView {
        /**
         * Receives the loading-config answer requested on pull-to-refresh; success stores it and
         * its failure callbacks set isFirstGetDataFailure so the next pull tries again.
         */
        Context context;
        SharedPreferences mSp;

        private static final String IMG_URL_PATH = "img_url_path";                                  //广告下载页路径

        public static final String AD_STORAGE_PATH = "ad_storage_path";           //广告本地存储路径
        private static final String AD_URL = "ad_url";                                              //广告跳转链接
        private static final String AD_TIME = "ad_time";                                            //广告运行时长


        public MyLoadingView(Context context) {
            this.context = context;
            // Opens the "bbgds" preferences in mode 0, which is Context.MODE_PRIVATE.
            mSp = context.getSharedPreferences("bbgds", 0);
        }

        @Override
        public void loadingSuccess(LoadingAdBean loadingAd) {
            try {
                // Saves each config part that is present, replaces the "LoadingConfigCache" entry
                // with a 3600 lifetime, pushes tabs to the HomeFragment and the host activity,
                // then clears the failure flag.
                if (loadingAd != null && loadingAd.data != null) {

                    //存入BMMS
                    if (loadingAd.data.bmms != null) {
                        ConfigManager.getInstance().setInitBmms(loadingAd.data.bmms);
                    }
                    //存入Global
                    if (loadingAd.data.global != null) {
                        ConfigManager.getInstance().setInitGlobal(loadingAd.data.global);
                    }

                    ConfigManager.getInstance().setUpdate(loadingAd.data.isUpdate);
                    //存入广告打点开关
                    ConfigManager.getInstance().setAdTrakcingSwitch(loadingAd.data.adTrakcingSwitch);
                    //存入 开屏广告缓存
                    AppInitializer.getAppUtils().remove("LoadingConfigCache");
                    AppInitializer.getAppUtils().put("LoadingConfigCache", loadingAd, 3600);

                    // The host activity is cast to TabVosChangeListener; if it is not one, the
                    // cast throws, the error is only logged and the failure flag stays set.
                    if (loadingAd.data.tabVos != null) {
                        ArrayList<LoadingAdBean.TabVos> tabVos = loadingAd.data.tabVos;
                        if (listener != null) {
                            listener.updateTabVos(tabVos);
                        }
                        ((TabVosChangeListener) getActivity()).onTabChangeListener(tabVos);
                    }

                    ConfigManager.getInstance().isFirstGetDataFailure = false;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        @Override
        public void loadingFailure(String msg) {

        }

        @Override
        public void updateAddressSuccess(AddressBean address) {
            // Sets the failure flag again, as do showNetError and showParseError below, so the
            // next pull requests the config once more.
            ConfigManager.getInstance().isFirstGetDataFailure = true;
        }

        @Override
        public void updateAddressFailure(String msg) {

        }

        @Override
        public void showProgress(boolean cancelTouch, String message) {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showToast(int resId) {

        }

        @Override
        public void showToast(String msg) {

        }

        @Override
        public void showNetError() {
            ConfigManager.getInstance().isFirstGetDataFailure = true;
        }

        @Override
        public void showTMessage(String s) {

        }

        @Override
        public void showParseError() {
            ConfigManager.getInstance().isFirstGetDataFailure = true;
        }

        @Override
        public void tokenInvalid() {

        }
    }

    /**
     * Implemented by the host activity to receive the tab list delivered with the loading config.
     */
    public interface TabVosChangeListener {
        void onTabChangeListener(ArrayList<LoadingAdBean.TabVos> tabVos);
    }
}
