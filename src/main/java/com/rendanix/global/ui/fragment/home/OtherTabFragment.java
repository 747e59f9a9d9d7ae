/*
 * Shows one home-page tab as a pull-to-refresh list. Its header holds an image banner, a
 * switchable icon grid and, on the "MY" tab, a baby-profile strip; content floors and paged
 * products follow. HomePresenter.loadHomeData answers in onHomeDataLoaded, or on error the cached
 * response is used, and bindPageData fills the header, turns each floor into typed beans and
 * requests the first product page. onProductLoaded pairs products into rows and advances
 * currentPage, and onLoadMore fetches further pages while hasMore holds. Each item's dataType
 * drives both getItemLayoutId and onBindItem.
 */
package com.rendanix.global.ui.fragment.home;

import com.rendanix.tools.recycler.CommonViewHolder;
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
import com.rendanix.global.manager.ChannelManager;
import com.rendanix.global.manager.FavoriteManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.contract.home.BabyListContract;
import com.rendanix.global.manager.contract.home.HomeDataPresenterView;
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
import com.rendanix.global.manager.presenter.home.BabyListPresenter;
import com.rendanix.global.manager.presenter.home.HomePresenter;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.baby.BabyArchivesActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.BabyListAdapter;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.TabCacheUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.recycler.DividerItemDecoration;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.LoadMoreCallback;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, presenter-callback, item-binding, load-more and pull-refresh listener, so
 * the adapter, both presenters and the refresh view all call back into this one instance. State
 * such as currentPage, hasMore, firstFloorShown and babyList is shared across those callbacks and
 * reset by reload.
 */
public final class OtherTabFragment extends NewHomeFragment implements View.OnClickListener, HomeDataPresenterView.HomeDataCallback, BabyListContract.BabyListCallback, ItemClickListener, LoadMoreCallback, PullRefreshListener {
    /*banner宽高比例*/
    private static final float bannerHeightRatio = 0.5138889f;
    /*每页加载数量*/
    private static final int pageSize = 20;
    /*页面布局*/
    private View rootView;
    /*标题头布局*/
    private View headerView;
    /*recyclerview基础适配器*/
    private BaseRecyclerAdapter adapter;
    /*回到顶部*/
    private ImageView returnToTopView;
    /*下拉刷新布局*/
    private RefreshLoadRecyclerView refreshLoadRecyclerView;
    /*主要内容列表*/
    private RecyclerView recyclerView;
    /*tab类型，主要用于广告位置管理和获取商品*/
    private String tagName;
    /*tab名称，主要统计*/
    private String pageTitle;
    /*是否已显示推荐商品楼层*/
    private boolean firstFloorShown;
    /*当前页码*/
    private int currentPage = 1;
    /**
     * Bundle key for the title; the tag and index are stored under the literal keys "tagName" and
     * "tagIndex".
     */
    private static final String pageTitleKey = "extra_page_title";
    /*首页加载*/
    private HomePresenter presenter;
    /*数据缓存key*/
    private String cacheKey;
    /*图标广告*/
    private UnScrollGridView introGridView;
    /*切换行业数据*/
    private BaseListAdapter<NewConfigureVOsBean.ConfigureBean> configureAdapter;
    /*品牌切换*/
    private boolean brandSelected;
    /**
     * Floor title given to every product row; only the first row after a reload shows it.
     */
    private String defaultFloorName = "为你推荐";
    /*宝贝档案*/
    private TextView babyArchiveText;
    private ImageView babyMoreIcon;
    //是否开启宝贝档案
    private boolean babyRecordOpen;
    /**
     * The same list object is handed to babyAvatarAdapter, so it is mutated in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<BabyBean> babyList = new ArrayList<>();
    //宝贝头像
    private BabyListAdapter babyAvatarAdapter;
    /**
     * Set by onProductLoaded from the size of the last page and checked by onLoadMore before
     * requesting another page; reload sets it back to true.
     */
    private boolean hasMore = true;
    /*所在地区*/
    private String regionId;
    /**
     * Created lazily by bindBannerItem and reused across all diversified-ad rows, so the same
     * instances can be removed before being re-added on a recycled view.
     */
    private DividerItemDecoration defaultDivider;
    private DividerItemDecoration grayDivider;
    /*广告集合*/
    private ArrayList<AdvertResult> advertList = new ArrayList<>();
    /*banner*/
    private RollPagerView rollPagerView;
    /**
     * Bound to the looper of the thread that creates the fragment; onDestroy removes all its
     * pending callbacks and messages.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private MixtureRollAdapter rollAdapter;

    /**
     * Builds the fragment with title, tag and index in its arguments; onCreate reads back only the
     * title and the tag.
     */
    public static OtherTabFragment newInstance(String title, String tag, String index) {
        OtherTabFragment fragment = new OtherTabFragment();
        Bundle args = new Bundle();
        args.putString(pageTitleKey, title);
        args.putString("tagName", tag);
        args.putString("tagIndex", index);
        fragment.setArguments(args);
        return fragment;
    }

    public static OtherTabFragment newInstanceDefault(String title, String tag) {
        // Same as newInstance with the index fixed to "1".
        return newInstance(title, tag, "1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, pageTitle, tagName and cacheKey all stay null.
        Bundle args = getArguments();
        if (args != null) {
            this.pageTitle = args.getString(pageTitleKey);
            this.tagName = args.getString("tagName");
            // The cache key is derived from the tag, so each tab keeps its own copy of the last
            // successful home response, written in onHomeDataLoaded and read in onHomeDataError.
            this.cacheKey = TabCacheUtils.getCacheKey(tagName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated, so the header
        // state built on it survives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_other, container, false);
        }
        // A reused root may still be attached to its previous container; detaching it first avoids
        // Android's error when adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The header is inflated without a parent and later added to the adapter as its header
        // view; banner, icon grid and baby strip are all wired on it before that.
        this.headerView = layoutInflater.inflate(R.layout.header_home_other_new, null);
        bindEmptyLayoutListeners();
        initIntroMenu(headerView);
        initEmptyLayout(headerView);
        returnToTopView = (ImageView) view.findViewById(R.id.return_to_top);
        returnToTopView.setOnClickListener(this);
        refreshLoadRecyclerView = (RefreshLoadRecyclerView) recycler.getView(R.id.refreshLoad_recycler_view);
        //设置顶部占位
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) refreshLoadRecyclerView.getLayoutParams();
        // Hosted in HomeContainActivity the list starts at the top; elsewhere it is pushed down by
        // 114 dp to leave room above it.
        if (getActivity() instanceof HomeContainActivity) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(0, DisplayUtils.dp2px(114), 0, 0);
        }
        refreshLoadRecyclerView.setLayoutParams(lp);
        // Registers this fragment for pull-to-refresh; onRefresh runs when the user pulls.
        refreshLoadRecyclerView.setPullRefreshListener(this, true, false);
        recyclerView = refreshLoadRecyclerView.getRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running scroll distance in pixels since the last reset; a callback with dy of 0, as
            // RecyclerView sends after a layout or a jump, restarts it from zero.
            int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy == 0) {
                    totalDy = 0;
                } else {
                    totalDy += dy;
                }
                // The back-to-top button appears once the accumulated scroll reaches one screen
                // height; with a 1920 px screen, 2000 px of downward scroll shows it and scrolling
                // back below 1920 hides it again.
                if (totalDy < DisplayUtils.getScreenHeight()) {
                    returnToTopView.setVisibility(View.GONE);
                } else {
                    returnToTopView.setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // No item animator, so the frequent full notifyDataSetChanged calls redraw without change
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new BaseRecyclerAdapter(activity, this);
        // Load-more events are delivered to onLoadMore.
        adapter.setLoadMoreCallback(this, true, false, false);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Until home data arrives the list is empty, so the no-data message shows at once;
        // onHomeDataLoaded hides it again.
        if (adapter == null || adapter.getDataCount() == 0) {
            showEmptyMessageWithImage(ResourceUtils.getString(R.string.tools_no_data), R.mipmap.tools_empty_nodata, true);
        }
        regionId = FavoriteManager.getInstance().getRegionId();
    }

    private void initEmptyLayout(View headerView) {
        /*宝贝档案*/
        babyRecordOpen = "1".equals(ChannelManager.getConfig("isOpenBabyRecord"));
        // The baby strip is shown only on the "MY" tab with the feature enabled; every other tab
        // hides it.
        if ("MY".equals(tagName) && babyRecordOpen) {
            View babyLayout = headerView.findViewById(R.id.home_other_baby_list);
            babyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(babyLayout, View.VISIBLE);
        } else {
            View babyLayout = headerView.findViewById(R.id.home_other_baby_list);
            babyLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(babyLayout, View.GONE);
        }
        babyArchiveText = (TextView) headerView.findViewById(R.id.home_other_baby_archivers);
        babyMoreIcon = (ImageView) headerView.findViewById(R.id.home_other_baby_more);
        babyArchiveText.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) headerView.findViewById(R.id.baby_avatar_recyclerview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(appContext);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayout);
        // The avatar adapter gets babyList itself, so later clear and add calls on the field are
        // what it displays.
        babyAvatarAdapter = new BabyListAdapter(activity, babyList);
        recyclerView.setAdapter(babyAvatarAdapter);

    }

    /**
     * 行业楼层
     */
    private void initIntroMenu(View view) {
        introGridView = (UnScrollGridView) view.findViewById(R.id.home_intro_gridview);
        // Each grid cell loads its icon at 50 dp square and shows the item name.
        configureAdapter = new BaseListAdapter<NewConfigureVOsBean.ConfigureBean>(this.context, R.layout.item_home_menu4) {
            @Override
            public void convert(CommonViewHolder holder, NewConfigureVOsBean.ConfigureBean configureBean, int position) {
                int width = DisplayUtils.dp2px(50);
                ImageLoader.load((SimpleDraweeView) holder.getView(R.id.item_img), configureBean.img, width, width);
                holder.setText(R.id.item_name, configureBean.name);
            }
        };
        introGridView.setAdapter(configureAdapter);
        introGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                NewConfigureVOsBean.ConfigureBean bean = (NewConfigureVOsBean.ConfigureBean) configureAdapter.getItem(position);
                // Items without a pointType are ignored entirely, including the analytics events
                // below.
                if (bean == null || bean.pointType == null) {
                    return;
                }
                // The tracking id is tag, underscore, a fixed floor name, colon and bpmAdId; with
                // tag "MY" and bpmAdId "12" it becomes "MY_newConfigureVOs:12".
                String trackId = tagName + "_" + "newConfigureVOs" + ":" + bean.bpmAdId;
                // pointType "1" opens a web page, "2" a category search and "3" a brand
                // aggregation; any other value opens nothing but still reports the click below.
                // Positions are reported 1-based.
                switch (bean.pointType) {
                    case "1":
                        openWebPage(bean.name, bean.url, tagName);
                        trackWebClick(bean.url, "7.", trackId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                    case "2":
                        openSearchByCategoryName(bean.catId, bean.name, tagName);
                        trackSearchCategoryClick(bean.catId, "7.", trackId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                    case "3":
                        openBrandAggregation(bean.brandId, bean.name, tagName);
                        trackSearchBrandClick(bean.brandId, "7.", trackId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                }
                Analytics.onEventWithTabId(activity, "1_17_1", trackId);
                JSONObject json = new JSONObject();
                try {
                    json.put("内容", bean.name);
                    json.put("所属页面", pageTitle);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.MENU_CLICK, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The presenter is created once and reused; reload then starts the first home request.
        if (presenter == null) presenter = new HomePresenter(context, this, lifecycleBinder);
        reload(false);
    }

    /**
     * 初始化banner
     */
    private void bindEmptyLayoutListeners() {
        // Sets up the header banner: sizes it, supplies image pages, routes clicks through
        // advertList and installs the dot indicator.
        rollPagerView = (RollPagerView) this.headerView.findViewById(R.id.rollpagerview);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rollPagerView.getLayoutParams();
        // Height is screen width times bannerHeightRatio, so the banner keeps one aspect ratio on
        // every device; on a 1080 px wide screen, 1080 × 0.5138889 gives 555 px.
        lp.height = (int) (DisplayUtils.getScreenWidth() * bannerHeightRatio);
        rollPagerView.setLayoutParams(lp);
        rollAdapter = new MixtureRollAdapter(rollPagerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup viewGroup, int position, Object o) {
                // Each page is a banner image with its play button hidden; the page object is the
                // image URL string added in bindBanner.
                View itemView = layoutInflater.inflate(R.layout.item_video_banner, null);
                SimpleDraweeView draweeView = (SimpleDraweeView) itemView.findViewById(R.id.item_banner_img);
                ImageLoader.load(draweeView, (String) o, DisplayUtils.getScreenWidth(), DisplayUtils.dp2px(165));
                View playButton = itemView.findViewById(R.id.item_banner_play);
                playButton.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(playButton, View.GONE);
                return itemView;
            }
        });
        rollPagerView.setAdapter(this.rollAdapter);
        //添加事件监听
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a page index beyond advertList, so a click on a page with no
                // matching ad does nothing.
                if (position < advertList.size()) {
                    AdvertResult advertResult = advertList.get(position);
                    // Seckill ads open the seckill detail directly; all others go through
                    // NavigationHelper with the ad's fields and its 1-based position.
                    if (advertResult.secKill) {
                        IntentHelper.startSeckillDetail(context, advertResult.productId, advertResult.activityId);
                    } else {
                        NavigationHelper.navigateByType(context, tagName, "chars", (position + 1), advertResult.pointType, advertResult.adUrl, advertResult.adName, advertResult.isNav, advertResult.searchWords, advertResult.productId, "", advertResult.bpmAdId, advertResult.shopId, advertResult.physicalShop, advertResult.subcatId, advertResult.catId, advertResult.brandId, pageTitle);
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("内容", advertResult.adName);
                        json.put("所属页面", pageTitle);
                        EventReporter.getInstance().onEventWithParams(context, EventNames.BANNER_CLICK, json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        //设置提示布局
        ColorPointHintView colorPointHintView = new ColorPointHintView(context, ResourceUtils.getColor(R.color.white), ResourceUtils.getColor(R.color.banner_dot_uncheck));
        rollPagerView.setHintView(colorPointHintView);
    }

    /**
     * 绑定广告
     */
    private void bindBanner(HomePageBean.CharVoBean charVo) {
        // The banner is hidden when there is no banner block or its list is empty; in those cases
        // advertList and the pages keep their previous content.
        if (charVo == null) {
            rollPagerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rollPagerView, View.GONE);
            return;
        }
        ArrayList<HomePageBean.SlidAdv> slidAdvList = charVo.list;
        if (slidAdvList == null || slidAdvList.size() <= 0) {
            rollPagerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rollPagerView, View.GONE);
            return;
        }
        // advertList and the roll adapter are cleared and refilled together, so entry i of
        // advertList describes banner page i, which the click handler relies on.
        advertList.clear();
        rollAdapter.clearItems();
        for (HomePageBean.SlidAdv slidAdv : slidAdvList) {
            AdvertResult advertResult = new AdvertResult();
            advertResult.bpmAdId = slidAdv.bpmAdId;
            // newAdImg is preferred and adImg is used only when newAdImg is empty; whichever is
            // chosen goes through ImageUrlUtils.formatUrl.
            if (TextUtils.isEmpty(slidAdv.newAdImg)) {
                advertResult.image = ImageUrlUtils.formatUrl(slidAdv.adImg);
            } else {
                advertResult.image = ImageUrlUtils.formatUrl(slidAdv.newAdImg);
            }
            // The URL is copied only when longer than two characters and the name only when longer
            // than one, so shorter values leave those AdvertResult fields at their defaults.
            if (!TextUtils.isEmpty(slidAdv.adUrl) && slidAdv.adUrl.length() > 2) {
                advertResult.adUrl = ImageUrlUtils.formatUrl(slidAdv.adUrl);
            }
            if (!TextUtils.isEmpty(slidAdv.productId)) {
                advertResult.productId = slidAdv.productId;
            }
            if (!TextUtils.isEmpty(slidAdv.adName) && slidAdv.adName.length() > 1) {
                advertResult.adName = slidAdv.adName;
            }
            if (!TextUtils.isEmpty(slidAdv.pointType)) {
                advertResult.pointType = slidAdv.pointType;
            }
            if (!TextUtils.isEmpty(slidAdv.searchWords)) {
                advertResult.searchWords = slidAdv.searchWords;
            }
            if (!TextUtils.isEmpty(slidAdv.isNav)) {//1: 导航
                // isNav becomes true only for the string "1"; an empty value leaves the default.
                advertResult.isNav = "1".equals(slidAdv.isNav) ? true : false;
            }
            if (!NavigationHelper.isEmptyObject(slidAdv.secKill)) {//秒杀广告
                advertResult.secKill = slidAdv.secKill;
            }
            if (!TextUtils.isEmpty(slidAdv.activityId)) {
                advertResult.activityId = slidAdv.activityId;
            }
            if (!TextUtils.isEmpty(slidAdv.shopId)) {
                advertResult.shopId = slidAdv.shopId;
            }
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
            advertList.add(advertResult);
            rollAdapter.addItem(advertResult.image);
        }
        // With a single ad, autoplay is paused so the banner does not cycle through one page.
        if (advertList.size() == 1 && rollPagerView.isPlaying()) {
            rollPagerView.pause();
        }
        if (advertList.size() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rollPagerView, View.VISIBLE);
            // Selecting page 0 starts the refilled banner at its first ad.
            rollPagerView.onPageSelected(0);
        } else {
            rollPagerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rollPagerView, View.GONE);
        }
    }

    /**
     * 重新加载数据
     */
    public void reload(boolean showLoadingLie) {
        // Resets currentPage to 1 and clears firstFloorShown so the next product row shows the
        // floor title again, then empties the list before asking for home data; a refresh rebuilds
        // everything from page 1.
        this.firstFloorShown = false;
        this.currentPage = 1;
        if (adapter != null) {
            adapter.clear();
        }
        hasMore = true;
        // Pull-to-refresh passes true because the refresh header already shows progress; other
        // callers show the loading view.
        if (!showLoadingLie) {
            showLoading(true, "");
        }
        // This requests the tab's home data; the result comes back through onHomeDataLoaded or
        // onHomeDataError.
        showEmptyLayout();
    }

    private void showEmptyLayout() {
        // Does nothing before initData has created the presenter.
        if (presenter != null) {
            presenter.loadHomeData(tagName);
        }
    }

    private void registerNetworkReceiver() {
        // Requests product page currentPage with pageSize items for the current region and tag;
        // results arrive in onProductLoaded or onProductError.
        presenter.loadProducts(currentPage, pageSize, regionId, tagName);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Rapid repeated taps are dropped before any navigation runs.
        if (NavigationHelper.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.return_to_top:
                if (recyclerView != null) {
                    // Jumping to position 0 lays the list out again; RecyclerView then reports
                    // onScrolled with dy 0, which resets the scroll counter and hides this button.
                    recyclerView.scrollToPosition(0);
                }
                break;
            case R.id.home_other_baby_archivers:

                openBabyArchives();
                break;
            case R.id.home_other_add_baby:
                // Without a login the login screen opens; otherwise the baby archive screen opens
                // with fragment_flag 1, the value this class uses for adding a baby.
                if (!UserManager2.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, LoginActivityV2.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, BabyArchivesActivity.class);
                    intent.putExtra("fragment_flag", 1);
                    activity.startActivity(intent);
                }
                break;
            case R.id.line_home_other_one_baby:
                openBabyArchive(1);
                break;
            default:
                break;
        }
    }

    /**
     * flag is a 1-based baby number; flag 1 opens babyList[0] with fragment_flag 2, and when the
     * list is shorter than flag nothing happens.
     */
    private void openBabyArchive(int flag) {
        if (babyList.size() > flag - 1) {
            Intent intent = new Intent(activity, BabyArchivesActivity.class);
            intent.putExtra("fragment_flag", 2);
            BabyBean baby = babyList.get(flag - 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("baby", baby);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Login comes first; a logged-in user with no babies gets the add screen (fragment_flag 1),
     * otherwise the archive of the first baby (fragment_flag 2).
     */
    private void openBabyArchives() {
        if (!UserManager2.getInstance().isLogin()) {
            Intent intent = new Intent(activity, LoginActivityV2.class);
            activity.startActivity(intent);
        } else {
            if (babyList.size() == 0) {
                Intent intent = new Intent(activity, BabyArchivesActivity.class);
                intent.putExtra("fragment_flag", 1);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, BabyArchivesActivity.class);
                intent.putExtra("fragment_flag", 2);
                Bundle bundle = new Bundle();
                if (babyList.size() > 0) {
                    bundle.putSerializable("baby", babyList.get(0));
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * 绑定所有数据
     */
    private void bindPageData(HomePageBean pageBean) {
        // A response without data changes nothing, and the previous list stays.
        if (pageBean == null || pageBean.data == null) {
            return;
        }
        hideEmptyLayout();
        // Clearing here removes items added since the last reload, so binding cached data after an
        // earlier bind does not duplicate floors.
        if (adapter != null && adapter.getDataCount() > 0) {
            adapter.clear();
        }
        // Header parts are bound first, then the floors, and only then is the first product page
        // requested, so products always follow the floors in the list.
        bindBanner(pageBean.data.charVo);
        bindConfigure(pageBean.data.newConfigureVOs);
        bindTabContent(pageBean.data.tabContent);
        registerNetworkReceiver();
    }

    private void bindConfigure(final NewConfigureVOsBean configure) {
        // With no configuration block the grid is hidden and the tab handlers from a previous bind
        // stay in place.
        if (configure == null) {
            introGridView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(introGridView, View.GONE);
            return;
        }
        configureAdapter.clear();
        //优先显示分类，有分类显示分类，没有分类显示品牌，没有品牌显示活动
        if (configure.cat != null && configure.cat.size() > 0 && !brandSelected) {
            // brandSelected, set by the brand tab below, makes the brand list win over categories
            // on later binds.
            configureAdapter.addAll(configure.cat);
        } else if (configure.brand != null && configure.brand.size() > 0) {
            configureAdapter.addAll(configure.brand);
        } else if (configure.activite != null && configure.activite.size() > 0) {
            configureAdapter.addAll(configure.activite);
        }

        LinearLayout lineNavigation = (LinearLayout) headerView.findViewById(R.id.line_navigation);
        // The category/brand switch is shown only when both lists have entries, since only then is
        // there something to switch between.
        if (configure.cat != null && configure.brand != null && configure.cat.size() > 0 && configure.brand.size() > 0) {
            lineNavigation.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lineNavigation, View.VISIBLE);
        } else {
            lineNavigation.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lineNavigation, View.GONE);
        }
        int gridVisibility = configureAdapter.getCount() > 0 ? View.VISIBLE : View.GONE;
        introGridView.setVisibility(gridVisibility);
        VdsAgent.onSetViewVisibility(introGridView, gridVisibility);
        final TextView tvSort = (TextView) headerView.findViewById(R.id.tv_sort);
        final TextView tvBrand = (TextView) headerView.findViewById(R.id.tv_brand);
        final View sortDriver = headerView.findViewById(R.id.sort_driver);
        final View brandDriver = headerView.findViewById(R.id.brand_driver);
        // The tab handlers capture this configure object; clicks refill the grid from it and
        // record the choice in brandSelected for later rebinds.
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                configureAdapter.clear();
                configureAdapter.addAll(configure.cat);
                tvSort.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                tvSort.getPaint().setFakeBoldText(true);
                tvBrand.setTextColor(ResourceUtils.getColor(R.color.color_3));
                tvBrand.getPaint().setFakeBoldText(false);
                sortDriver.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(sortDriver, View.VISIBLE);
                brandDriver.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(brandDriver, View.INVISIBLE);
                brandSelected = false;
            }
        });
        tvBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                configureAdapter.clear();
                configureAdapter.addAll(configure.brand);
                tvBrand.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                tvSort.setTextColor(ResourceUtils.getColor(R.color.color_3));
                tvSort.getPaint().setFakeBoldText(false);
                tvBrand.getPaint().setFakeBoldText(true);
                sortDriver.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(sortDriver, View.INVISIBLE);
                brandDriver.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(brandDriver, View.VISIBLE);
                brandSelected = true;
            }
        });
    }

    /**
     * 绑定楼层数据
     */
    private void bindTabContent(ArrayList<TabContentBean> tabContentBeans) {
        // An empty or missing floor list adds no floors and sets no load-more state here.
        if (tabContentBeans == null || tabContentBeans.size() <= 0) return;
        // The load-more state is decided from the last floor before any floor is added.
        updateLoadMoreState(tabContentBeans);
        final Gson gson = new Gson();
        // Each floor's list is turned back into JSON with toString and parsed by Gson into the
        // bean type its subtabType names. Each bean gets a dataType that getItemLayoutId and
        // onBindItem use, the floor title, whether to show it (titleShow 1), the subtab, and a
        // 1-based position within the floor; a floor of three category items yields beans at
        // positions 1, 2 and 3.
        for (TabContentBean bean : tabContentBeans) {
            // Floors with a missing or empty list are skipped.
            if (bean.list == null || bean.list.size() <= 0) continue;
            if ("catListAd".equals(bean.subtabType)) {//分类标签单独渲染
                ArrayList<HRCategoryBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HRCategoryBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int position = 1;
                    for (HRCategoryBean hrAdBean : list) {
                        hrAdBean.dataType = 8;
                        hrAdBean.isShowFloorName = bean.titleShow == 1;
                        hrAdBean.floorName = bean.subtabTitle;
                        hrAdBean.position = position;
                        hrAdBean.subtab = bean.subtab;
                        adapter.add(hrAdBean);
                        position++;
                    }
                }
            } else if ("brandListAd".equals(bean.subtabType)) {//品牌标签单独渲染
                ArrayList<HomeBrandBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBrandBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int position = 1;
                    for (HomeBrandBean hrAdBean : list) {
                        hrAdBean.dataType = 9;
                        hrAdBean.isShowFloorName = bean.titleShow == 1;
                        hrAdBean.floorName = bean.subtabTitle;
                        hrAdBean.position = position;
                        hrAdBean.subtab = bean.subtab;
                        adapter.add(hrAdBean);
                        position++;
                    }
                }
            } else if ("generalAd".equals(bean.subtabType)) {//广告
                // A nonzero tabStyle puts the whole list into one item of dataType 32, whose
                // tabStyle later picks the column count and image height.
                if (bean.tabStyle != 0) {
                    ArrayList<HomeBannerBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    if (list != null) {
                        HomeBannerBean adBean = new HomeBannerBean();
                        adBean.dataType = 32;
                        adBean.isShowFloorName = bean.titleShow == 1;
                        adBean.floorName = bean.subtabTitle;
                        adBean.isTop = true;
                        adBean.position = 1;
                        adBean.subtab = bean.subtab;
                        adBean.list = list;
                        adBean.tabStyle = bean.tabStyle;
                        adapter.add(adBean);
                    }
                } else if ("generalAd_16".equals(bean.subtab)) {//四广告
                    // The "generalAd_16" subtab becomes one item of dataType 19 holding the list,
                    // but only when it has at least four ads; with fewer, the floor is dropped.
                    ArrayList<HomeBannerBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    if (list != null && list.size() >= 4) {
                        HomeBannerBean adBean = new HomeBannerBean();
                        adBean.dataType = 19;
                        adBean.isShowFloorName = bean.titleShow == 1;
                        adBean.floorName = bean.subtabTitle;
                        adBean.isTop = true;
                        adBean.position = 1;
                        adBean.subtab = bean.subtab;
                        adBean.list = list;
                        adapter.add(adBean);
                    }
                } else {
                    // Any other general ad floor adds one item per ad with dataType 1.
                    ArrayList<HomeBannerBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        int position = 1;
                        for (HomeBannerBean hrAdBean : list) {
                            hrAdBean.dataType = 1;
                            hrAdBean.isShowFloorName = bean.titleShow == 1;
                            hrAdBean.floorName = bean.subtabTitle;
                            hrAdBean.isTop = true;
                            hrAdBean.position = position;
                            hrAdBean.subtab = bean.subtab;
                            adapter.add(hrAdBean);
                            position++;
                        }
                    }
                }
            } else if ("generalAdOne".equals(bean.subtabType)) {//广告1
                ArrayList<HomeBannerBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int position = 1;
                    for (HomeBannerBean hrAdBean : list) {
                        hrAdBean.dataType = 10;
                        hrAdBean.isShowFloorName = bean.titleShow == 1;
                        hrAdBean.floorName = bean.subtabTitle;
                        hrAdBean.position = position;
                        hrAdBean.subtab = bean.subtab;
                        adapter.add(hrAdBean);
                        position++;
                    }
                }
            } else if ("generalAdTwo".equals(bean.subtabType)) {//广告2
                ArrayList<HomeBannerBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int position = 1;
                    for (HomeBannerBean hrAdBean : list) {
                        hrAdBean.dataType = 11;
                        hrAdBean.isShowFloorName = bean.titleShow == 1;
                        hrAdBean.floorName = bean.subtabTitle;
                        hrAdBean.position = position;
                        hrAdBean.subtab = bean.subtab;
                        adapter.add(hrAdBean);
                        position++;
                    }
                }
            } else if ("productListAd".equals(bean.subtabType)) {//用于管理页面显示商品广告位
                ArrayList<HRProductAdBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HRProductAdBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int position = 1;
                    for (HRProductAdBean hrAdBean : list) {
                        hrAdBean.dataType = 6;
                        hrAdBean.isShowFloorName = bean.titleShow == 1;
                        hrAdBean.floorName = bean.subtabTitle;
                        hrAdBean.position = position;
                        hrAdBean.subtab = bean.subtab;
                        adapter.add(hrAdBean);
                        position++;
                    }
                }
            } else if ("mainAd".equals(bean.subtabType)) {//大广告
                ArrayList<HomeBannerBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int position = 1;
                    for (HomeBannerBean hrAdBean : list) {
                        hrAdBean.dataType = 2;
                        hrAdBean.isTop = true;
                        hrAdBean.isShowFloorName = bean.titleShow == 1;
                        hrAdBean.floorName = bean.subtabTitle;
                        hrAdBean.position = position;
                        hrAdBean.subtab = bean.subtab;
                        adapter.add(hrAdBean);
                        position++;
                    }
                }
            } else if ("country".equals(bean.subtabType)) {//国家地区广告
                ArrayList<HomeCountriesBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeCountriesBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    int position = 1;
                    for (HomeCountriesBean hrAdBean : list) {
                        hrAdBean.dataType = 5;
                        hrAdBean.isShowFloorName = bean.titleShow == 1;
                        hrAdBean.floorName = bean.subtabTitle;
                        hrAdBean.position = position;
                        hrAdBean.subtab = bean.subtab;
                        adapter.add(hrAdBean);
                        position++;
                    }
                }
            } else if ("communityRecommend".equals(bean.subtabType)) {//社区推荐
                // Community recommendations are kept as one item of dataType 7 carrying the whole
                // list.
                ArrayList<ComRecommendJsonBean.ComRecommend> list = gson.fromJson(bean.list.toString(), new TypeToken<List<ComRecommendJsonBean.ComRecommend>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    HomeVedioBean vedioBean = new HomeVedioBean();
                    vedioBean.dataType = 7;
                    vedioBean.floorName = bean.subtabTitle;
                    vedioBean.isShowFloorName = bean.titleShow == 1;
                    vedioBean.list = list;
                    vedioBean.subtab = bean.subtab;
                    adapter.add(vedioBean);
                }
            } else if ("productCat".equals(bean.subtabType)) {//分类广告
                ArrayList<HomeCatBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeCatBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    // Category ads become a single item of dataType 20 whose catList holds every
                    // entry, rendered as one horizontal row.
                    HomeCatBean bean1 = new HomeCatBean();
                    bean1.dataType = 20;
                    bean1.isShowFloorName = bean.titleShow == 1;
                    bean1.floorName = bean.subtabTitle;
                    bean1.isTop = true;
                    bean1.position = 1;
                    bean1.subtab = bean.subtab;
                    bean1.catList = list;
                    adapter.add(bean1);

                }
            } else if ("groupImg".equals(bean.subtabType)) {//图片组拼
                // groupImg_1 maps to 15, groupImg_2 to 16 and groupImg_3 to 17; any other subtab
                // keeps 15.
                int dataType = 15;
                if ("groupImg_1".equals(bean.subtab)) {
                    dataType = 15;
                } else if ("groupImg_2".equals(bean.subtab)) {
                    dataType = 16;
                } else if ("groupImg_3".equals(bean.subtab)) {
                    dataType = 17;
                }

                ArrayList<HomeBannerBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                int position = 1;
                for (HomeBannerBean banner : list) {
                    banner.dataType = dataType;
                    banner.floorName = bean.subtabTitle;
                    banner.isShowFloorName = bean.titleShow == 1;
                    // isTop is true only for an item added while the adapter is still empty, which
                    // happens when this floor comes first.
                    banner.isTop = adapter.getDataCount() == 0;
                    banner.subtab = bean.subtab;
                    banner.position = position;
                    adapter.add(banner);
                    position++;
                }
            } else if ("articleAd".equals(bean.subtabType)) {//资讯标签
                // The information floor becomes one item of dataType 31 that holds the parsed
                // list.
                final ArrayList<HomeInformationBean.ListBean> list = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeInformationBean.ListBean>>() {
                }.getType());
                HomeInformationBean.ListBean listBean = new HomeInformationBean.ListBean();
                listBean.dataType = 31;
                listBean.floorName = bean.subtabTitle;
                listBean.isShowFloorName = bean.titleShow == 1;
                listBean.isTop = adapter.getDataCount() == 0;
                listBean.subtab = bean.subtab;
                listBean.list = list;
                adapter.add(listBean);

            }
        }
    }

    /**
     * 根据最后一个楼层判断是否还能加载更多
     *
     * @param tabContents listBeans
     */
    private void updateLoadMoreState(ArrayList<TabContentBean> tabContents) {
        // Only the last floor matters. A "generalProduct" floor with at least 20 products shows
        // the load-more footer; any other last floor, or fewer products, shows the end footer. The
        // caller ensures the list is not empty.
        TabContentBean lasTabContent = tabContents.get((tabContents.size() - 1));
        Gson gson = new Gson();
        if ("generalProduct".equals(lasTabContent.subtabType)) {//商品
            ArrayList<HomeProductBean> productBeans = gson.fromJson(lasTabContent.list.toString(), new TypeToken<List<HomeProductBean>>() {
            }.getType());
            if (productBeans != null && productBeans.size() >= 20) {
                adapter.showLoadMore();
            } else {
                adapter.showLoadEnd();
            }
        } else {
            adapter.showLoadEnd();
        }
    }

    @Override
    public void onHomeDataLoaded(HomePageBean result) {
        // The refresh and loading indicators are stopped and paging is reset before binding.
        finishRefresh();
        hideLoading();
        hideEmptyLayout();
        currentPage = 1;
        // The response counts as empty when it or its data is null, or when configures, slid and
        // tabContent are all null or empty; then only the no-data message shows.
        boolean isAllEmpty = result == null || result.data == null || ((result.data.configures == null || result.data.configures.size() == 0) && (result.data.slid == null || result.data.slid.size() == 0) && (result.data.tabContent == null || result.data.tabContent.size() == 0));
        if (isAllEmpty) {
            showEmptyResMessage(R.string.no_data_now, R.mipmap.tools_empty_nodata, true);
        } else {
            if (result != null && result.data != null) {
                bindPageData(result);
                // A successful response is stored as JSON under cacheKey so onHomeDataError can
                // rebuild the tab from it later.
                AppInitializer.getAppUtils().putCache(cacheKey, GsonUtils.toJson(result));
            }
        }
    }

    @Override
    public void onHomeDataError(String message) {
        hideLoading();
        finishRefresh();
        this.currentPage = 1;
        //判断是否有缓存数据
        String jsonData = AppInitializer.getAppUtils().getCache(cacheKey);
        // On failure the last cached response is bound if there is one; with no cache the
        // no-network message is shown.
        if (TextUtils.isEmpty(jsonData)) {
            showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
        } else {
            Object object = GsonUtils.fromJson(jsonData, HomePageBean.class);
            // The cached JSON is bound only when it parses to a HomePageBean; otherwise the screen
            // is left as it is.
            if (object != null && object instanceof HomePageBean) {
                bindPageData((HomePageBean) object);
            }
        }
    }

    @Override
    public void onProductLoaded(OtherTabProductBean result) {
        try {
            finishRefresh();
            // currentPage is advanced first and rolled back if the page turns out empty, so an
            // empty page leaves the next request at the same page number.
            currentPage++;
            if (result != null && result.dataList != null) {
                if (result.dataList.size() == 0) {
                    currentPage--;
                    adapter.showLoadEnd();
                    return;
                }
                int max = result.dataList.size();
                // Products are paired into rows: the loop index moves twice per row, so 5 products
                // give 3 rows holding items 0–1, 2–3 and item 4 alone.
                for (int i = 0; i < max; i++) {
                    DoubleProductBean doubleProductBean = new DoubleProductBean();
                    doubleProductBean.dataType = 4;
                    // Only the first row after a reload shows the floor title and is marked as
                    // top.
                    if (!firstFloorShown) {
                        firstFloorShown = true;
                        doubleProductBean.isShowFloorName = true;
                        doubleProductBean.isTop = true;
                    } else {
                        doubleProductBean.isShowFloorName = false;
                        doubleProductBean.isTop = false;
                    }
                    doubleProductBean.floorName = defaultFloorName;
                    if (result.dataList.get(i) != null) {
                        doubleProductBean.subtab = result.dataList.get(i).subtab;
                    }
                    doubleProductBean.position = 1;
                    doubleProductBean.list.add(result.dataList.get(i));
                    i++;
                    if (i < max) {
                        doubleProductBean.list.add(result.dataList.get(i));
                    }
                    adapter.add(doubleProductBean);
                }
                //达到pageSize则不是最后一页
                if (max < pageSize) {
                    // A page shorter than pageSize ends paging; with 5 products hasMore turns
                    // false and the end footer shows, while a full page of 20 keeps the load-more
                    // footer.
                    hasMore = false;
                    adapter.showLoadEnd();
                } else {
                    hasMore = true;
                    adapter.showLoadMore();
                }
                adapter.notifyDataSetChanged();
            } else {
                adapter.showLoadEnd();
            }
        } catch (Exception e) {
            // Any failure while binding the page is logged, and the list is left as far as it got.
            LogUtils.logError(e.getMessage());
        }
    }

    @Override
    public void onProductError(String message) {
        // Product failures only stop the indicators; currentPage is unchanged, so the next
        // load-more asks for the same page again.
        hideLoading();
        finishRefresh();
    }

    private void finishRefresh() {
        refreshLoadRecyclerView.refreshComplete();
    }

    @Override
    public void onRefreshClick(View view) {
        // Tapping refresh in the empty state reloads with the loading view shown.
        reload(false);
    }

    @Override
    public void onBindItem(RecyclerViewHolder holder, int position, int itemType) {
        // The item's dataType, set in bindTabContent or onProductLoaded, decides the cast and the
        // binder; it has to match getItemLayoutId, which picks the layout for the same item. Types
        // without a case here are left unbound.
        final HomeBaseBean homeBaseBean = (HomeBaseBean) adapter.getItem(position);
        if (homeBaseBean == null) return;
        switch (homeBaseBean.dataType) {
            case 1: //广告
            case 2:
            case 10:
                bindBanner(holder, (HomeBannerBean) homeBaseBean, position, tagName, pageTitle);
                break;
            case 11: //广告2
                bindBannerGroup(holder, (HomeBannerBean) homeBaseBean, tagName);
                break;
            case 29://视频
                bindVideo(holder, (HomeVedioBean) homeBaseBean, tagName, pageTitle);
                break;
            case 6://商品广告位
                bindProductAd(holder, (HRProductAdBean) homeBaseBean, tagName, pageTitle);
                break;
            case 8://多分类
                bindCategory(holder, (HRCategoryBean) homeBaseBean, tagName, pageTitle);
                break;
            case 20://分类楼层
                bindCatItem(holder, (HomeCatBean) homeBaseBean);
                break;
            case 9://多品牌
                bindBrand(holder, (HomeBrandBean) homeBaseBean, tagName);
                break;
            case 5://国家地区
                bindCountries(holder, (HomeCountriesBean) homeBaseBean, tagName);
                break;
            case 4://双图
                bindDoubleProduct(holder, (DoubleProductBean) homeBaseBean, position, tagName, pageTitle);
                break;
            case 26://圆角入口广告
                bindConfigureItem(holder, (HomeConfigureBean) homeBaseBean);
                break;
            case 32://多元化广告
                bindBannerItem(holder, (HomeBannerBean) homeBaseBean);
                break;
            case 15://组图广告楼层
                bindBannerAd(holder, (HomeBannerBean) homeBaseBean, tagName, pageTitle);
                break;
            case 31://资讯模块
                bindInformation(holder, (HomeInformationBean.ListBean) homeBaseBean, tagName);
                break;
            default:
                break;
        }
    }

    private void bindCatItem(RecyclerViewHolder holder, final HomeCatBean catBean) {
        // An empty category floor collapses its row instead of showing a blank strip.
        if (catBean == null || catBean.catList.size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.itemView, View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.itemView, View.VISIBLE);
        holder.setText(R.id.item_top_title, catBean.floorName);
        HRecyclerView hRecyclerView = (HRecyclerView) holder.getView(R.id.item_view_group);
        hRecyclerView.setItems(R.layout.view_new_express, catBean.catList, new HRecyclerView.HItemViewBinder() {
            @Override
            public void setHItemView(RecyclerViewHolder holder, final int position) {
                if (position < 0 || position >= catBean.catList.size()) return;
                // Each card is two fifths of the screen wide; a 1080 px screen gives 432 px, so
                // about two and a half cards are visible at once.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.getScreenWidth() * 2 / 5, RecyclerView.LayoutParams.WRAP_CONTENT));
                final HomeCatBean cat = catBean.catList.get(position);
                // The bean is stored as the view's tag so the click reads the item tied to this
                // view; a tag that is not a HomeCatBean is ignored.
                holder.itemView.setTag(cat);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Object object = view.getTag();
                        if (object == null || !(object instanceof HomeCatBean)) return;
                        HomeCatBean clickedCat = (HomeCatBean) object;
                        // The tracking id is tag, underscore, floor subtab, colon and the floor's
                        // bpmAdId, while the search uses the clicked card's subcatId.
                        StringBuffer trackId = new StringBuffer().append(tagName).append("_").append(catBean.subtab).append(":").append(catBean.bpmAdId);
                        openSearchByCategory(clickedCat.subcatId, tagName);
                        trackSearchCategoryClick(clickedCat.subcatId, "7.", trackId.toString(), position + 1, PageRoute.HOME.getPagePath(), tagName);


                    }
                });
                holder.setText(R.id.item_name, cat.adName);
                holder.setText(R.id.item_desc, cat.adDesc);
                ImageLoader.load((SimpleDraweeView) holder.getView(R.id.item_img), cat.adImg);
            }
        });
    }

    private void bindBannerItem(RecyclerViewHolder holder, final HomeBannerBean bannerBean) {
        int spanCount = bannerBean.tabStyle;
        // tabStyle picks the grid columns: 1 gives 1, 2 and 3 give 2, 4 and 5 give 3, 6 gives 4,
        // and any other value gives 1.
        int column = 1;
        if (bannerBean.tabStyle == 2) {
            column = 2;
        }
        if (bannerBean.tabStyle == 3) {
            column = 2;
        }
        if (bannerBean.tabStyle == 4) {
            column = 3;
        }
        if (bannerBean.tabStyle == 5) {
            column = 3;
        }
        if (bannerBean.tabStyle == 6) {
            column = 4;
        }
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview_ad);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Styles 6 and 1 run edge to edge on a color_ed background with half-dp top and bottom
        // margins; the other styles get 9.5 dp side margins on white.
        if (bannerBean.tabStyle == 6 || bannerBean.tabStyle == 1) {
            lp.setMargins(0, DisplayUtils.dp2px(0.5f), 0, DisplayUtils.dp2px(0.5f));
            recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.color_ed));
        } else {
            lp.setMargins(DisplayUtils.dp2px(9.5f), 0, DisplayUtils.dp2px(9.5f), 0);
            recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }
        holder.setVisibility(R.id.thin_driver, bannerBean.tabStyle == 6 ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.item_top_title, (bannerBean.isShowFloorName) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.item_top_title, bannerBean.floorName);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, column));
        BaseQuickAdapter<HomeBannerBean, BaseViewHolder> bannerAdapter = new BaseQuickAdapter(R.layout.item_home_other_diversity_ad) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindAdItem(helper, (HomeBannerBean) item);
            }

            protected void bindAdItem(BaseViewHolder holder, HomeBannerBean data) {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.image_ad_banner);
                ImageLoader.load(simpleDraweeView, ImageUrlUtils.formatUrl(data.adImg));
                ViewGroup.LayoutParams lp = simpleDraweeView.getLayoutParams();
                // Image height also follows tabStyle, from 205 dp for style 1 down to 87 dp for
                // style 3; other styles keep the layout's height.
                switch (bannerBean.tabStyle) {
                    case 1:
                        lp.height = DisplayUtils.dp2px(205);
                        break;
                    case 2:
                        lp.height = DisplayUtils.dp2px(178);
                        break;
                    case 3:
                        lp.height = DisplayUtils.dp2px(87);
                        break;
                    case 4:
                        lp.height = DisplayUtils.dp2px(117);
                        break;
                    case 5:
                        lp.height = DisplayUtils.dp2px(117);
                        break;
                    case 6:
                        lp.height = DisplayUtils.dp2px(93.5f);
                        break;
                    default:
                        break;
                }
                simpleDraweeView.setLayoutParams(lp);
            }
        };
        // The dividers are created once, on the first row of the matching style, and shared
        // afterwards.
        if (defaultDivider == null) {
            if (bannerBean.tabStyle != 6) {
                defaultDivider = new DividerItemDecoration(appContext, R.color.white, DisplayUtils.dp2px(4.5f));
            }
        }
        if (grayDivider == null) {
            if (bannerBean.tabStyle == 6) {
                grayDivider = new DividerItemDecoration(appContext, R.color.color_ed, DisplayUtils.dp2px(0.5f));
            }
        }
        // Both dividers are removed before one is added, because a recycled RecyclerView keeps
        // earlier decorations and would otherwise stack them.
        if (defaultDivider != null) recyclerView.removeItemDecoration(defaultDivider);
        if (grayDivider != null) recyclerView.removeItemDecoration(grayDivider);
        if (bannerBean.tabStyle != 6) {
            recyclerView.addItemDecoration(defaultDivider);
        } else {
            recyclerView.addItemDecoration(grayDivider);
        }
        recyclerView.setAdapter(bannerAdapter);

        // Items are added to the adapter's backing list after it is attached to the RecyclerView.
        bannerAdapter.getData().addAll(bannerBean.list);
        bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openWebPage("", bannerBean.adUrl, tagName);
                String trackId = tagName + "_" + bannerBean.subtab + ":" + bannerBean.bpmAdId;
                trackWebClick(bannerBean.adUrl, "7.", trackId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                Analytics.onEventWithTabId(context, "1_15_1", trackId);
            }
        });
    }

    @Override
    public void onLoadMore(int loadType, int remain, View view, Object loadTag) {
        // Only load type 1 is handled. More products are requested only after the first page has
        // arrived (currentPage above 1) and the last page was full; otherwise the end footer
        // shows.
        if (loadType == 1) {
            if (currentPage > 1) {
                if (hasMore) {
                    adapter.showLoadingMore();
                    registerNetworkReceiver();
                } else {
                    adapter.showLoadEnd();
                }
            } else {
                adapter.showLoadEnd();
            }
        }
    }

    @Override
    public void onPause() {
        // The loading view is hidden whenever the fragment pauses or stops.
        hideLoading();
        super.onPause();
    }

    @Override
    public void onStop() {
        hideLoading();
        super.onStop();
    }

    public void onCleanup() {

    }

    private void loadBabyList() {
        // Babies are requested only for a logged-in user; the result arrives in onBabyListLoaded
        // or onBabyListError.
        if (UserManager2.getInstance().isLogin()) {
            // A new presenter is made for each request and tied to this fragment's lifecycle
            // binder.
            new BabyListPresenter(this, lifecycleBinder).loadBabyList(UserManager2.getInstance().getUserId());
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // regionId is re-read so a region changed elsewhere applies to the reloaded products;
        // every product request sends it.
        regionId = FavoriteManager.getInstance().getRegionId();
        reload(true);
        // On the "MY" tab the baby list is reloaded too, and the empty placeholder shows until it
        // returns; this path does not check babyRecordOpen.
        if ("MY".equals(tagName)) {
            loadBabyList();
            showEmptyBabyView();
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        // The layout choice mirrors the dataType switch in onBindItem; a bean and its layout must
        // agree on the view ids the binder looks up.
        HomeBaseBean homeBaseBean = (HomeBaseBean) adapter.getItem(position);
        if (homeBaseBean != null) {
            switch (homeBaseBean.dataType) {
                case 1: //广告
                case 2:
                case 10:
                    return R.layout.item_home_recommend_ad_banner;

                // dataType 29 falls through to the horizontal scroll layout it shares with
                // category floors.
                case 29://视频

                case 20://分类楼层
                    return R.layout.item_horizontal_scroll;

                case 11://广告2
                    return R.layout.item_mbaby_two_ads;
                case 6://商品广告位
                    return R.layout.item_home_recommend_ad_product;
                case 8://多分类
                    return R.layout.item_home_category;
                case 9://多品牌
                    return R.layout.item_home_recommend_brand;
                case 5://国家
                    return R.layout.item_home_recommend_country;
                case 4://双图
                    return R.layout.item_double_single_product;
                case 26://圆角入口广告
                    return R.layout.item_home_other_configures;
                case 32://多元化广告
                    return R.layout.item_ad_diversity;
                case 15://组图广告楼层
                    // Group-image floors choose among five layouts by adStyle 2 to 5, and any
                    // other value uses the first layout.
                    if (homeBaseBean.adStyle == 2) {
                        return R.layout.item_img_group_2;
                    } else if (homeBaseBean.adStyle == 3) {
                        return R.layout.item_img_group_3;
                    } else if (homeBaseBean.adStyle == 4) {
                        return R.layout.item_img_group_4;
                    } else if (homeBaseBean.adStyle == 5) {
                        return R.layout.item_img_group_5;
                    } else {
                        return R.layout.item_img_group_1;
                    }
                case 31://资讯模块
                    return R.layout.item_ad_information;
                default:
                    break;
            }

        }
        // Null items and unlisted dataTypes fall back to this layout.
        return R.layout.item_home_other_ad;
    }

    private void bindConfigureItem(RecyclerViewHolder holder, final HomeConfigureBean configureBean) {
        UnScrollGridView introGridView = (UnScrollGridView) holder.getView(R.id.home_intro_gridview);
        // A new grid adapter is built on every bind and filled with the bean's configures.
        final BaseListAdapter<HomePageBean.Configures> gridAdapter = new BaseListAdapter<HomePageBean.Configures>(this.context, R.layout.item_home_menu4) {
            @Override
            public void convert(CommonViewHolder holder, HomePageBean.Configures configureBean, int position) {
                int width = DisplayUtils.dp2px(50);
                ImageLoader.load((SimpleDraweeView) holder.getView(R.id.item_img), configureBean.img, width, width);
                holder.setText(R.id.item_name, configureBean.name);
            }
        };
        introGridView.setAdapter(gridAdapter);
        introGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                VdsAgent.onItemClick(this, adapterView, view, position, l);
                HomePageBean.Configures bean = (HomePageBean.Configures) gridAdapter.getItem(position);
                openWebPage(bean.name, bean.url, tagName);
                // Here the tracking id is tag, subtab and bpmAdId joined with no separators.
                String trackId = tagName + configureBean.subtab + bean.bpmAdId;
                trackWebClick(bean.url, "7.", trackId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                Analytics.onEventWithTabId(context, "1_15_1", trackId);
            }
        });
        gridAdapter.clear();
        gridAdapter.addAll(configureBean.configures);
    }

    @Override
    public void onBabyListLoaded(BabyListBean result) {
        // A non-empty result replaces babyList; each baby gets itemType 2 when more than one baby
        // came back and 1 when only one did.
        if (result != null && result.data != null && result.data.size() != 0) {
            babyList.clear();
            for (BabyBean bean : result.data) {
                if (result.data.size() > 1) {
                    bean.itemType = 2;
                } else {
                    bean.itemType = 1;
                }
                babyList.add(bean);
            }
            babyAvatarAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        } else {
            // An empty result clears the list and installs the empty placeholder.
            babyList.clear();
            showEmptyBabyView();
            adapter.notifyDataSetChanged();
        }
        // The header link text, colour and arrow switch between the no-baby prompt and the
        // view-archive prompt, based on whether any baby is listed.
        if (babyList.size() == 0) {
            babyArchiveText.setText("领取宝贝专属券");
            babyArchiveText.setTextColor(ResourceUtils.getColor(R.color.theme_red));
            babyMoreIcon.setImageResource(R.mipmap.home_other_more_icon);
        } else {
            babyArchiveText.setText("查看宝贝档案");
            babyArchiveText.setTextColor(ResourceUtils.getColor(R.color.color_3));
            babyMoreIcon.setImageResource(R.mipmap.home_other_more_black_icon);
        }
    }

    @Override
    public void onBabyListError(String message) {
        hideLoading();
        babyList.clear();
        showEmptyBabyView();
        adapter.notifyDataSetChanged();
    }

    /**
     * 宝贝列表为空显示
     */
    private void showEmptyBabyView() {
        // Clears the list and attaches a new empty view each time; tapping it opens login when
        // logged out, otherwise the add screen with fragment_flag 1.
        babyList.clear();
        View layoutView = LayoutInflater.from(this.context).inflate(R.layout.item_baby_list_empty, null, false);
        babyAvatarAdapter.setEmptyView(layoutView);
        layoutView.findViewById(R.id.line_home_other_baby_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (UserManager2.getInstance().isLogin()) {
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
    public void onStart() {
        super.onStart();
        // Each start of the "MY" tab with babies enabled reloads the list and shows the
        // placeholder until the result arrives.
        if ("MY".equals(tagName)) {
            if (babyRecordOpen) {
                loadBabyList();
                showEmptyBabyView();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Clears every pending callback and message on the handler before the fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
