/*
 * Shows one non-default home tab. The tab layout is loaded for a tag name, and the screen shows a
 * banner carousel, a navigation grid, an optional baby-profile strip, a list of floors built from
 * tab content, and then pages of recommended products placed two per row. initData creates the
 * loader and refreshData clears the list before asking for the home page. showHomePage, or
 * showHomeError replaying the cached JSON, renders through renderHomePage, which requests the
 * first product page last. showOtherTabProducts appends rows and advances pageIndex, and footer
 * event 1 asks for the next page. Every list item is a HomeBaseBean whose integer dataType picks
 * both its layout in getLayoutRes and its binder in onItemBound, so the two switches must agree.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.home.BabyListContract;
import com.rendanix.global.manager.contract.home.HomeTabContract;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HRCategoryBean;
import com.rendanix.global.manager.bean.homepage.HRProductAdBean;
import com.rendanix.global.manager.bean.homepage.HomeBannerBean;
import com.rendanix.global.manager.bean.homepage.HomeBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.manager.bean.homepage.HomeCatBean;
import com.rendanix.global.manager.bean.homepage.HomeConfigureBean;
import com.rendanix.global.manager.bean.homepage.HomeCountriesBean;
import com.rendanix.global.manager.bean.homepage.HomeInformationBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.HomeVedioBean;
import com.rendanix.global.manager.bean.homepage.NewConfigureVOsBean;
import com.rendanix.global.manager.bean.homepage.OtherTabProductBean;
import com.rendanix.global.manager.bean.homepage.TabContentBean;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;
import com.rendanix.global.manager.request.BabyListLoader;
import com.rendanix.global.manager.request.OtherTabProductLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.baby.BabyArchivesActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.BabyListAdapter;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.CacheKeyUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.ItemLayoutProvider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:其它区域首页
 */
public final class HomeOtherFragment extends HomeFragment implements View.OnClickListener,
        BabyListContract.View2, HomeTabContract.View2,
        OnItemEventListener, ItemLayoutProvider, OnRefreshListener {

    /**
     * The carousel height is the screen width times this ratio. On a 1080 px wide screen,
     * (int)(1080 * 0.5138889) gives 555 px, and initRollPager writes that into the carousel layout
     * params.
     */
    private static final float BANNER_HEIGHT_RATIO = 0.5138889F;
    /**
     * The number of products asked for per page. A returned page with fewer items than this ends
     * paging in showOtherTabProducts, and updateLoadMoreState compares a trailing generalProduct
     * floor against the same count.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The argument key for the tab title. onCreate reads it into pageTitle, which goes into event
     * properties and into NavigationHelper calls.
     */
    private static final String EXTRA_PAGE_TITLE = "extra_page_title";

    /**
     * Inflated in initViews and set as the list header. It holds the carousel, the navigation grid
     * and the baby strip, and showNavConfigures looks up the category/brand tab row inside it on
     * every render.
     */
    private View headerView;
    /**
     * Reset to false by refreshData. The first product row added after that gets the floor name
     * and the isTop flag, and every later row gets neither, so the recommend heading appears once
     * per load.
     */
    private boolean firstFloorShown;
    private RecyclerView recyclerView;
    /**
     * Created only once, in initData. onGlobeReached skips the request while it is null, but
     * registerNetworkReceiver calls it directly, so product paging must not start before initData
     * has run.
     */
    private OtherTabProductLoader homePresenter;
    private ImageView returnToTopView;
    private UnScrollGridView navGrid;

    private RollPagerView rollPagerView;
    /**
     * The main list adapter with a header and a footer. Items are HomeBaseBean subclasses, and the
     * footer state (idle, loading, error) is what shows whether more products can be loaded.
     */
    private HeaderFooterAdapter adapter;
    private MixtureRollAdapter rollPagerAdapter;
    private BaseListAdapter<NewConfigureVOsBean.ConfigureBean> navAdapter;
    /**
     * The tab key read from the arguments. It is passed to both loader requests, to every tracking
     * id and navigation call, and the value "MY" enables the baby-profile features.
     */
    private String tagName;
    /**
     * Derived from tagName in onCreate. showHomePage saves the last successful home page JSON
     * under this key, and showHomeError reads it back.
     */
    private String cacheKey;
    /**
     * Set by the category/brand tab clicks. On the next showNavConfigures call, true makes the
     * grid start with the brand list instead of the category list.
     */
    private boolean brandSelected;

    private TextView babyArchiveText;
    private BabyListAdapter babyAvatarAdapter;
    /**
     * True only when the loading config value "isOpenBabyRecord" equals "1". It is read once in
     * initEmptyLayout and checked again in onStart.
     */
    private boolean babyRecordOpen;
    private ImageView babyMoreIcon;

    /**
     * The history product ids from FooterHistoryManager. They are read in initViews and again on
     * every pull-to-refresh, and sent with every product page request.
     */
    private String channelId;
    /**
     * Created lazily by bindBannerGroup and then reused. Keeping a single instance lets that
     * method remove it from a recycled RecyclerView before adding it again.
     */
    private GridSpacingDecoration normalDecoration;
    /**
     * The 0.5 dp divider decoration used only for tabStyle 6. Like normalDecoration, it is created
     * once and removed before each re-add.
     */
    private GridSpacingDecoration thinDecoration;
    /**
     * The inflated root, kept across onCreateView calls so the same view tree comes back when the
     * fragment view is recreated.
     */
    private View rootView2;

    private String pageTitle;
    private RefreshLoadRecyclerView refreshRecyclerView;
    /**
     * Holds one entry per carousel image, in the same order. A carousel click index reads its
     * navigation data here, so showAdverts clears this list and the roll adapter together.
     */
    private ArrayList<AdvertResult> adverts = new ArrayList<>();
    /**
     * The next product page to request, starting at 1. showOtherTabProducts increments it and
     * undoes the increment when a page comes back empty, and refreshData, showHomePage and
     * showHomeError put it back to 1.
     */
    private int pageIndex = 1;
    /**
     * The floor name given to every product row. It is shown only on the first row after a
     * refresh.
     */
    private String recommendTitle = "为你推荐";
    /**
     * Set from the size of the last product page. onItemEvent checks it before asking for another
     * page.
     */
    private boolean hasMore = true;
    /**
     * Passed to babyAvatarAdapter when it is built. This code clears and refills it in place and
     * then notifies that adapter.
     */
    private List<BabyBean> babyList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment. onDestroy removes all of its
     * pending callbacks and messages.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * The values go into the arguments bundle so they are restored when the system recreates the
     * fragment. onCreate reads the title and the tag name back.
     */
    public static HomeOtherFragment newInstance(String title, String tagName, String pagerIndex) {
        HomeOtherFragment instance = new HomeOtherFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE_TITLE, title);
        bundle.putString("tagName", tagName);
        bundle.putString("tagIndex", pagerIndex);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Same as newInstance, with the pager index fixed at "1".
     */
    public static HomeOtherFragment newDefaultInstance(String title, String tagName) {
        return newInstance(title, tagName, "1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, pageTitle, tagName and cacheKey stay null, and every later request
        // and tracking call then uses a null tag.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageTitle = bundle.getString(EXTRA_PAGE_TITLE);
            tagName = bundle.getString("tagName");
            cacheKey = CacheKeyUtils.getCacheKey(tagName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once. Later calls return the same root, so views found in initViews and
        // the adapters tied to them stay valid.
        if (rootView2 == null) {
            rootView2 = inflater.inflate(R.layout.fragment_home_other, container, false);
        }
        // A view can have only one parent, and returning a root still attached to its previous
        // container would make the framework throw when it adds the view. The root is detached
        // first for that reason.
        ViewGroup parent = (ViewGroup) rootView2.getParent();
        if (parent != null) {
            parent.removeView(rootView2);
        }
        return rootView2;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {

        // The header must exist before the three init helpers run, because each of them finds its
        // views inside headerView.
        headerView = layoutInflater.inflate(R.layout.header_home_other_new, null);
        initRollPager();

        initNavGrid(headerView);
        initEmptyLayout(headerView);

        returnToTopView = (ImageView) view.findViewById(R.id.return_to_top);
        returnToTopView.setOnClickListener(this);
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);

        // Inside HomeContainActivity the list fills its parent. In any other host it is pushed
        // down by 114 dp.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshRecyclerView.getLayoutParams();

        if (getActivity() instanceof HomeContainActivity) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, (int) ScreenUtils.dp2px(114), 0, 0);
        }

        refreshRecyclerView.setLayoutParams(layoutParams);

        refreshRecyclerView.setup(this, true, false);
        recyclerView = refreshRecyclerView.getRecyclerView();

        // Adds up the vertical scroll distance and shows the return-to-top button once that total
        // reaches one screen height. For example, on a 1920 px screen, two 1000 px scrolls give
        // 2000 and make it visible. RecyclerView reports dy of 0 after a layout pass, and that
        // resets the total.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int scrollOffset = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy == 0) {
                    scrollOffset = 0;
                } else {
                    scrollOffset += dy;
                }
                HomeOtherFragment.this.returnToTopView.setVisibility(scrollOffset < ScreenUtils.getScreenHeight() ? View.GONE : View.VISIBLE);
            }

        });

        // Animations are turned off with a null animator, so clearing and refilling the whole list
        // does not animate every row.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // Passing this fragment as the provider makes getLayoutRes and onItemBound decide the
        // layout and the binding for each row.
        adapter = new HeaderFooterAdapter(activity, this);
        adapter.setItemListener(this, true, false, false);
        // The header (carousel, grid, baby strip) sits above all data items and is not counted in
        // the data size.
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        // The adapter has just been created and holds no data, so the empty message shows until
        // the first page arrives and renderHomePage hides it.
        if (adapter == null || adapter.getDataSize() == 0) {
            showEmptyMessageWithImage(ResUtils.getString(R.string.tools_no_data), R.mipmap.tools_empty_nodata, true);
        }

        // Captured before initData runs, so the first product request already carries the browsing
        // history ids.
        channelId = FooterHistoryManager.getInstance().getHistoryProductIds();
    }

    private void initEmptyLayout(View headerView) {
        // Only the config value "1" turns baby records on. A missing value or any other value
        // keeps them off.
        this.babyRecordOpen = "1".equals(LoadingConfigManager.getConfigValue("isOpenBabyRecord"));

        // The baby strip is visible only on the "MY" tab with baby records turned on. Otherwise it
        // is hidden, but the views below are still set up.
        if ("MY".equals(tagName) && this.babyRecordOpen) {
            headerView.findViewById(R.id.home_other_baby_list).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.home_other_baby_list).setVisibility(View.GONE);
        }
        babyArchiveText = (TextView) headerView.findViewById(R.id.home_other_baby_archivers);
        babyMoreIcon = (ImageView) headerView.findViewById(R.id.home_other_baby_more);
        // The click is routed through onClick into fetchHomeData.
        babyArchiveText.setOnClickListener(this);//查看宝贝档案
        RecyclerView recyclerViewAvatar = (RecyclerView) headerView.findViewById(R.id.baby_avatar_recyclerview);
        // The avatar list scrolls sideways, one avatar per item, over the babyList data.
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewAvatar.setLayoutManager(layoutManager);
        babyAvatarAdapter = new BabyListAdapter(activity, babyList);
        recyclerViewAvatar.setAdapter(babyAvatarAdapter);
    }

    private void initNavGrid(View view) {
        navGrid = (UnScrollGridView) view.findViewById(R.id.home_intro_gridview);

        // Each grid cell shows a 50 dp square image and the item name.
        navAdapter = new BaseListAdapter<NewConfigureVOsBean.ConfigureBean>(context, R.layout.item_home_menu4) {
            @Override
            public void convert(CommonViewHolder helper, NewConfigureVOsBean.ConfigureBean item, int itemPosition) {
                int imageWidthHeight = ScreenUtils.dp2px(50);
                ImageUtils.ImageLoader.loadResizedImage((SimpleDraweeView) helper.findView(R.id.item_img), item.img, imageWidthHeight, imageWidthHeight);
                helper.setText2(R.id.item_name, item.name);
            }
        };
        navGrid.setAdapter(navAdapter);
        // pointType picks the destination: "1" opens a web page, "2" runs a category search and
        // "3" opens brand aggregation. Any other value opens nothing but still sends the two
        // analytics events below. Positions are reported 1-based.
        navGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewConfigureVOsBean.ConfigureBean configure = (NewConfigureVOsBean.ConfigureBean) navAdapter.getItem(position);
                // Returns before any tracking, so a null item or a null pointType produces no
                // event at all.
                if (configure == null || configure.pointType == null) {
                    return;
                }
                // For example, tag "MY" and bpmAdId "12" give "MY_newConfigureVOs:12".
                String bpmAdId = tagName + "_" + "newConfigureVOs" + ":" + configure.bpmAdId;
                switch (configure.pointType) {
                    case "1":
                        openWebPage(configure.name, configure.url, tagName);
                        trackGoodsClick(configure.url, "7.", bpmAdId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                    case "2":
                        openSearchByCategoryName(configure.catId, configure.name, tagName);
                        trackCategoryClick(configure.catId, "7.", bpmAdId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                    case "3":
                        openBrandAggregation(configure.brandId, configure.name, tagName);
                        trackSearchBrandClick(configure.brandId, "7.", bpmAdId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                }

                // Sent for every click that passes the null check, whatever the pointType.
                String eventId = "1_17_1";
                Analytics.onEventWithTabId(activity, eventId, bpmAdId);
                // The item name and the tab title go under two fixed property keys. A
                // JSONException is only printed and the event is skipped.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("内容", configure.name);
                    properties.put("所属页面", pageTitle);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.navItemClick, properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The loader is created only on the first call, so repeated initData calls reuse it.
        // refreshData(false) then shows the loading overlay.
        if (homePresenter == null) {
            homePresenter = new OtherTabProductLoader(context, this, lifecycleBinder);
        }
        refreshData(false);
    }

    private void initRollPager() {
        rollPagerView = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rollPagerView.getLayoutParams();
        // The height follows the screen width times BANNER_HEIGHT_RATIO, so the carousel keeps the
        // same aspect ratio on every device.
        int height = (int) (ScreenUtils.getScreenWidth() * BANNER_HEIGHT_RATIO);
        layoutParams.height = height;
        rollPagerView.setLayoutParams(layoutParams);
        rollPagerAdapter = new MixtureRollAdapter(rollPagerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup container, int position, Object item) {
                View view = layoutInflater.inflate(R.layout.item_video_banner, null);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.item_banner_img);
                // The image is decoded at screen width by 165 dp. That size is separate from the
                // ratio-based height of the container.
                ImageUtils.ImageLoader.loadResizedImage(imageView, (String) item, ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(165));
                view.findViewById(R.id.item_banner_play).setVisibility(View.GONE);
                return view;
            }
        });
        rollPagerView.setAdapter(rollPagerAdapter);
        rollPagerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index is checked against adverts, so a click on a page with no matching
                // entry does nothing.
                if (position < adverts.size()) {
                    AdvertResult ad = adverts.get(position);
                    // A seckill ad opens the seckill detail with its product and activity ids. Any
                    // other ad is routed by NavigationHelper using pointType and the copied
                    // fields, with position + 1 as the 1-based slot.
                    if (ad.secKill) {
                        IntentHelper.startSeckillDetail(context, ad.productId, ad.activityId);
                    } else {
                        NavigationHelper.navigateByType(context, tagName, "chars", position + 1, ad.pointType, ad.adUrl, ad.adName, ad.isNav, ad.searchWords, ad.productId, "", ad.bpmAdId, ad.shopId, ad.physicalShop, ad.subcatId, ad.catId, ad.brandId, pageTitle);
                    }
                    // A banner click event with the ad name and the tab title is sent for both
                    // routes.
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("内容", ad.adName);
                        properties.put("所属页面", pageTitle);
                        EventReporter.getInstance().onEventWithParams(context, EventNames.bannerClick, properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The page indicator dots use white for the current page and the uncheck color for the
        // rest.
        rollPagerView.setHintView(new ColorPointHintView(context, ResUtils.getColor2(R.color.white), ResUtils.getColor2(R.color.banner_dot_uncheck)));
    }

    private void showAdverts(HomePageBean.CharVoBean charVO) {
        // A missing carousel block hides the carousel. The old adverts stay in memory but cannot
        // be seen.
        if (charVO == null){
            rollPagerView.setVisibility(View.GONE);
            return;
        }
        ArrayList<HomePageBean.SlidAdv> slidAdvs = charVO.list;
        // A null or empty slide list also hides the carousel. Only a list with items clears the
        // old data and rebuilds it.
        if (slidAdvs != null && slidAdvs.size() > 0) {
            adverts.clear();
            rollPagerAdapter.clearItems();
            for (HomePageBean.SlidAdv slidAdv : slidAdvs) {
                AdvertResult advertResult = new AdvertResult();
                advertResult.bpmAdId = slidAdv.bpmAdId;
                // newAdImg is used when present and adImg otherwise, and both are passed through
                // UrlUtils.formatUrl.
                if (TextUtils.isEmpty(slidAdv.newAdImg)) {
                    advertResult.image = UrlUtils.formatUrl(slidAdv.adImg);
                } else {
                    advertResult.image = UrlUtils.formatUrl(slidAdv.newAdImg);
                }
                // A URL of 2 characters or fewer, such as "#", is not copied, so adUrl keeps its
                // default.
                if (!TextUtils.isEmpty(slidAdv.adUrl) && slidAdv.adUrl.length() > 2) {
                    advertResult.adUrl = UrlUtils.formatUrl(slidAdv.adUrl);
                }
                if (!TextUtils.isEmpty(slidAdv.productId)) {
                    advertResult.productId = slidAdv.productId;
                }
                // A name of a single character is not copied either, so adName keeps its default.
                if (!TextUtils.isEmpty(slidAdv.adName) && slidAdv.adName.length() > 1) {
                    advertResult.adName = slidAdv.adName;
                }
                if (!TextUtils.isEmpty(slidAdv.pointType)) {
                    advertResult.pointType = slidAdv.pointType;
                }
                if (!TextUtils.isEmpty(slidAdv.searchWords)) {
                    advertResult.searchWords = slidAdv.searchWords;
                }
                if (!TextUtils.isEmpty(slidAdv.isNav)) {
                    // "1" becomes true and any other non-empty value becomes false. An empty value
                    // leaves the default.
                    advertResult.isNav = "1".equals(slidAdv.isNav);
                }

                if (!NavigationHelper.isEmptyObject(Boolean.valueOf(slidAdv.secKill))) {
                    advertResult.secKill = slidAdv.secKill;
                }

                if (!TextUtils.isEmpty(slidAdv.activityId)) {
                    advertResult.activityId = slidAdv.activityId;
                }

                if (!TextUtils.isEmpty(slidAdv.shopId)) {
                    advertResult.shopId = slidAdv.shopId;
                }

                // Copied with no emptiness check, unlike the string fields around it.
                advertResult.physicalShop = slidAdv.physicalShop;

                if (!TextUtils.isEmpty(slidAdv.catId)) {
                    advertResult.catId = slidAdv.catId;
                }

                if (!TextUtils.isEmpty(slidAdv.brandId)) {
                    advertResult.brandId = slidAdv.brandId;
                }

                if (!TextUtils.isEmpty(slidAdv.subcatId)) {
                    advertResult.subcatId = slidAdv.subcatId;
                }

                adverts.add(advertResult);
                rollPagerAdapter.addItem(advertResult.image);
            }

            // With a single ad, autoplay is paused so the carousel does not keep switching to the
            // same page.
            if (adverts.size() == 1) {
                if (rollPagerView.isPlaying()) {
                    rollPagerView.pause();
                }
            }
            // Selecting page 0 moves the view and its indicator back to the first of the new ads.
            if (adverts.size() > 0) {
                rollPagerView.setVisibility(View.VISIBLE);
                rollPagerView.onPageSelected(0);
            } else {
                rollPagerView.setVisibility(View.GONE);
            }
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on first load, on retry and on pull-to-refresh. It resets paging, clears all floors
     * and products, and then asks for the home page. Pull-to-refresh passes true so no loading
     * overlay is shown over its own indicator.
     */
    public void refreshData(boolean fromRefresh) {
        firstFloorShown = false;
        pageIndex = 1;
        if (adapter != null) {
            adapter.clear();//清除数据
        }
        // Set back to true so the first page after a reload is always allowed.
        // showOtherTabProducts corrects it from the page size.
        hasMore = true;
        if (!fromRefresh) {
            showLoading(true, "");
        }
        onGlobeReached();
    }

    /**
     * Asks for the tab layout. The result comes back in showHomePage or showHomeError. Before
     * initData has created the loader, this does nothing.
     */
    private void onGlobeReached() {
        if (homePresenter != null) {
            homePresenter.loadHomePage(tagName);
        }
    }

    /**
     * Asks for product page pageIndex with PAGE_SIZE items, the history ids and the tag. Results
     * are appended by showOtherTabProducts.
     */
    private void registerNetworkReceiver() {
        homePresenter.loadOtherTabProducts(pageIndex, PAGE_SIZE, channelId, tagName);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before the switch, so one burst opens at most one
        // screen.
        if (NavigationHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.home_other_baby_archivers:
                //查看宝贝档案
                fetchHomeData();
                break;
            // A user who is not logged in is sent to login. A logged-in user opens the archives
            // screen with fragment flag 1.
            case R.id.home_other_add_baby:
                //添加宝贝信息
                if (!UserManager.getInstance().isLoggedIn()){
                    Intent intent = new Intent(activity, LoginActivityV2.class);
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, BabyArchivesActivity.class);
                    intent.putExtra("fragment_flag", 1);
                    activity.startActivity(intent);
                }
                break;
            // Opens the profile of the first baby in babyList, if there is one.
            case R.id.line_home_other_one_baby:
                //宝贝档案
                selectTab(1);
                break;
            case R.id.return_to_top:
                // Jumps straight to the top without animation. The scroll listener then hides the
                // button on the next scroll event.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
        }
    }

    private void selectTab(int position) {
        // position is 1-based. For example, position 1 needs at least one baby and opens index 0.
        // With an empty list, nothing opens.
        if (babyList.size() > position - 1) {
            Intent intent = new Intent(activity, BabyArchivesActivity.class);
            intent.putExtra("fragment_flag", 2);
            BabyBean baby = babyList.get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("baby", baby);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    private void fetchHomeData() {
        // Three outcomes: login when logged out, the add screen (flag 1) when there are no babies,
        // or the first baby's archive (flag 2).
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            activity.startActivity(intent);
        } else if (babyList.size() == 0) {
            Intent intent = new Intent(activity, BabyArchivesActivity.class);
            intent.putExtra("fragment_flag", 1);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, BabyArchivesActivity.class);
            intent.putExtra("fragment_flag", 2);
            Bundle bundle = new Bundle();
            // Always true here, because the branch above already handled the empty list.
            if (babyList.size() > 0) {
                bundle.putSerializable("baby", babyList.get(0));
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    private void renderHomePage(HomePageBean homePage) {
        // Null data renders nothing and keeps whatever is on screen, including the empty layout.
        if (homePage != null && homePage.data != null) {
            hideEmptyLayout();
            // The old items are removed first so a re-render, such as a cache replay after an
            // error, does not repeat floors.
            if (adapter != null && adapter.getDataSize() > 0) {
                adapter.clear();
            }

            // The order matters. The carousel and grid are header views, the floors are added to
            // the list, and only then is the first product page requested, so products are
            // appended after the floors.
            showAdverts(homePage.data.charVo);
            showNavConfigures(homePage.data.newConfigureVOs);
            renderTabContents(homePage.data.tabContent);
            registerNetworkReceiver();
        }
    }

    /*
    *
    * 首页宫格图标
    * */

    private void showNavConfigures(NewConfigureVOsBean configs) {
        // A missing grid block hides the grid and returns before the tab row and its click
        // listeners are touched.
        if (configs == null) {
            navGrid.setVisibility(View.GONE);
            return;
        }
        navAdapter.clear();
        // Only one list fills the grid, in priority order: categories (unless the user last picked
        // brands), then brands, then the activity list.
        if (configs.cat != null && configs.cat.size() > 0 && !brandSelected) {
            navAdapter.addAll(configs.cat);
        } else if (configs.brand != null && configs.brand.size() > 0) {
            navAdapter.addAll(configs.brand);
        } else if (configs.activite != null && configs.activite.size() > 0) {
            navAdapter.addAll(configs.activite);
        }


        final LinearLayout lineNavigation = (LinearLayout) headerView.findViewById(R.id.line_navigation);
        // The category/brand switch row is shown only when both lists have items. With one list,
        // there is nothing to switch between.
        if (configs.cat != null && configs.brand != null && configs.cat.size() > 0 && configs.brand.size() > 0) {
            lineNavigation.setVisibility(View.VISIBLE);
        } else {
            lineNavigation.setVisibility(View.GONE);
        }

        navGrid.setVisibility(navAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);

        final TextView classListText = (TextView) headerView.findViewById(R.id.tv_sort);
        final TextView brandListText = (TextView) headerView.findViewById(R.id.tv_brand);
        final View classListDriver = headerView.findViewById(R.id.sort_driver);
        final View brandListDriver = headerView.findViewById(R.id.brand_driver);
        // The listeners are set again on every render and capture this render's configs, so a tab
        // click always shows the latest lists.
        classListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the grid with categories, marks the category tab red and bold with its
                // underline, and clears brandSelected so later renders start with categories.
                navAdapter.clear();
                navAdapter.addAll(configs.cat);
                classListText.setTextColor(ResUtils.getColor2(R.color.theme_red));
                classListText.getPaint().setFakeBoldText(true);

                brandListText.setTextColor(ResUtils.getColor2(R.color.color_3));
                brandListText.getPaint().setFakeBoldText(false);

                classListDriver.setVisibility(View.VISIBLE);
                brandListDriver.setVisibility(View.INVISIBLE);

                brandSelected = false;
            }
        });

        brandListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror of the category click: brands go into the grid, the brand tab is
                // highlighted, and brandSelected is set so later renders start with brands.
                navAdapter.clear();
                navAdapter.addAll(configs.brand);

                brandListText.setTextColor(ResUtils.getColor2(R.color.theme_red));
                classListText.setTextColor(ResUtils.getColor2(R.color.color_3));

                classListText.getPaint().setFakeBoldText(false);
                brandListText.getPaint().setFakeBoldText(true);

                classListDriver.setVisibility(View.INVISIBLE);
                brandListDriver.setVisibility(View.VISIBLE);
                brandSelected = true;
            }
        });


    }

    /**
     * Turns each content block with a non-empty list into list items. subtabType selects the bean
     * type and the dataType code, and unknown types are skipped. Each list is converted back to
     * JSON text with toString and parsed with a Gson TypeToken. Every item takes its floor title
     * from subtabTitle and shows it only when titleShow is 1. position counts from 1 inside each
     * floor.
     */
    private void renderTabContents(ArrayList<TabContentBean> tabContents) {
        if (tabContents != null && tabContents.size() > 0) {
            // The footer state is set from the last block before the floors are added.
            updateLoadMoreState(tabContents);
            Gson gson = new Gson();
            for (TabContentBean tabContentItem : tabContents) {
                if (tabContentItem.list != null && tabContentItem.list.size() > 0) {

                    // Each category becomes its own row with dataType 8.
                    if ("catListAd".equals(tabContentItem.subtabType)) {
                        //类目集合
                        ArrayList<HRCategoryBean> categoryBeans = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HRCategoryBean>>() {
                        }.getType());
                        if (categoryBeans != null && categoryBeans.size() > 0) {
                            int position = 1;
                            for (HRCategoryBean category : categoryBeans) {
                                category.dataType = 8;
                                category.isShowFloorName = tabContentItem.titleShow == 1;
                                category.floorName = tabContentItem.subtabTitle;
                                category.position = position;
                                category.subtab = tabContentItem.subtab;
                                adapter.addItem(category);
                                position++;
                            }
                        }
                    } else if ("brandListAd".equals(tabContentItem.subtabType)) {
                        //品牌集合
                        ArrayList<HomeBrandBean> brands = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBrandBean>>() {
                        }.getType());
                        if (brands != null && brands.size() > 0) {
                            int position = 1;
                            for (HomeBrandBean brand : brands) {
                                brand.dataType = 9;
                                brand.isShowFloorName = tabContentItem.titleShow == 1;
                                brand.floorName = tabContentItem.subtabTitle;
                                brand.position = position;
                                brand.subtab = tabContentItem.subtab;
                                adapter.addItem(brand);
                                position++;
                            }
                        }
                    } else if ("generalAd".equals(tabContentItem.subtabType)) {
                        // With tabStyle 0, "generalAd_16" is grouped into one row with dataType 19
                        // only when it has at least 4 banners, so 3 banners add nothing. Other
                        // subtabs add one row per banner with dataType 1.
                        if (tabContentItem.tabStyle == 0) {
                            if ("generalAd_16".equals(tabContentItem.subtab)) {
                                ArrayList<HomeBannerBean> banners = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                                }.getType());
                                if (banners != null && banners.size() >= 4) {
                                    HomeBannerBean bannerBean = new HomeBannerBean();
                                    bannerBean.dataType = 19;
                                    bannerBean.isShowFloorName = tabContentItem.titleShow == 1;
                                    bannerBean.floorName = tabContentItem.subtabTitle;
                                    bannerBean.isTop = true;
                                    bannerBean.position = 1;
                                    bannerBean.subtab = tabContentItem.subtab;
                                    bannerBean.list = banners;
                                    adapter.addItem(bannerBean);
                                }
                            } else {
                                ArrayList<HomeBannerBean> banners = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                                }.getType());
                                if (banners != null && banners.size() > 0) {
                                    int position = 1;
                                    for (HomeBannerBean banner : banners) {
                                        banner.dataType = 1;
                                        banner.isShowFloorName = tabContentItem.titleShow == 1;
                                        banner.floorName = tabContentItem.subtabTitle;
                                        banner.isTop = true;
                                        banner.position = position;
                                        banner.subtab = tabContentItem.subtab;
                                        adapter.addItem(banner);
                                        position++;
                                    }
                                }
                            }
                        } else {
                            // A non-zero tabStyle turns the whole block into one row with dataType
                            // 32. That row carries tabStyle so bindBannerGroup can pick the
                            // columns and image height.
                            ArrayList<HomeBannerBean> banners = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                            }.getType());
                            if (banners != null) {
                                HomeBannerBean bannerBean = new HomeBannerBean();
                                bannerBean.dataType = 32;
                                bannerBean.isShowFloorName = tabContentItem.titleShow == 1;
                                bannerBean.floorName = tabContentItem.subtabTitle;
                                bannerBean.isTop = true;
                                bannerBean.position = 1;
                                bannerBean.subtab = tabContentItem.subtab;
                                bannerBean.list = banners;
                                bannerBean.tabStyle = tabContentItem.tabStyle;
                                adapter.addItem(bannerBean);
                            }
                        }

                    } else if ("generalAdOne".equals(tabContentItem.subtabType)) {
                        ArrayList<HomeBannerBean> banners = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                        }.getType());
                        if (banners != null && banners.size() > 0) {
                            int position = 1;
                            for (HomeBannerBean banner : banners) {
                                banner.dataType = 10;
                                banner.isShowFloorName = tabContentItem.titleShow == 1;
                                banner.floorName = tabContentItem.subtabTitle;
                                banner.position = position;
                                banner.subtab = tabContentItem.subtab;
                                adapter.addItem(banner);
                                position++;
                            }
                        }
                    } else if ("generalAdTwo".equals(tabContentItem.subtabType)) {
                        ArrayList<HomeBannerBean> banners = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                        }.getType());
                        if (banners != null && banners.size() > 0) {
                            int position = 1;
                            for (HomeBannerBean banner : banners) {
                                banner.dataType = 11;
                                banner.isShowFloorName = tabContentItem.titleShow == 1;
                                banner.floorName = tabContentItem.subtabTitle;
                                banner.position = position;
                                banner.subtab = tabContentItem.subtab;
                                adapter.addItem(banner);
                                position++;
                            }
                        }
                    } else if ("productListAd".equals(tabContentItem.subtabType)) {
                        //商品集合
                        ArrayList<HRProductAdBean> products = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HRProductAdBean>>() {
                        }.getType());
                        if (products != null && products.size() > 0) {
                            int position = 1;
                            for (HRProductAdBean product : products) {
                                product.dataType = 6;
                                product.isShowFloorName = tabContentItem.titleShow == 1;
                                product.floorName = tabContentItem.subtabTitle;
                                product.position = position;
                                product.subtab = tabContentItem.subtab;
                                adapter.addItem(product);
                                position++;
                            }
                        }
                    } else if ("mainAd".equals(tabContentItem.subtabType)) {
                        //主banner
                        ArrayList<HomeBannerBean> mainBanners = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                        }.getType());
                        if (mainBanners != null && mainBanners.size() > 0) {
                            int position = 1;
                            for (HomeBannerBean banner : mainBanners) {
                                banner.dataType = 2;
                                banner.isTop = true;
                                banner.isShowFloorName = tabContentItem.titleShow == 1;
                                banner.floorName = tabContentItem.subtabTitle;
                                banner.position = position;
                                banner.subtab = tabContentItem.subtab;
                                adapter.addItem(banner);
                                position++;
                            }
                        }
                    } else if ("country".equals(tabContentItem.subtabType)) {
                        //国家集合
                        ArrayList<HomeCountriesBean> countries = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeCountriesBean>>() {
                        }.getType());

                        if (countries != null && countries.size() > 0) {
                            int position = 1;
                            for (HomeCountriesBean country : countries) {
                                country.dataType = 5;
                                country.isShowFloorName = tabContentItem.titleShow == 1;
                                country.floorName = tabContentItem.subtabTitle;
                                country.position = position;
                                country.subtab = tabContentItem.subtab;
                                adapter.addItem(country);
                                position++;
                            }
                        }
                    } else if ("communityRecommend".equals(tabContentItem.subtabType)) {//社区推荐
                        ArrayList<ComRecommendJsonBean.ComRecommend> recommends = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<ComRecommendJsonBean.ComRecommend>>() {
                        }.getType());
                        if (recommends != null && recommends.size() > 0) {
                            HomeVedioBean homeVedioBean = new HomeVedioBean();
                            homeVedioBean.dataType = 7;
                            homeVedioBean.floorName = tabContentItem.subtabTitle;
                            homeVedioBean.isShowFloorName = tabContentItem.titleShow == 1;
                            homeVedioBean.list = recommends;
                            homeVedioBean.subtab = tabContentItem.subtab;
                            adapter.addItem(homeVedioBean);
                        }
                    } else if ("productCat".equals(tabContentItem.subtabType)) {
                        ArrayList<HomeCatBean> catBeans = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeCatBean>>() {
                        }.getType());
                        if (catBeans != null && catBeans.size() > 0) {
                            HomeCatBean catBean = new HomeCatBean();
                            catBean.dataType = 20;
                            catBean.isShowFloorName = tabContentItem.titleShow == 1;
                            catBean.floorName = tabContentItem.subtabTitle;
                            catBean.isTop = true;
                            catBean.position = 1;
                            catBean.subtab = tabContentItem.subtab;
                            catBean.catList = catBeans;
                            adapter.addItem(catBean);
                        }
                    } else if ("groupImg".equals(tabContentItem.subtabType)) {
                        //图片集合
                        int dataType = 15;
                        if ("groupImg_1".equals(tabContentItem.subtab)) {
                            dataType = 15;
                        } else if ("groupImg_2".equals(tabContentItem.subtab)) {
                            dataType = 16;
                        } else if ("groupImg_3".equals(tabContentItem.subtab)) {
                            dataType = 17;
                        }
                        ArrayList<HomeBannerBean> banners = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                        }.getType());
                        int position = 1;
                        for (HomeBannerBean banner : banners) {
                            banner.dataType = dataType;
                            banner.floorName = tabContentItem.subtabTitle;
                            banner.isShowFloorName = tabContentItem.titleShow == 1;
                            // isTop is true only when this is the very first item in the list.
                            banner.isTop = adapter.getDataSize() == 0 ? true : false;
                            banner.subtab = tabContentItem.subtab;
                            banner.position = position;
                            adapter.addItem(banner);
                            position++;
                        }
                    } else if ("articleAd".equals(tabContentItem.subtabType)) {//图文资讯
                        ArrayList<HomeInformationBean.ListBean> list = gson.fromJson(tabContentItem.list.toString(), new TypeToken<List<HomeInformationBean.ListBean>>() {
                        }.getType());

                        HomeInformationBean.ListBean listBean = new HomeInformationBean.ListBean();
                        listBean.dataType = 31;
                        listBean.floorName = tabContentItem.subtabTitle;
                        listBean.isShowFloorName = tabContentItem.titleShow == 1;
                        listBean.isTop = adapter.getDataSize() == 0 ? true : false;
                        listBean.subtab = tabContentItem.subtab;
                        listBean.list = list;
                        adapter.addItem(listBean);
                    }
                }
            }
        }
    }

    /**
     * Looks only at the last content block. A "generalProduct" block with at least PAGE_SIZE items
     * sets the footer to idle, for example 20 items. A shorter block, for example 12 items, or any
     * other block type sets the error (end) footer.
     */
    private void updateLoadMoreState(ArrayList<TabContentBean> tabContents) {
        TabContentBean contentItem = tabContents.get(tabContents.size() - 1);
        Gson gson = new Gson();
        if ("generalProduct".equals(contentItem.subtabType)) {
            ArrayList<HomeProductBean> productBeens = gson.fromJson(contentItem.list.toString(), new TypeToken<List<HomeProductBean>>() {
            }.getType());
            if (productBeens != null && productBeens.size() >= PAGE_SIZE) {
                adapter.showFooterIdle();
            } else {
                adapter.showFooterError();
            }
        } else {
            adapter.showFooterError();
        }
    }

    /**
     * Stops the refresh and loading indicators and resets pageIndex. It renders and caches only
     * when configures, slid or tabContent has items. Otherwise it shows the no-data empty state.
     */
    @Override
    public void showHomePage(HomePageBean homePage) {
        showDefaultSearchHint();
        hideLoading();
        hideEmptyLayout();
        this.pageIndex = 1;
        if (homePage != null && homePage.data != null && ((homePage.data.configures != null && homePage.data.configures.size() != 0) || (homePage.data.slid != null && homePage.data.slid.size() != 0) || (homePage.data.tabContent != null && homePage.data.tabContent.size() != 0))) {
            if (homePage.data != null) {
                renderHomePage(homePage);
                // The response is saved as JSON under cacheKey, for showHomeError to replay later.
                AppInitializer.getAppUtils().saveCache(this.cacheKey, GsonUtils.toJson2(homePage));
            }
        } else {
            showEmptyResMessage(R.string.no_data_now, R.mipmap.tools_empty_nodata, true);
        }

    }

    /**
     * Falls back to the last cached home page for this tag. With no cache, it shows the no-network
     * empty state. A cached page renders like a live one, including the product request at the end
     * of renderHomePage.
     */
    @Override
    public void showHomeError(String msg) {
        hideLoading();
        showDefaultSearchHint();
        this.pageIndex = 1;
        String json = AppInitializer.getAppUtils().getCache(this.cacheKey);
        if (TextUtils.isEmpty(json)) {
            showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
        } else {
            Object object = GsonUtils.fromJson2(json, HomePageBean.class);
            // A cache that cannot be parsed is ignored, so the screen keeps its current state.
            if (object != null && (object instanceof HomePageBean)) {
                renderHomePage((HomePageBean) object);
            }

        }
    }

    @Override
    public void showOtherTabProducts(OtherTabProductBean product) {
        try {
            //刷新结束
            showDefaultSearchHint();
            // The page counter moves forward before the response is checked. A null response
            // leaves it advanced, and an empty list undoes the step.
            pageIndex++;
            if (product == null || product.dataList == null) {
                adapter.showFooterError();
                return;
            }
            // An empty page keeps pageIndex where it was, so a later load-more asks for the same
            // page again.
            if (product.dataList.size() == 0) {
                pageIndex--;
                adapter.showFooterError();
            } else {

                int byCount = product.dataList.size();
                // Each pass takes two products, because i is also increased inside the loop. For
                // example, 5 products give rows (0,1), (2,3) and (4), which is 3 rows of dataType
                // 4.
                for (int i = 0; i < byCount; i++) {
                    DoubleProductBean doubleProductBean = new DoubleProductBean();
                    doubleProductBean.dataType = 4;
                    // Only the first row since refreshData shows the recommend heading and is
                    // marked top.
                    if (!firstFloorShown) {
                        firstFloorShown = true;
                        doubleProductBean.isShowFloorName = true;
                        doubleProductBean.isTop = true;
                    } else {
                        doubleProductBean.isShowFloorName = false;
                        doubleProductBean.isTop = false;
                    }
                    doubleProductBean.floorName = recommendTitle;
                    // The row's subtab comes from the first product of the pair.
                    if (product.dataList.get(i) != null){
                        doubleProductBean.subtab = product.dataList.get(i).subtab;
                    }
                    doubleProductBean.position = 1;
                    // 每行放两件商品
                    doubleProductBean.list.add(product.dataList.get(i++));
                    if (i < byCount) {
                        doubleProductBean.list.add(product.dataList.get(i));
                    }
                    adapter.addItem(doubleProductBean);
                }
                // A short page ends paging. For example, 12 items with PAGE_SIZE 20 set hasMore to
                // false and show the end footer, while exactly 20 keep loading enabled.
                if (byCount < PAGE_SIZE) {
                    hasMore = false;
                    adapter.showFooterError();
                } else {
                    hasMore = true;
                    adapter.showFooterIdle();
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
    }

    @Override
    public void showTabError(String msg) {
        // Only stops the loading and refresh indicators. The footer and pageIndex are left as they
        // were.
        hideLoading();
        showDefaultSearchHint();
    }


    private void showDefaultSearchHint() {
        // Ends the pull-to-refresh animation. It is called from every home and product callback.
        refreshRecyclerView.finishRefresh();
    }

    @Override
    public void onRefreshClick(View view) {
        // The retry from the empty layout reloads with the loading overlay, just like the first
        // load.
        refreshData(false);
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int dataType) {
        // Picks the binder from the item's own dataType, which must match the layout chosen in
        // getLayoutRes for the same item. A dataType without a case here gets no binding.
        HomeBaseBean baseBean = (HomeBaseBean) adapter.getItem(position);
        if (baseBean != null) {
            switch (baseBean.dataType) {
                case 1:
                    bindBannerSingle(holder, (HomeBannerBean) baseBean, position, tagName, pageTitle);
                    break;
                case 2:
                    bindBannerSingle(holder, (HomeBannerBean) baseBean, position, tagName, pageTitle);
                    break;

                case 4:
                    bindDoubleProduct(holder, (DoubleProductBean) baseBean, position, tagName, pageTitle);
                    break;
                case 5:
                    bindCountries(holder, (HomeCountriesBean) baseBean, tagName);
                    break;
                case 6:
                    bindProductAd(holder, (HRProductAdBean) baseBean, tagName, pageTitle);
                    break;
                case 8:
                    bindCategory(holder, (HRCategoryBean) baseBean, tagName, pageTitle);
                    break;
                case 26:
                    bindConfigureGroup(holder, (HomeConfigureBean) baseBean);
                    break;
                case 9:
                    bindBrand(holder, (HomeBrandBean) baseBean, tagName);
                    break;
                case 10:
                    bindBannerSingle(holder, (HomeBannerBean) baseBean, position, tagName, pageTitle);
                    break;
                case 11:
                    bindBannerList(holder, (HomeBannerBean) baseBean, tagName);
                    break;
                case 20:
                    bindCatGroup(holder, (HomeCatBean) baseBean);
                    break;
                case 15:
                    bindBannerByStyle(holder, (HomeBannerBean) baseBean, tagName, pageTitle);
                    break;
                case 29:
                    bindVideo(holder, (HomeVedioBean) baseBean, tagName, pageTitle);
                    break;
                case 31:
                    bindInformation(holder, (HomeInformationBean.ListBean) baseBean, tagName);
                    break;
                case 32:
                    bindBannerGroup(holder, (HomeBannerBean) baseBean);
                    break;

            }
        }
    }

    /**
     * 绑定横向滚动的类目列表
     */
    private void bindCatGroup(CommonViewHolder helper, final HomeCatBean catBean) {
        // An empty category list hides the whole row instead of showing an empty strip.
        if (catBean == null || catBean.catList.size() <= 0) {
            helper.itemView.setVisibility(View.GONE);
            return;
        } else {
            helper.itemView.setVisibility(View.VISIBLE);
        }
        helper.setText2(R.id.item_top_title, catBean.floorName);
        final HRecyclerView recyclerView = (HRecyclerView) helper.findView(R.id.item_view_group);
        // Each card is two fifths of the screen wide, for example 432 px on a 1080 px screen, so
        // about two and a half cards show at once.
        recyclerView.bindData(R.layout.view_new_express, catBean.catList, new HRecyclerView.HItemBinder() {
            @Override
            public void setHItemView(CommonViewHolder itemHelper, final int position) {
                // Checks the index against catList, so a position beyond the list binds nothing.
                if (position >= 0 && position < catBean.catList.size()) {
                    itemHelper.itemView.setLayoutParams(new RecyclerView.LayoutParams(ScreenUtils.getScreenWidth() * 2 / 5, RecyclerView.LayoutParams.WRAP_CONTENT));
                    final HomeCatBean item = catBean.catList.get(position);
                    // The item is stored as the view tag and read back on click, so the handler
                    // uses the bean tied to this view.
                    itemHelper.itemView.setTag(item);
                    itemHelper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object object = v.getTag();
                            if (object != null && object instanceof HomeCatBean) {
                                HomeCatBean tag = (HomeCatBean) object;
                                // The id is built from the floor's subtab and bpmAdId, for example
                                // "MY_sub:7". The search itself uses the clicked item's subcatId.
                                String bpmAdId = new StringBuffer().append(tagName).append("_").append(catBean.subtab).append(":").append(catBean.bpmAdId).toString();
                                openSearchByCategory(tag.subcatId, tagName);
                                trackCategoryClick(tag.subcatId, "7.", bpmAdId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                            }
                        }
                    });

                    itemHelper.setText2(R.id.item_name, item.adName);
                    itemHelper.setText2(R.id.item_desc, item.adDesc);
                    ImageUtils.ImageLoader.loadImage((SimpleDraweeView) itemHelper.findView(R.id.item_img), item.adImg);
                }
            }
        });


    }

    /**
     * 按 tabStyle 绑定多列广告图
     */

    private void bindBannerGroup(CommonViewHolder helper, HomeBannerBean bannerBean) {
        // tabStyle sets the grid columns: 2 and 3 give 2 columns, 4 and 5 give 3, 6 gives 4, and
        // any other value keeps 1.
        int spanCount = 1;
        int spanSize = bannerBean.tabStyle;
        if (bannerBean.tabStyle == 2) {
            spanCount = 2;
        }
        if (bannerBean.tabStyle == 3) {
            spanCount = 2;
        }
        if (bannerBean.tabStyle == 4) {
            spanCount = 3;
        }
        if (bannerBean.tabStyle == 5) {
            spanCount = 3;
        }
        if (bannerBean.tabStyle == 6) {
            spanCount = 4;
        }

        final HomeBannerBean banner = bannerBean;
        RecyclerView imagesRecyclerView = (RecyclerView) helper.findView(R.id.recyclerview_ad);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imagesRecyclerView.getLayoutParams();
        // Styles 1 and 6 get a grey background with 0.5 dp vertical margins. All other styles get
        // 9.5 dp side margins on white.
        if (bannerBean.tabStyle == 6 || bannerBean.tabStyle == 1) {
            layoutParams.setMargins(0, (int) ScreenUtils.dp2px(0.5f), 0, (int) ScreenUtils.dp2px(0.5f));
            imagesRecyclerView.setBackgroundColor(ResUtils.getColor2(R.color.color_ed));
        } else {
            layoutParams.setMargins((int) ScreenUtils.dp2px(9.5f), 0, (int) ScreenUtils.dp2px(9.5f), 0);
            imagesRecyclerView.setBackgroundColor(ResUtils.getColor2(R.color.white));
        }
        helper.setVisibility(R.id.thin_driver, bannerBean.tabStyle == 6 ? View.VISIBLE : View.GONE);
        helper.setVisibility(R.id.item_top_title, bannerBean.isShowFloorName ? View.VISIBLE : View.GONE);
        helper.setText2(R.id.item_top_title, bannerBean.floorName);
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        BaseQuickAdapter<HomeBannerBean, BaseViewHolder> diversityAdapter = new BaseQuickAdapter(R.layout.item_home_other_diversity_ad) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindAdItem(helper, (HomeBannerBean) item);
            }

            protected void bindAdItem(BaseViewHolder holder, HomeBannerBean item) {
                SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.image_ad_banner);
                ImageUtils.ImageLoader.loadImage(imageView, UrlUtils.formatUrl(item.adImg));
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // The image height also follows tabStyle. For example, style 1 is 205 dp and style
                // 6 is 93.5 dp, and other values keep the layout's height.
                switch (banner.tabStyle) {
                    case 1:
                        layoutParams.height = (int) ScreenUtils.dp2px(205);
                        break;
                    case 2:
                        layoutParams.height = (int) ScreenUtils.dp2px(178);
                        break;
                    case 3:
                        layoutParams.height = (int) ScreenUtils.dp2px(87);
                        break;
                    case 4:
                        layoutParams.height = (int) ScreenUtils.dp2px(117);
                        break;
                    case 5:
                        layoutParams.height = (int) ScreenUtils.dp2px(117);
                        break;
                    case 6:
                        layoutParams.height = (int) ScreenUtils.dp2px(93.5f);
                        break;
                }
                imageView.setLayoutParams(layoutParams);
            }
        };
        // Only the decoration needed for this style is created, once, and then shared by every
        // banner-group row.
        if (normalDecoration == null && bannerBean.tabStyle != 6) {
            normalDecoration = new GridSpacingDecoration(appContext, R.color.white, (int) ScreenUtils.dp2px(4.5f));
        }
        if (thinDecoration == null && bannerBean.tabStyle == 6) {
            thinDecoration = new GridSpacingDecoration(appContext, R.color.color_ed, (int) ScreenUtils.dp2px(0.5f));
        }

        // Recycled holders keep decorations from earlier binds, and addItemDecoration adds one
        // more each time. Both are removed first so spacing does not stack up.
        if (normalDecoration != null) {
            imagesRecyclerView.removeItemDecoration(normalDecoration);
        }
        if (thinDecoration != null) {
            imagesRecyclerView.removeItemDecoration(thinDecoration);
        }

        if (bannerBean.tabStyle != 6) {
            imagesRecyclerView.addItemDecoration(normalDecoration);
        } else {
            imagesRecyclerView.addItemDecoration(thinDecoration);
        }

        imagesRecyclerView.setAdapter(diversityAdapter);

        // The banners are added straight into the adapter's data list right after it is attached.
        diversityAdapter.getData().addAll(bannerBean.list);

        diversityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openWebPage("", banner.adUrl, tagName);
                // The tracking id has the form tag_subtab:bpmAdId. The click position is reported
                // 1-based.
                String bpmAdId = tagName + "_" + banner.subtab + ":" + banner.bpmAdId;
                trackGoodsClick(banner.adUrl, "7.", bpmAdId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                Analytics.onEventWithTabId(context, "1_15_1", bpmAdId);

            }
        });
    }


    @Override
    public void onItemEvent(int eventId, int position, View view, Object data) {
        // Event 1 comes from the footer. More products are requested only after at least one page
        // has arrived (pageIndex above 1) and the last page was full. In every other case the
        // footer shows the error/end state.
        if (eventId == 1) {
            if (pageIndex > 1) {
                if (hasMore) {
                    adapter.showFooterLoading();
                    registerNetworkReceiver();
                } else {
                    adapter.showFooterError();
                }
            } else {
                //第一次加载失败错误状态
                adapter.showFooterError();
            }
        }
    }

    /**
     * 绑定宫格底部
     */
    private void bindConfigureGroup(CommonViewHolder holder, final HomeConfigureBean configureBean) {
        UnScrollGridView gridView = (UnScrollGridView) holder.findView(R.id.home_intro_gridview);
        // Each cell shows a 50 dp square image and a name. A click opens the configured URL and
        // sends both tracking events.
        final BaseListAdapter<HomePageBean.Configures> configAdapter = new BaseListAdapter<HomePageBean.Configures>(context, R.layout.item_home_menu4) {
            @Override
            public void convert(CommonViewHolder itemHolder, HomePageBean.Configures item, int position) {
                int imageWidthHeight = ScreenUtils.dp2px(50);
                ImageUtils.ImageLoader.loadResizedImage((SimpleDraweeView) itemHolder.findView(R.id.item_img), item.img, imageWidthHeight, imageWidthHeight);
                itemHolder.setText2(R.id.item_name, item.name);
            }
        };
        gridView.setAdapter(configAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageBean.Configures configure = (HomePageBean.Configures) configAdapter.getItem(position);
                openWebPage(configure.name, configure.url, tagName);
                // Unlike the other ids, this one has no separators. For example, "MY", "sub" and
                // "5" give "MYsub5".
                String bpmAdId = tagName + configureBean.subtab + configure.bpmAdId;
                trackGoodsClick(configure.url, "7.", bpmAdId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                Analytics.onEventWithTabId(context, "1_15_1", bpmAdId);
            }
        });
        // The adapter is filled after its click listener is set. Each bind builds a fresh adapter
        // for the recycled grid.
        configAdapter.clear();
        configAdapter.addAll(configureBean.configures);
    }

    @Override
    public void showBabyList(BabyListBean babyListBean) {
        // No data clears the list and switches the strip to the empty view. Otherwise the list is
        // rebuilt from the response.
        if (babyListBean == null || babyListBean.data == null || babyListBean.data.size() == 0) {
            babyList.clear();
            showEmptyBabyView();
            adapter.notifyDataSetChanged();
        } else {
            babyList.clear();
            for (BabyBean babyBean : babyListBean.data) {
                // Every baby gets the same itemType: 2 when there are several babies and 1 when
                // there is one, which decides how the avatar adapter shows them.
                if (babyListBean.data.size() > 1){
                    babyBean.itemType = 2;
                } else {
                    babyBean.itemType = 1;
                }
                babyList.add(babyBean);
            }
            babyAvatarAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        // With no babies, the label uses the red coupon text and icon. Otherwise it uses the dark
        // archive text and icon.
        if (babyList.size() == 0) {
            babyArchiveText.setText("领取宝贝专属券");
            babyArchiveText.setTextColor(ResUtils.getColor2(R.color.theme_red));
            babyMoreIcon.setImageResource(R.mipmap.home_other_more_icon);
        } else {
            babyArchiveText.setText("查看宝贝档案");
            babyArchiveText.setTextColor(ResUtils.getColor2(R.color.color_3));
            babyMoreIcon.setImageResource(R.mipmap.home_other_more_black_icon);
        }
    }

    @Override
    public void showBabyListError(String msg) {
        // A failed baby request looks the same as an empty list: the strip shows its add-baby
        // empty view.
        hideLoading();
        babyList.clear();
        showEmptyBabyView();
        adapter.notifyDataSetChanged();
    }

    private void showEmptyBabyView() {
        babyList.clear();
        // A new empty view is inflated on every call. Its click opens the add screen (flag 1) for
        // a logged-in user and login otherwise.
        View footerEmptyView = LayoutInflater.from(context).inflate(R.layout.item_baby_list_empty, null, false);
        babyAvatarAdapter.setEmptyView(footerEmptyView);
        footerEmptyView.findViewById(R.id.line_home_other_baby_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, BabyArchivesActivity.class);
                    intent.putExtra("fragment_flag", 1);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivityV2.class);
                    context.startActivity(intent);
                }
            }
        });
        babyAvatarAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        // The loading overlay is hidden whenever the fragment leaves the foreground, so it does
        // not stay up after a request that never returns.
        hideLoading();
        super.onPause();
    }

    @Override
    public void onStop() {
        hideLoading();
        super.onStop();
    }

    public void onFinishLoading() {

    }

    private void updateHotWords() {
        // Only logged-in users load baby data. The loader is created with this fragment as its
        // view and the current member id.
        if (UserManager.getInstance().isLoggedIn()) {
            new BabyListLoader(this, lifecycleBinder).onBabyRemoved(UserManager.getInstance().getMemberId());
        }
    }

    @Override
    public void onRefresh7() {
        // Pull-to-refresh reads the browsing history again so the new product pages reflect recent
        // views.
        channelId = FooterHistoryManager.getInstance().getHistoryProductIds();
        refreshData(true);
        // On the "MY" tab, the baby list is reloaded and the strip shows its empty view until the
        // result arrives.
        if ("MY".equals(tagName)) {
            updateHotWords();
            showEmptyBabyView();
        }
    }

    @Override
    public int getLayoutRes(int dataType) {
        // The argument is passed to adapter.getItem, so it is handled as an item position. The
        // switch then uses that item's dataType.
        HomeBaseBean baseBean = (HomeBaseBean) adapter.getItem(dataType);
        if (baseBean != null) {
            switch (baseBean.dataType) {
                case 1:
                    return R.layout.item_home_recommend_ad_banner;
                case 2:
                    return R.layout.item_home_recommend_ad_banner;
                case 4:
                    return R.layout.item_double_single_product;
                case 5:
                    return R.layout.item_home_recommend_country;
                case 6:
                    return R.layout.item_home_recommend_ad_product;
                case 8:
                    return R.layout.item_home_category;
                case 9:
                    return R.layout.item_home_recommend_brand;
                case 10:
                    return R.layout.item_home_recommend_ad_banner;
                case 11:
                    return R.layout.item_mbaby_two_ads;
                case 15:
                    // For dataType 15, adStyle 2 to 5 pick the matching image-group layout, and
                    // any other adStyle uses the first.
                    if (baseBean.adStyle == 2) {
                        return R.layout.item_img_group_2;
                    } else if (baseBean.adStyle == 3) {
                        return R.layout.item_img_group_3;
                    } else if (baseBean.adStyle == 4) {
                        return R.layout.item_img_group_4;
                    } else if (baseBean.adStyle == 5) {
                        return R.layout.item_img_group_5;
                    }
                    return R.layout.item_img_group_1;
                case 20:
                    return R.layout.item_horizontal_scroll;
                case 26:
                    return R.layout.item_home_other_configures;
                case 29:
                    return R.layout.item_horizontal_scroll;

                case 31:
                    return R.layout.item_ad_information;

                case 32:
                    return R.layout.item_ad_diversity;

            }
        }
        // Items with no matching case, and positions with no item, fall back to this layout.
        return R.layout.item_home_other_ad;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the baby strip on every start, so changes made in the archives screen show up
        // when the user comes back.
        if ("MY".equals(tagName) && babyRecordOpen) {
            updateHotWords();
            showEmptyBabyView();
        }
    }

    @Override
    public void onDestroy() {
        // Clears every pending callback and message before the fragment is destroyed, so none runs
        // against a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
