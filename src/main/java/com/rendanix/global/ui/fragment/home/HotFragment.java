/*
 * Drives one tab of the home screen: a scrolling list whose header holds a banner carousel,
 * notices, an icon menu and the nearby store, followed by typed "floors" built from the home-page
 * response. Data enters through loadHomeData, which either renders a cached copy or requests the
 * first page; onHomeSuccess and onHomeError feed renderHomePage, which fills the header and turns
 * each tab-content floor into adapter items tagged with a numeric dataType. That same dataType
 * later picks the row layout in getItemLayout and the binder in bindItem, so the three places must
 * agree. Reaching the list end appends product pages, and an embedded WebView calls back through
 * the JSCallback methods, which hop onto uiHandler before navigating.
 */
package com.rendanix.global.ui.fragment.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.AppConfig;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.CityManager;
import com.rendanix.global.manager.LocationCache;
import com.rendanix.global.manager.LoginManager;
import com.rendanix.global.manager.contract.ProductRequest;
import com.rendanix.global.manager.contract.home.HomeDataRequest;
import com.rendanix.global.manager.contract.home.OfflineStoreRequest;
import com.rendanix.global.manager.contract.seckill.SeckillRequest;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.activity.ActivityDetailBean;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HRCategoryBean;
import com.rendanix.global.manager.bean.homepage.HRProductAdBean;
import com.rendanix.global.manager.bean.homepage.HomeBannerBean;
import com.rendanix.global.manager.bean.homepage.HomeBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.manager.bean.homepage.HomeCountriesBean;
import com.rendanix.global.manager.bean.homepage.HomeKouBeiBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.HomeSeckillData;
import com.rendanix.global.manager.bean.homepage.HomeVedioBean;
import com.rendanix.global.manager.bean.homepage.NewConfigureVOsBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.homepage.TabContentBean;
import com.rendanix.global.manager.bean.homepage.UrgeBean;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.theme.HomeThemeBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.presenter.AdvertConfigRequest;
import com.rendanix.global.manager.presenter.LoadingAdRequest;
import com.rendanix.global.manager.presenter.home.RecommendRequest;
import com.rendanix.global.manager.presenter.home.TabContentRequest;
import com.rendanix.global.manager.presenter.store.NearbyRequest;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.homepage.NoticeDetailsActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.reputation.KouBeiDetailActivity;
import com.rendanix.global.ui.activity.shop.OfflineStoreActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.ui.dialog.InviteFriendsDialog;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.global.ui.widget.verticalSlide.CustWebView;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.HomeThemeManager;
import com.rendanix.global.utils.html.JSCallback;
import com.rendanix.global.utils.html.JSInterface;
import com.rendanix.global.utils.time.TimeViewComm;
import com.rendanix.global.utils.time.CountdownListener;
import com.rendanix.tools.Utils.JsonUtils;
import com.rendanix.tools.Utils.KeyUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.TimeUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.d.KeyValuePair;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.ItemBinder;
import com.rendanix.tools.recycler.ItemHolder;
import com.rendanix.tools.recycler.LayoutProvider;
import com.rendanix.tools.recycler.RecyclerAdapter;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The fragment is the listener for every request it starts, the item binder and layout provider
 * for floorAdapter, and an Observer that initViews registers with appEvents and onDestroy removes
 * again.
 */
public final class HotFragment extends BaseFragment
        implements View.OnClickListener,
        HomeDataRequest.HomeDataListener,
        OfflineStoreRequest.OfflineStoreListener,
        SeckillRequest.SeckillListener,
        ProductRequest.ProductListener,
        JSCallback,
        ItemBinder,
        LayoutProvider,
        RefreshLoadListener,
        Observer {
    /**
     * Height-to-width ratio used for the flash-sale image when the floor's own width and height
     * cannot be converted.
     */
    private static final float DEFAULT_IMG_RATIO = 0.42673108f;
    /**
     * Header row holding the carousel, notices, icon grid and store; it stays INVISIBLE until
     * renderHomePage receives a page with data.
     */
    private View headerView;
    private RollPagerView rollPager;
    private MixtureRollAdapter rollAdapter;
    /**
     * Kept parallel to the image list in rollAdapter: a carousel click position indexes this list,
     * so showBanners fills both in the same order.
     */
    private ArrayList<AdvertResult> advertList = new ArrayList<AdvertResult>();
    private RefreshLoadRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Stays 0 until the first page of home data is rendered from the network or cache, which sets
     * it to 1; each non-empty product page adds one more. onLoadMoreEvent loads only while it is
     * above 0.
     */
    private int pageIndex = 0;

    /**
     * Banner height as a share of screen width; a 1080 px wide screen gives a carousel (int)(1080
     * × 0.5138889) = 555 px tall.
     */
    private static final float BANNER_HEIGHT_RATIO = 0.5138889f;

    private RecyclerAdapter floorAdapter;

    private TabContentRequest tabContentRequest;
    private RecommendRequest recommendRequest;
    /**
     * Derived from tagType in onCreate, so each tab instance stores and restores its own home-page
     * JSON.
     */
    private String homeCacheKey;

    private String cityId = "";
    /**
     * Floor title given to product rows built by onProductsLoaded; cleared before each recommend
     * request and when the popular-products floor is skipped.
     */
    private String recommendFloorName = "";
    /**
     * Becomes true once a product row has received the floor title and top flag; reset before each
     * first-page request and on resume, so the first product row after a reload carries the title
     * again.
     */
    private boolean firstProductShown;
    /**
     * Adapter position of the first product row seen by bindItem; product binders receive
     * positions counted from it.
     */
    private int firstProductIndex;

    private UnScrollGridView iconGrid;
    private BaseListAdapter<NewConfigureVOsBean.ConfigureBean> iconAdapter;

    private LinearLayout adsContainer;
    private LinearLayout announcementContainer;

    /**
     * Starts true and is cleared in initViews, so onResume requests the launch configuration only
     * when it runs before the views are set up.
     */
    private boolean needsFirstLoad = true;

    private NearbyRequest nearbyRequest;
    /**
     * Set by onOfflineStoreLoaded; the store-row click does nothing until it holds data.
     */
    private OfflineStoreBean offlineStore;
    private SimpleDraweeView storeImage;
    private TextView storeNameView;
    private JSInterface jsBridge = null;
    /**
     * One WebView shared by the promotion floor: bindUrgeFloor creates it on the first bind and
     * moves it between holders afterwards, and loadHomeData drops it so fresh data builds a new
     * one.
     */
    private CustWebView webView;

    /**
     * Credentials handed over by the page's login check, replayed to the bridge when the login
     * screen started with request code 3 returns.
     */
    private String loginToken;
    private String loginUserId;
    private String loginSign;
    /**
     * Product waiting to go into the cart once the login screen started with request code 108
     * returns.
     */
    private String pendingCartProductId;

    private HomeFragment homeFragment;
    private View rootView;
    private String tagType;

    private ArrayList<LoadingAdBean.TabVos> tabVos;

    /**
     * Bridge callbacks post here instead of acting directly, so navigation and WebView calls run
     * on the looper the fragment was created on; onDestroy clears pending messages so none fire
     * after teardown.
     */
    private Handler uiHandler = new Handler(Looper.myLooper()) {
        @Override
        public void dispatchMessage(Message message) {
            int what = message.what;
            // Message 5 loads a URL into the embedded page, 2002 opens login for result code 3,
            // and 2004 opens the product detail from a two-element [productId, shopId] array and
            // reports the click.
            if (what == 5) {
                // 在网页中打开回调的链接
                if (webView != null && message.obj != null) {
                    webView.loadUrl(message.obj.toString());
                }
            } else if (what == 2002) {
                Intent intent = new Intent(context, LoginActivityV2.class);
                intent.putExtra("requestCode", 3);
                intent.putExtra("ref_page", tagType);
                startActivityForResult(intent, 3);
            } else if (what == 2004) {
                String[] param = (String[]) message.obj;
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("key_product_id", param[0]);
                intent.putExtra("shopId", param[1]);
                intent.putExtra("ref_page", tagType);
                startActivity(intent);
                trackGoodsClick(param[0], "7.", tagType + "", 0, PageRoute.HOME.getPagePath(), tagType);
            }
        }
    };

    /**
     * The flag travels in the arguments and comes back in onCreate as tagType, which keys the
     * cache and tags every tracking event and every screen opened from this tab.
     */
    public static HotFragment newInstance(String fragmentFlag) {
        final HotFragment f = new HotFragment();
        final Bundle args = new Bundle();
        args.putString("tagType", fragmentFlag);
        f.setArguments(args);
        return f;
    }

    public void setTabVos(ArrayList<LoadingAdBean.TabVos> tabVos) {
        this.tabVos = tabVos;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments!=null){
            tagType = arguments.getString("tagType");
            // KeyUtils turns the tab flag into the cache key; when there are no arguments both
            // tagType and homeCacheKey stay null.
            homeCacheKey= KeyUtils.toKey(tagType);
        }
    }

    /**
     * 每一页分页大小、
     */
    private final int PAGE_SIZE = 20;

    /**
     * homeFragment stays null when the parent is any other fragment; most floor binders check it
     * and leave the row unbound in that case.
     */
    private void initParentFragment() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof HomeFragment) {
            this.homeFragment = ((HomeFragment) fragment);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Registering first lets refresh and activity-pendant notices reach update as soon as the
        // views exist; clearing needsFirstLoad stops onResume from requesting the launch
        // configuration.
        appEvents.register(this);
        needsFirstLoad = false;
        initParentFragment();

        // Inflated without a parent because it becomes the adapter header rather than a child of
        // the root layout.
        headerView = layoutInflater.inflate(R.layout.header_home_recommend, null);
        headerView.setVisibility(View.INVISIBLE);

        initRollPager();

        iconGrid = (UnScrollGridView) headerView.findViewById(R.id.home_intro_gridview);
        adsContainer = (LinearLayout) headerView.findViewById(R.id.layout_homepage_new_ads);
        announcementContainer = (LinearLayout) headerView.findViewById(R.id.layout_new_ads);

        // While a home theme is active, theme drawables replace the icon-grid and notice-bar
        // backgrounds; a null drawable keeps the layout's own background.
        if (HomeThemeManager.getInstance().isThemeActive()) {
            HomeThemeBean.Data data = HomeThemeManager.getInstance().getThemeData();
            Drawable bgNav = HomeThemeManager.getInstance().getThemeDrawable(getContext(), data.btnImg);
            if (bgNav != null) {
                iconGrid.setBackground(bgNav);
            }
            Drawable bgMarquee = HomeThemeManager.getInstance().getThemeDrawable(getContext(), data.noticeImg);
            if (bgMarquee != null) {
                adsContainer.setBackground(bgMarquee);
            }
        }

        initIconMenu();
        headerView.findViewById(R.id.layout_offline_store).setOnClickListener(this);
        headerView.findViewById(R.id.tv_city_store).setOnClickListener(this);
        storeImage = (SimpleDraweeView) headerView.findViewById(R.id.draweeview_offline_store);
        storeNameView = (TextView) headerView.findViewById(R.id.tv_city_store);

        returnToTopButton = rootView.findViewById(R.id.return_to_top);
        returnToTopButton.setOnClickListener(this);

        refreshLayout = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        refreshLayout.setup(this, true, false);
        recyclerView = refreshLayout.getRecyclerView();
        // The listener sums vertical movement to decide when the return-to-top button appears, and
        // tells the parent when the list is idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrolledDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A zero dy resets the running total; otherwise each dy adds up, and the button
                // shows once the total reaches a screen height, so three 700 px scrolls on a 1920
                // px screen give 2100 and reveal it.
                if (dy == 0) {
                    scrolledDistance = 0;
                } else {
                    scrolledDistance += dy;
                }
                returnToTopButton.setVisibility(scrolledDistance < ScreenUtils.getScreenHeight() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The parent's pull gesture is enabled only while this list is idle, so dragging
                // the list does not also drive the parent.
                if (homeFragment != null) {
                    homeFragment.setPullEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        // With no item animator, rows swapped by set, insert and remove change in place without
        // animation.
        recyclerView.setItemAnimator(null);

        // floorAdapter calls back into bindItem and getItemLayout on this fragment; the header is
        // added before the adapter is attached to the list.
        floorAdapter = new RecyclerAdapter(context, this);
        floorAdapter.setup(this, true, false, false);
        floorAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(floorAdapter);

        // 位置信息
        cityId = CityManager.getInstance().getCityId();
        // Location is requested only when none is cached; a success stores it and asks for the
        // nearest store.
        if (!LocationCache.getInstance().hasLocation()) {
            requestLocation();
        }
    }

    /**
     * 显示默认门店
     */
    @Override
    public void onStart() {
        // A store group cached in LocationCache is shown on every start, with its image and a
        // label built from its city and physical shop name; without one the store row is left as
        // it is.
        super.onStart();
        if (LocationCache.getInstance().getShopGroup() != null) {
            ShopGroupBean storeBean = LocationCache.getInstance().getShopGroup();
            ImageLoader.load(storeImage, UrlUtils.format(storeBean.imgUrl));
            String label = "";
            if (!TextUtils.isEmpty(storeBean.city)) {
                label = storeBean.city;
                if (storeBean.city.contains("")) {
                    label = label.replace("", "");
                }
            }
            if (!TextUtils.isEmpty(storeBean.physicalShopName)) {
                label += "";
                label += storeBean.physicalShopName;
            }
            storeNameView.setText(label);
            headerView.findViewById(R.id.layout_offline_store).setVisibility(View.VISIBLE);
        }
    }

    private void requestLocation() {
        // A failed fix is ignored; a successful one is saved to LocationCache before
        // nearbyRequest, created in initData, is asked for the store nearest those coordinates.
        LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                if (locationBean != null) {
                    LocationCache.getInstance().setLatitude(locationBean.latitude);
                    LocationCache.getInstance().setLongitude(locationBean.longitude);
                    LocationCache.getInstance().setCity(locationBean.locationCity);
                    nearbyRequest.loadNearbyStore(locationBean.longitude, locationBean.latitude);
                }
            }

            @Override
            public void onLocationFail() {
            }
        });
    }

    private void initRollPager() {
        // Each carousel page is an inflated video-banner layout showing the item's image URL at
        // full width and 165 dp height with its play button hidden; clicks look up advertList by
        // position.
        rollPager = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        // 重置head view的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rollPager.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * BANNER_HEIGHT_RATIO);
        rollPager.setLayoutParams(layoutParams);

        rollAdapter = new MixtureRollAdapter(rollPager, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup container, int position, Object item) {
                View video = layoutInflater.inflate(R.layout.item_video_banner, null);
                //Video view.
                ImageLoader.loadWithSize((SimpleDraweeView) video.findViewById(R.id.item_banner_img),
                        (String) item, ScreenUtils.getScreenWidth(), ScreenUtils.dpToPx(165.0F));
                video.findViewById(R.id.item_banner_play).setVisibility(View.GONE);
                return video;
            }
        });
        rollPager.setAdapter(rollAdapter);
        rollPager.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions past the end of advertList are ignored; flash-sale ads open the
                // seckill detail, and all others go through NavigationHelper with the 1-based
                // position.
                if (position < advertList.size()) {
                    AdvertResult result = advertList.get(position);
                    if (result.secKill) {
                        IntentHelper.startSeckillDetail(activity, result.productId, result.activityId);
                    } else {
                        NavigationHelper.navigateByType(activity, tagType, "chars", position + 1, result.pointType, result.adUrl, result.adName, result.isNav, result.searchWords, result.productId, "", result.bpmAdId, result.shopId, result.physicalShop, result.subcatId, result.catId, result.brandId, tagType);
                    }
                }
            }
        });
        //加入indicator.
        rollPager.setHintView(new com.jude.rollviewpager.hintview.ColorPointHintView(activity,
                ResourceUtils.getColor(R.color.white),
                ResourceUtils.getColor(R.color.banner_dot_uncheck)));
    }

    private void showBanners(ArrayList<HomePageBean.SlidAdv> slidAdvList) {
        // A null or empty list only hides the carousel; otherwise both lists are rebuilt from
        // scratch, each ad becoming one AdvertResult and one image.
        if (slidAdvList == null || slidAdvList.size() <= 0) {
            rollPager.setVisibility(View.GONE);
            return;
        }
        advertList.clear();
        rollAdapter.clearItems();
        for (HomePageBean.SlidAdv advert : slidAdvList) {
            // 构造对象加入到list中
            AdvertResult boothData = new AdvertResult();
            boothData.bpmAdId = advert.bpmAdId;
            // newAdImg wins over adImg whenever it is non-empty.
            if (TextUtils.isEmpty(advert.newAdImg)) {
                boothData.image = UrlUtils.format(advert.adImg);
            } else {
                boothData.image = UrlUtils.format(advert.newAdImg);
            }
            // URLs of two characters or fewer and names of one character or fewer are dropped,
            // leaving those AdvertResult fields unset.
            if (!TextUtils.isEmpty(advert.adUrl) && advert.adUrl.length() > 2) {
                boothData.adUrl = UrlUtils.format(advert.adUrl);
            }
            if (!TextUtils.isEmpty(advert.productId)) {
                boothData.productId = advert.productId;
            }
            if (!TextUtils.isEmpty(advert.adName) && advert.adName.length() > 1) {
                boothData.adName = advert.adName;
            }
            if (!TextUtils.isEmpty(advert.pointType)) {
                boothData.pointType = advert.pointType;
            }
            if (!TextUtils.isEmpty(advert.searchWords)) {
                boothData.searchWords = advert.searchWords;
            }
            if (!TextUtils.isEmpty(advert.isNav)) {
                // isNav becomes true only for the string "1"; an empty value leaves the field at
                // its default.
                boothData.isNav = TextUtils.equals("1", advert.isNav);
            }
            boothData.secKill = advert.secKill;
            if (!TextUtils.isEmpty(advert.activityId)) {
                boothData.activityId = advert.activityId;
            }
            advertList.add(boothData);
            rollAdapter.addItem(boothData.image);
        }
        // With a single banner, auto-play is paused.
        if (advertList.size() == 1 && rollPager.isPlaying()) {
            rollPager.pause();
        }

        // Selecting page 0 after refilling moves the carousel and its dot indicator back to the
        // first banner.
        if (advertList.size() > 0) {
            rollPager.setVisibility(View.VISIBLE);
            rollPager.onPageSelected(0);
        } else {
            rollPager.setVisibility(View.GONE);
        }
    }

    /**
     * Made visible by the scroll listener once the list has moved a screen height; clicking it
     * scrolls back to position 0.
     */
    private View returnToTopButton;

    /**
     * Shows the middle activity banner only when app events hold a "middle" activity with an image
     * and the homeActivityFlag config is non-empty; its height is width / 5.8, so 1080 px gives
     * 186 px. Runs on pull-to-refresh and on the activity-pendant notice.
     */
    private void refreshActivityEntry() {
        if (headerView == null) {
            return;
        }
        SimpleDraweeView activityEntryView = (SimpleDraweeView) headerView.findViewById(R.id.home_share_imageview);
        ActivityDetailBean.Data activityEntry = appEvents.findActivityDataByName("middle");
        if (null == activityEntry || TextUtils.isEmpty(activityEntry.imgUrl) || TextUtils.isEmpty(AppConfig.getOrDefault("homeActivityFlag", ""))) {
            activityEntryView.setVisibility(View.GONE);
        } else {
            activityEntryView.setVisibility(View.VISIBLE);
            int width = ScreenUtils.getScreenWidth();
            ImageLoader.loadWithSize(activityEntryView, activityEntry.imgUrl, width, (int) (width / 5.8));
            activityEntryView.setOnClickListener(this);
        }
    }

    /**
     * With STABLE_ENTRY_SWITCH set to "0" the grid is hidden and no adapter is built. Otherwise
     * each cell shows a 50 dp image and the name, colored by fontColor with "#" prefixed; an
     * unparsable color is logged and the default color kept.
     */
    private void initIconMenu() {
        if (AppConfig.get("STABLE_ENTRY_SWITCH").equalsIgnoreCase("0")) {
            iconGrid.setVisibility(View.GONE);
            return;
        }
        iconGrid.setVisibility(View.VISIBLE);
        iconAdapter = new BaseListAdapter<NewConfigureVOsBean.ConfigureBean>(activity, R.layout.item_home_menu4) {
            @Override
            public void convert(CommonViewHolder holder, NewConfigureVOsBean.ConfigureBean bean, int position) {
                int size = ScreenUtils.dpToPx(50f);
                ImageLoader.loadWithSize(
                        (SimpleDraweeView) holder.getView(R.id.item_img),
                        bean.img, size, size);
                TextView nameTextView = (TextView) holder.getView(R.id.item_name);
                nameTextView.setText(bean.name);
                if (!StringUtils.isEmpty(bean.fontColor)) {
                    try {
                        nameTextView.setTextColor(Color.parseColor("#" + bean.fontColor));
                    } catch (IllegalArgumentException e) {
                        LogUtils.debug(e.getMessage());
                    }
                }
            }
        };
        iconGrid.setAdapter(iconAdapter);
        iconGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewConfigureVOsBean.ConfigureBean item = (NewConfigureVOsBean.ConfigureBean) iconAdapter.getItem(position);
                if (item != null && item.pointType != null) {
                    //获取首页BPM与广告位关系数据
                    String bpm_ad_id = tagType + "_newConfigureVOs:" + item.bpmAdId;
                    String str = "";
                    // pointType "1" opens a web page, or the invite dialog when the URL carries
                    // newInvite=true; "2" opens search by category; "3" opens brand aggregation.
                    // Any other type navigates nowhere but still records the 1_17_1 event, while a
                    // null pointType records nothing.
                    switch (item.pointType) {
                        case "1":
                            if (item.url.contains("newInvite=true")) {//邀请好友
                                Analytics.onEvent(getContext(), "16_2_1");
                                EventTracker.trackEvent(activity, "", bpm_ad_id, str, (position + 1), "", UrlUtils.toTrackParam(item.url), PageRoute.HOME.getPagePath(), tagType, tagType);
                                Intent friedIntet = new Intent(getContext(), InviteFriendsDialog.class);
                                friedIntet.putExtra("ref_page", tagType);
                                startActivity(friedIntet);
                            } else {
                                openWebPage(item.name, item.url, tagType);
                                trackWebClick(item.url, "7.", bpm_ad_id, position + 1, PageRoute.HOME.getPagePath(), tagType);
                            }
                            break;
                        case "2":
                            openSearchByCategory(item.catId, tagType);
                            trackSearchCategoryClick(item.catId, "7.", bpm_ad_id, position + 1, PageRoute.HOME.getPagePath(), tagType);
                            break;
                        case "3":
                            openBrandAggregation(item.brandId, item.name, tagType);
                            trackSearchBrandClick(item.brandId, "7.", bpm_ad_id, (position + 1), PageRoute.HOME.getPagePath(), tagType);

                            break;
                    }
                    Analytics.onEventWithTabId(context, "1_17_1", bpm_ad_id);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Each request object is built once with lifecycleBinder, and the other loaders also build
        // them on demand, so call order does not matter; the first load then prefers the cache.
        if (tabContentRequest == null) {
            tabContentRequest = new TabContentRequest(this, lifecycleBinder);
        }
        if (recommendRequest == null) {
            recommendRequest = new RecommendRequest(this, lifecycleBinder);
        }
        if (nearbyRequest == null) {
            nearbyRequest = new NearbyRequest(this, lifecycleBinder);
        }
        loadHomeData(false);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated; it is first
        // detached from any previous parent, since a view can have only one parent.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 加载首页数据
     */
    public void loadHomeData(boolean isRefresh) {
        // Dropping the WebView makes the next promotion-floor bind create and load a new one for
        // the new data.
        webView = null;
        // Without refresh, a cached page is rendered and no request is made; only an empty cache
        // shows the spinner and fetches. A refresh always fetches.
        if (!isRefresh) {
            String response = AppInitializer.getAppUtils().getCache(homeCacheKey);
            if (!TextUtils.isEmpty(response)) {
                Object jsonObject = JsonUtils.fromJson(response, HomePageBean.class);
                // A cached string that does not parse to a HomePageBean leaves the screen
                // unchanged.
                if (jsonObject != null && jsonObject instanceof HomePageBean) {
                    hideEmptyLayout();
                    pageIndex = 1;
                    renderHomePage((HomePageBean) jsonObject);
                }
            } else {
                showLoading(true, "");
                requestHomeFirstPage();
            }
        } else {
            requestHomeFirstPage();
        }
    }

    private void requestHomeFirstPage() {
        // Clearing the flag lets the first product row of the new response carry the floor title.
        firstProductShown = false;
        if (tabContentRequest == null) {
            tabContentRequest = new TabContentRequest(this, lifecycleBinder);
        }
        tabContentRequest.loadHome(null);
    }

    private void loadRecommendPage() {
        // Loads product page pageIndex, 20 per page. With isOpenHomeRecommendModule set to "1" it
        // asks the recommend service with the city id and clears the row title; otherwise it asks
        // the tab service for this tab.
        if ("1".equals(AppConfig.get("isOpenHomeRecommendModule"))) {
            recommendFloorName = "";
            if (recommendRequest == null) {
                recommendRequest = new RecommendRequest(this, lifecycleBinder);
            }
            // 添加推荐模块
            recommendRequest.loadRecommend(pageIndex, 20, cityId, "1");
        } else {
            // 推荐模块未开启
            if (tabContentRequest == null) {
                tabContentRequest = new TabContentRequest(this, lifecycleBinder);
            }
            tabContentRequest.loadTab(tagType, pageIndex, 20);
        }
    }

    /**
     * 首页UI渲染
     */
    private void renderHomePage(HomePageBean homePage) {
        // Clears every floor, shows the header and then fills carousel, notices, icon menu and
        // floors in that order. An exception thrown while filling is printed and ends rendering,
        // so parts filled before it stay on screen.
        if (floorAdapter != null && floorAdapter.getCount() > 0) {
            floorAdapter.clear();
        }
        try {
            if (homePage != null && homePage.data != null) {
                headerView.setVisibility(View.VISIBLE);

                // 显示轮播图
                showBanners(homePage.data.slid);
                // 显示公告
                showAnnouncements(homePage.data.announcement);
                // 显示图标入口
                showIconMenu(homePage.data.newConfigureVOs);
                // 显示tab内容
                renderFloors(homePage.data.tabContent);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHomeSuccess(HomePageBean homePage) {
        hideRefreshing();
        hideLoading();
        hideEmptyLayout();
        // pageIndex becomes 1 so load-more starts from page 1.
        pageIndex = 1;
        // The response counts as empty when data is missing or its slides, configures,
        // announcements and tab content are all empty; then the empty message shows and the cache
        // keeps its previous content. Otherwise it is rendered and stored as JSON under
        // homeCacheKey.
        if (homePage.data == null || (
                (homePage.data.slid == null || homePage.data.slid.size() == 0)
                        && (homePage.data.configures == null || homePage.data.configures.size() == 0)
                        && (homePage.data.announcement == null || homePage.data.announcement.size() == 0)
                        && (homePage.data.tabContent == null || homePage.data.tabContent.size() == 0)
        )) {
            showEmptyResMessage(R.string.no_data_now, R.mipmap.tools_empty_nodata, true);
        } else {
            if (homePage != null) {
                renderHomePage(homePage);
                AppInitializer.getAppUtils().putCache(homeCacheKey, JsonUtils.toJson(homePage));
            }

        }
    }

    @Override
    public void onHomeError(String msg) {
        hideLoading();
        hideRefreshing();
        pageIndex = 1;

        // On a failed request the cached page is rendered instead; with no cache the network-error
        // empty view is shown.
        String response = AppInitializer.getAppUtils().getCache(homeCacheKey);
        if (TextUtils.isEmpty(response)) {
            showEmptyResMessage(R.string.tools_new_error, R.mipmap.tools_empty_network, true);
        } else {
            Object jsonObject = JsonUtils.fromJson(response, HomePageBean.class);
            if (jsonObject != null && jsonObject instanceof HomePageBean) {
                renderHomePage((HomePageBean) jsonObject);
            }
        }
    }

    /**
     * 显示首页图标入口
     */
    private void showIconMenu(NewConfigureVOsBean result) {
        // A null or empty activite list hides the grid; otherwise the grid's items are replaced
        // wholesale.
        if (result == null || result.activite == null || result.activite.size() <= 0) {
            iconGrid.setVisibility(View.GONE);
            return;
        }
        iconGrid.setVisibility(View.VISIBLE);
        iconAdapter.clear();
        iconAdapter.addAll(result.activite);
    }

    /**
     * 渲染首页楼层
     */
    private void renderFloors(ArrayList<TabContentBean> tabContent) {
        // An empty floor list returns before clearing. Otherwise load-more state is set from the
        // last floor, then each floor becomes adapter items by its subtabType, each tagged with
        // the dataType that getItemLayout and bindItem switch on, plus the floor's subtab and a
        // 1-based position used in tracking ids.
        if (tabContent == null || tabContent.size() <= 0) {
            return;
        }
        floorAdapter.clear();
        updateLoadMoreState(tabContent);
        for (TabContentBean floors : tabContent) {
            // The promotion floor carries no list: it becomes one UrgeBean with dataType 21 only
            // when its HTML content is non-empty.
            if ("emptyDachu".equals(floors.subtabType)) {
                if (!TextUtils.isEmpty(floors.content)) {
                    UrgeBean urgeBean = new UrgeBean();
                    urgeBean.dataType = 21;
                    urgeBean.isShowFloorName = floors.titleShow == 1;
                    urgeBean.isTop = floors.titleShow == 1;
                    urgeBean.subtab = floors.subtab;
                    urgeBean.floorName = floors.subtabTitle;
                    urgeBean.position = 1;
                    urgeBean.content = floors.content;
                    urgeBean.url = floors.url;
                    // 加入到适配器
                    floorAdapter.add(urgeBean);
                }
            } else {
                // Every other floor needs a non-empty list, which is written back to text and
                // parsed by Gson into that floor's bean type.
                if (floors.list == null || floors.list.size() <= 0) {
                    continue;
                }
                Gson gson = new Gson();
                // Focus banners become one row each with dataType 2, all marked as top.
                if ("mainAd".equals(floors.subtabType)) {
                    //大图焦点图（广告链接）
                    ArrayList<HomeBannerBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    int position = 1;
                    for (HomeBannerBean item : imgGroupData) {
                        item.dataType = 2;
                        item.isShowFloorName = floors.titleShow == 1;
                        item.isTop = true;
                        item.subtab = floors.subtab;
                        item.position = position;
                        floorAdapter.add(item);
                        position++;
                    }
                } else if ("generalAd".equals(floors.subtabType)) {
                    //专题广告
                    if ("generalAd_14".equals(floors.subtab)) {
                        //知识扫盲
                        addSingleBanner(floors, gson, 13);
                    } else if ("generalAd_15".equals(floors.subtab)) {
                        //话题推荐
                        addSingleBanner(floors, gson, 14);
                    } else {
                        // Subtabs generalAd_14 and generalAd_15 become a single horizontally
                        // scrolled row holding the whole list (dataType 13 and 14); any other
                        // general ad becomes one row per banner with dataType 1.
                        addBannerList(floors, gson, 1);
                    }
                } else if ("communityRecommend".equals(floors.subtabType)) {
                    //社区内容
                    ArrayList<ComRecommendJsonBean.ComRecommend> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<ComRecommendJsonBean.ComRecommend>>() {
                    }.getType());
                    // A non-empty community list becomes one dataType 7 row holding all entries.
                    if (imgGroupData != null && imgGroupData.size() > 0) {
                        HomeVedioBean vedioBean = new HomeVedioBean();
                        vedioBean.isShowFloorName = floors.titleShow == 1;
                        vedioBean.floorName = floors.subtabTitle;
                        vedioBean.list = imgGroupData;
                        vedioBean.dataType = 7;
                        vedioBean.subtab = floors.subtab;
                        vedioBean.position = 1;
                        // 设置头部的类型信息，添加到适配器
                        floorAdapter.add(vedioBean);
                    }
                } else if ("".equals(floors.subtabType)) {
                    // The empty subtabType is the category floor; it, the product-ad floor and the
                    // brand floor below are converted by homeFragment.buildBaseBeans with dataType
                    // 8, 6 and 9, passing the floor title, subtab and current pageIndex.
                    ArrayList<HRCategoryBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HRCategoryBean>>() {
                    }.getType());
                    // 是否显示标题
                    boolean showTitle = floors.titleShow == 1;
                    ArrayList<HomeBaseBean> items = homeFragment.buildBaseBeans(imgGroupData, 8, true, showTitle, -1, floors.subtabTitle, floors.subtab, pageIndex);
                    if (items != null && items.size() > 0) {
                        floorAdapter.addAll(items);
                    }
                } else if ("productListAd".equals(floors.subtabType)) {
                    //商品
                    ArrayList<HRProductAdBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HRProductAdBean>>() {
                    }.getType());
                    // 是否显示标题
                    boolean showTitle = floors.titleShow == 1;
                    ArrayList<HomeBaseBean> items = homeFragment.buildBaseBeans(imgGroupData, 6, true, showTitle, -1, floors.subtabTitle, floors.subtab, pageIndex);
                    if (items != null && items.size() > 0) {
                        floorAdapter.addAll(items);
                    }
                } else if ("brandListAd".equals(floors.subtabType)) {
                    //品牌
                    ArrayList<HomeBrandBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeBrandBean>>() {
                    }.getType());
                    // 是否显示标题
                    boolean showTitle = floors.titleShow == 1;
                    ArrayList<HomeBaseBean> items = homeFragment.buildBaseBeans(imgGroupData, 9, true, showTitle, -1, floors.subtabTitle, floors.subtab, pageIndex);
                    if (items != null && items.size() > 0) {
                        floorAdapter.addAll(items);
                    }
                } else if ("country".equals(floors.subtabType)) {
                    //国家icon
                    ArrayList<HomeCountriesBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeCountriesBean>>() {
                    }.getType());
                    // Countries become one dataType 5 row each, numbered from 1.
                    if (imgGroupData != null && imgGroupData.size() > 0) {
                        int position = 1;
                        for (HomeCountriesBean item : imgGroupData) {
                            item.dataType = 5;
                            item.isShowFloorName = floors.titleShow == 1;
                            item.subtab = floors.subtab;
                            item.position = position;
                            floorAdapter.add(item);
                            position++;
                        }
                    }
                } else if ("newProduct".equals(floors.subtabType)) {
                    // 新品上市
                    addProductPairs(floors, gson, 12);
                } else if ("generalProduct".equals(floors.subtabType)) {
                    // 人气推荐
                    if ("1".equals(AppConfig.get("isOpenHomeRecommendModule"))) {
                        // 推荐模块打开时，掠过人气推荐
                        recommendFloorName = "";
                        // When the recommend module is on, the popular-products floor is skipped
                        // and its products are left to the recommend pages fetched on load-more.
                        continue;
                    }
                    // New, popular and hot products (dataType 12, 4 and 3) are laid out two per
                    // row by addProductPairs.
                    addProductPairs(floors, gson, 4);
                } else if ("mainProduct".equals(floors.subtabType)) {
                    // 热卖单品
                    addProductPairs(floors, gson, 3);
                } else if ("mobileSecKill".equals(floors.subtabType)) {
                    // Each kept flash-sale entry becomes its own dataType 0 row, numbered from 1
                    // among the kept entries; entries with neither a positive current end nor a
                    // positive next start are dropped.
                    ArrayList<HomeSeckillData> productList = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeSeckillData>>() {
                    }.getType());
                    int position = 1;
                    for (HomeSeckillData data : productList) {
                        if (null == data) {
                            continue;
                        }
                        // 没有倒计时
                        if (
                                (data.currentEndTime == null || Long.parseLong(data.currentEndTime) <= 0)
                                        &&
                                        (data.nextStartTime == null || Long.parseLong(data.nextStartTime) <= 0)
                                ) {
                            continue;
                        }
                        // 时间有问题不显示
                        if (
                                (data.currentEndTime != null && Long.parseLong(data.currentEndTime) > 0)
                                        || TimeUtils.getSeckillState(Long.parseLong(data.nextStartTime)) != -1
                                ) {
                            // An entry stays when its current end is positive, or when
                            // getSeckillState of the next start is not -1. Times go through
                            // Long.parseLong, so a non-numeric value throws out to
                            // renderHomePage's catch and later floors are not added.
                            HomeBaseBean homeBaseBean = toSeckillBean(data);
                            homeBaseBean.isShowFloorName = floors.titleShow == 1;
                            homeBaseBean.subtab = floors.subtab;
                            homeBaseBean.position = position;
                            floorAdapter.add(homeBaseBean);
                            position++;
                        }
                    }
                } else if ("generalAdOne".equals(floors.subtabType)) {
                    //大图焦点图
                    ArrayList<HomeBannerBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    // Large focus images become one dataType 10 row each, all marked as top.
                    if (imgGroupData != null && imgGroupData.size() > 0) {
                        int position = 1;
                        for (HomeBannerBean item : imgGroupData) {
                            item.dataType = 10;
                            item.isShowFloorName = floors.titleShow == 1;
                            item.isTop = true;
                            item.subtab = floors.subtab;
                            item.position = position;
                            floorAdapter.add(item);
                            position++;
                        }
                    }
                } else if ("generalAdTwo".equals(floors.subtabType)) {
                    //专题广告2
                    ArrayList<HomeBannerBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    // The second ad style becomes one dataType 11 row each; top follows titleShow
                    // here.
                    if (imgGroupData != null && imgGroupData.size() > 0) {
                        int position = 1;
                        for (HomeBannerBean item : imgGroupData) {
                            item.dataType = 11;
                            item.isShowFloorName = floors.titleShow == 1;
                            item.isTop = floors.titleShow == 1;
                            item.subtab = floors.subtab;
                            item.position = position;
                            floorAdapter.add(item);
                            position++;
                        }
                    }
                } else if ("groupImg".equals(floors.subtabType)) {
                    // Subtabs groupImg_1, _2 and _3 map to dataType 15, 16 and 17, anything else
                    // to 15; the layout inside the group is picked later by adStyle.
                    int dataType;
                    if ("groupImg_1".equals(floors.subtab)) {
                        dataType = 15;
                    } else if ("groupImg_2".equals(floors.subtab)) {
                        dataType = 16;
                    } else if ("groupImg_3".equals(floors.subtab)) {
                        dataType = 17;
                    } else {
                        dataType = 15;
                    }
                    //多图组样式 图组
                    ArrayList<HomeBannerBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    int position = 1;
                    for (HomeBannerBean item : imgGroupData) {
                        item.dataType = dataType;
                        item.isShowFloorName = floors.titleShow == 1;
                        item.floorName = floors.subtabTitle;
                        // A group item is the top of its floor when it is first in the floor or
                        // the adapter is still empty.
                        item.isTop = floorAdapter.getCount() == 0 || position == 1;
                        item.subtab = floors.subtab;
                        item.position = position;
                        // 设置头部的类型信息，添加到适配器
                        floorAdapter.add(item);
                        position++;
                    }
                } else if ("emptyJingxuan".equals(floors.subtabType)) {//口碑精选
                    // A non-empty reputation list becomes one dataType 18 row holding all entries.
                    ArrayList<HomeKouBeiBean> koubeiList = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeKouBeiBean>>() {
                    }.getType());
                    if (koubeiList != null && koubeiList.size() > 0) {
                        HomeBaseBean baseBean = new HomeBaseBean();
                        baseBean.dataType = 18;
                        baseBean.isShowFloorName = floors.titleShow == 1;
                        baseBean.isTop = floors.titleShow == 1;
                        baseBean.floorName = floors.subtabTitle;
                        baseBean.subtab = floors.subtab;
                        baseBean.position = 1;
                        baseBean.koubeiList = koubeiList;
                        // 设置头部的类型信息，添加到适配器
                        floorAdapter.add(baseBean);
                    }
                }
            }
        }
    }

    private void addSingleBanner(TabContentBean floors, Gson gson, int dataType) {
        // The whole parsed list goes into one HomeBannerBean so its binder can lay it out as a
        // single horizontal strip; title and top flag both follow titleShow.
        final ArrayList<HomeBannerBean> bannerData = gson.fromJson(floors.list.toString(),
                new TypeToken<List<HomeBannerBean>>() {
                }.getType());
        // 构造HomeBannerBean放入到floorAdapter中
        HomeBannerBean item = new HomeBannerBean();
        item.dataType = dataType;
        item.isShowFloorName = floors.titleShow == 1;
        item.isTop = floors.titleShow == 1;
        item.floorName = floors.subtabTitle;
        item.subtab = floors.subtab;
        item.position = 1;
        item.list = bannerData;
        // 设置头部的类型信息，添加到适配器
        floorAdapter.add(item);
    }

    private void addBannerList(TabContentBean floors, Gson gson, int dataType) {
        // One row per banner, numbered from 1, all marked as top and carrying the floor title.
        ArrayList<HomeBannerBean> imgGroupData = gson.fromJson(floors.list.toString(), new TypeToken<List<HomeBannerBean>>() {
        }.getType());
        int position = 1;
        for (HomeBannerBean item : imgGroupData) {
            item.dataType = dataType;
            item.isShowFloorName = floors.titleShow == 1;
            item.isTop = true;
            item.floorName = floors.subtabTitle;
            item.subtab = floors.subtab;
            item.position = position;
            floorAdapter.add(item);
            position++;
        }
    }

    private void addProductPairs(TabContentBean floors, Gson gson, int dataType) {
        // Products converted by homeFragment.buildBaseBeans are packed two per DoubleProductBean;
        // the row count is size / 2 rounded down, so 5 products give 2 rows and the fifth is not
        // added. Only the first row since firstProductShown was cleared, across all product
        // floors, carries the title and top flag.
        ArrayList<HomeProductBean> productList = gson.fromJson(
                floors.list.toString(),
                new TypeToken<List<HomeProductBean>>() {
                }.getType());
        ArrayList<HomeBaseBean> products = homeFragment.buildBaseBeans(productList, dataType, true, true, -1, floors.subtabTitle, floors.subtab, pageIndex);
        if (null != products && products.size() > 0) {
            int pairSize = products.size() / 2;
            for (int i = 0; i < pairSize; i++) {
                DoubleProductBean productData = new DoubleProductBean();
                productData.dataType = dataType;
                if (!firstProductShown) {
                    firstProductShown = true;
                    productData.isShowFloorName = true;
                    productData.isTop = true;
                } else {
                    productData.isShowFloorName = false;
                    productData.isTop = false;
                }
                productData.floorName = floors.subtabTitle;
                productData.subtab = floors.subtab;
                productData.position = 1;
                ((ArrayList) productData.list).add(products.get(2 * i));
                ((ArrayList) productData.list).add(products.get(2 * i + 1));
                floorAdapter.add(productData);
            }
        }
    }

    private HomeBaseBean toSeckillBean(HomeSeckillData data) {
        // Copies a flash-sale entry into a dataType 0 row: times are parsed from strings, and a
        // null time leaves that field untouched; image size and link are kept for
        // bindSeckillFloor, and the row is top without a floor title.
        HomeBaseBean homeBaseBean = new HomeBaseBean();
        if (data.currentEndTime != null) {
            homeBaseBean.currentEndTime = Long.parseLong(data.currentEndTime);
        }
        if (data.nextStartTime != null) {
            homeBaseBean.nextStartTime = Long.parseLong(data.nextStartTime);
        }
        homeBaseBean.dataType = 0;
        homeBaseBean.systemDate = data.sysDate;
        homeBaseBean.secKillImg = data.secKillImg;
        homeBaseBean.secKillUrl = data.secKillUrl;
        homeBaseBean.secKillTitle = data.secKillTitle;
        homeBaseBean.imgHeight = data.imgHeight;
        homeBaseBean.imgWidth = data.imgWidth;
        homeBaseBean.isShowFloorName = false;
        homeBaseBean.isTop = true;
        return homeBaseBean;
    }


    private void updateLoadMoreState(ArrayList<TabContentBean> tabContent) {
        // 处理分页加载，如果最后一项是人气推荐，获取其中数据的数量，满足数量则设置成可以加载更多，否则不能加载更多
        TabContentBean lastTabData = tabContent.get(tabContent.size() - 1);
        if ("generalProduct"
                .equals(lastTabData.subtabType)) {
            ArrayList<HomeProductBean> productData = new Gson().fromJson(
                    lastTabData.list.toString(),
                    new TypeToken<List<HomeProductBean>>() {
                    }.getType());
            if (productData != null && productData.size() >= PAGE_SIZE) {
                floorAdapter.loadMoreComplete();
            } else {
                floorAdapter.loadMoreEnd();
            }
        } else {
            floorAdapter.loadMoreEnd();
        }
    }

    private void showAnnouncements(ArrayList<HomePageBean.AnnounceMent> announcement) {
        // Rebuilds the notice rows, each 40 dp tall; nothing at all happens when
        // announcementContainer is null.
        int minHeight = ScreenUtils.dpToPx(40f);
        if (announcementContainer != null) {
            announcementContainer.removeAllViews();

            if (announcement != null && announcement.size() > 0) {
                adsContainer.setVisibility(View.VISIBLE);
                for (final HomePageBean.AnnounceMent announce : announcement) {
                    View adView = layoutInflater.inflate(R.layout.layout_home_ads_ment, null);
                    ((TextView) adView.findViewById(R.id.tv_ads_marquee)).setText(announce.title);
                    announcementContainer.addView(adView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, minHeight));
                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 里面为空时不能跳转
                            if (!NavigationHelper.isEmptyObject((Object) announce.info)) {
                                Intent intent = new Intent(context, NoticeDetailsActivity.class);
                                intent.putExtra("title", announce.title);
                                intent.putExtra("info", announce.info);
                                startActivity(intent);
                            }
                        }
                    });
                }

                // After the notice rows one more 40 dp single-line marquee TextView is appended
                // with no text and no clicks or focus.
                TextView emptyView = new TextView(activity);
                emptyView.setTextSize(12);
                emptyView.setClickable(false);
                emptyView.setFocusable(false);
                emptyView.setSingleLine(true);
                emptyView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                emptyView.setFocusableInTouchMode(false);
                emptyView.setGravity(Gravity.CENTER_VERTICAL);
                announcementContainer.addView(emptyView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, minHeight));
            } else {
                // With no notices the whole notice bar is hidden.
                adsContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefreshClick(View view) {// 重试
        // Retry from the empty view shows the spinner and fetches from the network, skipping the
        // cache.
        showLoading(true, "");
        loadHomeData(true);
    }

    private void hideRefreshing() {
        // Ends the pull-to-refresh indicator; both home and product handlers call it, so it stops
        // whether the request succeeds or fails.
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps repeated within NavigationHelper's fast-click window are ignored.
        if (NavigationHelper.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.return_to_top:
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                break;
            case R.id.layout_offline_store:
                Analytics.onEvent(activity, "1_19_1");
                // The store row opens the store detail only after a nearby store has loaded; the
                // 1_19_1 event is sent either way.
                if (offlineStore != null && offlineStore.data != null) {
                    String bpm_ad_id = tagType + "_offlineStore";
                    EventTracker.trackEvent(activity, "", bpm_ad_id, "", (1), "", "" + offlineStore.data.shopId, PageRoute.HOME.getPagePath(), tagType, PageRoute.PHYSICAL_STORE_DETAIL.appendSubPath("" + offlineStore.data.shopId));
                    Intent intent = new Intent(context, OfflineStoreActivity.class);
                    intent.putExtra("intent_data", offlineStore.data);
                    intent.putExtra("ref_page", tagType);
                    startActivity(intent);
                }
                break;
            case R.id.home_share_imageview:
                // Re-checks the same activity as refreshActivityEntry before opening its URL in
                // WebActivity, reading the flag through AppConfig.get.
                ActivityDetailBean.Data activityEntry = appEvents.findActivityDataByName("middle");
                if (null != activityEntry && !TextUtils.isEmpty(activityEntry.imgUrl) && !TextUtils.isEmpty(AppConfig.get("homeActivityFlag"))) {
                    EventTracker.trackEvent(activity, "", activityEntry.btnId + "", "", 0, "", UrlUtils.toTrackUrl(activityEntry.url), "", PageRoute.HOME.getPagePath(), PageRoute.WEB.appendSubPath(UrlUtils.toTrackUrl(activityEntry.url)));
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", activityEntry.url);
                    intent.putExtra("isShowWebTittle", true);
                    intent.putExtra("ref_page", tagType);
                    startActivity(intent);
                }
                break;
            case R.id.tv_city_store:
                Analytics.onEvent(activity, "1_19_2");
                if (offlineStore != null && offlineStore.data != null) {
                    String bpm_ad_id = tagType + "_offlineStore";
                    EventTracker.trackEvent(activity, "", bpm_ad_id, "", (1), "", "" + offlineStore.data.shopId, PageRoute.HOME.getPagePath(), tagType, PageRoute.SELECT_PHYSICAL_STORE.appendSubPath("" + offlineStore.data.shopId));
                }
                // The city label always opens the store chooser with flag 1007; tracking is sent
                // only when a store is known.
                Intent intent = new Intent(context, ChoiceStoreActivity.class);
                intent.putExtra("fragment_flag", 1007);
                intent.putExtra("ref_page", tagType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPause() {
        hideLoading();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so the next product row built gets the floor title again.
        firstProductShown = false;
        if (needsFirstLoad) {
            requestLoadingAd();
        }
    }

    /**
     * 请求启动广告配置
     */
    public void requestLoadingAd() {
        // Sends an empty JSON object as the launch-configuration request, with this fragment as
        // the listener and lifecycleBinder attached.
        JsonObject param = new JsonObject();
        LoadingAdRequest request = new LoadingAdRequest(this, lifecycleBinder);
        request.request(param.toString());
    }

    /************************************************************************************************/
    /***************************	商品请求成功监听、渲染	*************************************************/

    @Override
    public void onProductsLoaded(NormalProductBean result) {
        try {
            hideRefreshing();

            // pageIndex advances before the check and is rolled back when the page is empty, which
            // also closes load-more.
            pageIndex++;
            if (result != null && result.data != null && result.data.productList != null) {
                if (result.data.productList.size() == 0) {
                    pageIndex--;
                    floorAdapter.loadMoreEnd();
                } else {
                    // 添加至floorAdapter中
                    int listSize = result.data.productList.size();
                    if (listSize > 0) {
                        // Each pass takes two products by stepping i twice, so an odd count leaves
                        // one product alone in the last row: 5 products give rows {0,1}, {2,3} and
                        // {4}.
                        for (int i = 0; i < listSize; i++) {
                            DoubleProductBean homeData = new DoubleProductBean();
                            homeData.dataType = 4;
                            if (!firstProductShown) {
                                firstProductShown = true;
                                homeData.isShowFloorName = true;
                                homeData.isTop = true;
                            } else {
                                homeData.isShowFloorName = false;
                                homeData.isTop = false;
                            }
                            homeData.floorName = recommendFloorName;
                            homeData.subtab = "";
                            homeData.position = 1;
                            homeData.list.add(result.data.productList.get(i));
                            i++;
                            if (i < listSize) {
                                homeData.list.add(result.data.productList.get(i));
                            }
                            floorAdapter.add(homeData);
                        }
                    }
                    // Fewer than 20 products closes load-more; 20 or more keeps it open.
                    if (listSize < 20) {
                        floorAdapter.loadMoreEnd();
                    } else {
                        floorAdapter.loadMoreComplete();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    @Override
    public void onProductsError(String errorMsg) {
        // The load-more footer switches to its failed state; the message is toasted only when
        // longer than one character.
        hideRefreshing();
        floorAdapter.loadMoreFail();
        if (errorMsg != null && errorMsg.length() > 1) {
            ToastUtils.show(context, errorMsg);
        }
    }

    /************************************************************************************************/
    /***************************	倒计时请求成功监听、渲染	*************************************************/

    @Override
    public void onSeckillLoaded(HomeRecomSeckillBean result) {
        // Only the first flash-sale entry is used. When both its times are missing or not positive
        // every dataType 0 row is removed; when either is positive and either the current end is
        // positive or getSeckillState of the next start is not -1, the row is replaced or inserted
        // at the top; otherwise removed. Any exception, including a parse failure, also removes
        // it.
        if (result == null) {
            return;
        }
        try {
            if (result.data != null && result.data.size() > 0) {
                String currentEndTime = result.data.get(0).currentEndTime;
                String nextStartTime = result.data.get(0).nextStartTime;
                // 倒计时为空，未开始
                if (
                        (TextUtils.isEmpty(currentEndTime) || Long.parseLong(currentEndTime) <= 0)
                                &&
                                (TextUtils.isEmpty(nextStartTime) || Long.parseLong(nextStartTime) <= 0)
                        ) {
                    removeFloorsByType(0);
                    return;
                }
                // 时间大于当前时间可以显示
                if (
                        (
                                (!TextUtils.isEmpty(currentEndTime) && Long.parseLong(currentEndTime) > 0)
                                        || (!TextUtils.isEmpty(nextStartTime) && Long.parseLong(nextStartTime) > 0)
                        )
                                && (
                                (!TextUtils.isEmpty(currentEndTime) && Long.parseLong(currentEndTime) > 0)
                                        || TimeUtils.getSeckillState(Long.parseLong(nextStartTime)) != -1
                        )
                        ) {
                    replaceFloorByType(toSeckillBean(result.data.get(0)), 0);
                } else {
                    removeFloorsByType(0);
                }


            } else {
                removeFloorsByType(0);
            }
        } catch (Exception e) {
            removeFloorsByType(0);
        }
    }

    public void removeFloorsByType(int type) {

        // Walks from the end so removing an item does not shift items not yet visited; an
        // exception, such as a row that is not a HomeBaseBean, is swallowed and stops the walk.
        try {
            if (floorAdapter != null) {
                for (int i = floorAdapter.getCount() - 1; i >= 0; i--) {
                    HomeBaseBean itemData = (HomeBaseBean) floorAdapter.getItem(i);
                    if (itemData != null && itemData.dataType == type) {
                        floorAdapter.remove(i);
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    public void replaceFloorByType(HomeBaseBean floor, int type) {

        // Replaces the highest-indexed row of the type and returns; when none matches, or an
        // exception interrupts the search, the floor is inserted at index 0.
        try {
            if (floorAdapter != null) {
                for (int i = floorAdapter.getCount() - 1; i >= 0; i--) {
                    HomeBaseBean itemData = (HomeBaseBean) floorAdapter.getItem(i);
                    if (itemData != null && itemData.dataType == type) {
                        floorAdapter.set(i, floor);
                        return;
                    }
                }
            }
        } catch (Exception e) {

        }


        /*
         * 首页没有新增。在第一个位置
         */
        if (floorAdapter != null) {
            floorAdapter.insert(0, floor);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // NOTIFY_REFRESH_HOME reloads from the network and NOTIFY_ACTIVITY_PENDANT refreshes the
        // activity entry; any other argument, including one that is not a KeyValuePair, is
        // ignored.
        try {
            KeyValuePair notifyData = (KeyValuePair) arg;
            if (notifyData.isType("NOTIFY_REFRESH_HOME")) {
                loadHomeData(true);
            } else if (notifyData.isType("NOTIFY_ACTIVITY_PENDANT")) {//活动浮标
                refreshActivityEntry();
            }
        } catch (Exception e) {
        }

    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh re-reads the city id, restarts paging at 0 and fetches from the network.
        cityId = CityManager.getInstance().getCityId();
        pageIndex = 0;
        loadHomeData(true);
        // Advert config with sourceType 1 is requested only while no tab list is known from
        // setTabVos or a launch-config reply; the launch configuration is re-requested only when
        // hosted by HomeFragment.
        if (tabVos == null || (tabVos != null && tabVos.size() == 0)) {
            AdvertConfigRequest advertConfigRequest = new AdvertConfigRequest(this, lifecycleBinder);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("sourceType", 1);
            advertConfigRequest.request(jsonObject.toString());
        }
        refreshActivityEntry();
        if (this.homeFragment != null) {
            requestLoadingAd();
        }
    }

    @Override
    public void bindItem(ItemHolder holder, int position, int viewType) {
        // 绑定数据
        HomeBaseBean baseBean = (HomeBaseBean) floorAdapter.getItem(position);
        if (null == baseBean) {
            return;
        }
        switch (baseBean.dataType) {
            case 12:
            case 3:
            case 4:
                // The first product row's position is saved, and product rows receive offsets from
                // it: with the first at 5, the row at 7 gets 2.
                if (firstProductIndex == 0) {
                    firstProductIndex = position;
                }
                if (homeFragment != null) {
                    homeFragment.bindDoubleProduct(holder, (DoubleProductBean) baseBean, position - firstProductIndex, tagType, tagType);
                }
                break;
            case 8: // 获取分类数据
                if (homeFragment != null) {
                    homeFragment.bindCategory(holder, (HRCategoryBean) baseBean, tagType, tagType);
                }
                break;
            case 9: // 品牌
                if (homeFragment != null) {
                    homeFragment.bindBrand(holder, (HomeBrandBean) baseBean, tagType);
                }
                break;
            case 0: // 秒杀数据
                bindSeckillFloor(holder, baseBean);
                break;
            case 5: // 国家icon
                if (homeFragment != null) {
                    homeFragment.bindCountries(holder, (HomeCountriesBean) baseBean, tagType);
                }
                break;
            case 2: // 大图焦点图（广告链接）
            case 1: //专题广告1
            case 10://大图焦点图
                if (homeFragment != null) {
                    homeFragment.bindBannerSingle(holder, (HomeBannerBean) baseBean, position, tagType, tagType);
                }
                break;
            case 11://专题广告2
                if (homeFragment != null) {
                    homeFragment.bindBannerList(holder, (HomeBannerBean) baseBean, tagType);
                }
                break;
            case 15:
            case 16:
            case 17:
                if (homeFragment != null) {
                    //多图组banner
                    homeFragment.bindBannerByStyle(holder, (HomeBannerBean) baseBean, tagType, tagType);
                }
                break;
            case 6: // 新增商品推荐
                if (homeFragment != null) {
                    homeFragment.bindProductAd(holder, (HRProductAdBean) baseBean, tagType, tagType);
                }
                break;
            case 21: // 新增大促节点
                bindUrgeFloor(holder, (UrgeBean) baseBean);
                break;
            case 7: // 社区种草
                if (homeFragment != null) {
                    homeFragment.bindVideo(holder, (HomeVedioBean) baseBean, tagType, tagType);
                }
                break;
            case 13: // 知识扫盲
                bindBannerFloor(holder, (HomeBannerBean) baseBean);
                break;
            case 14: // 话题推荐
                bindTopicFloor(holder, (HomeBannerBean) baseBean);
                break;
            case 18: // 口碑精选
                bindKoubeiFloor(holder, baseBean);
                break;
        }

    }

    @Override
    public void onLoadMoreEvent(int event, int arg2, View arg3, Object arg4) {
        // 滑到底了，加载更多
        if (event == 1) {
            // Event 1 is the reached-the-end event; pageIndex above 0 means the first page has
            // been rendered, so paging never runs ahead of it.
            if (pageIndex > 0)
                loadRecommendPage();
        }
    }

    @Override
    public int getItemLayout(int viewType) {
        // The adapter item at index viewType decides the layout, using the same dataType numbers
        // as renderFloors and bindItem. A missing item or unknown type falls back to the
        // double-product layout; floors 7, 13, 14 and 18 share the horizontal-scroll layout.
        HomeBaseBean baseBean = (HomeBaseBean) floorAdapter.getItem(viewType);
        if (baseBean == null) {
            return R.layout.item_double_single_product;
        }
        switch (baseBean.dataType) {
            case 21://大促
                return R.layout.item_big_promotion;
            case 12:
            case 4:
            case 3:
                return R.layout.item_double_single_product;
            case 8: // 获取分类数据
                return R.layout.item_home_category;
            case 0: // 秒杀数据
                return R.layout.item_home_recommend_seckill;
            case 2: // 大图焦点图（广告链接）
            case 1: // 专题广告1
            case 10://
                return R.layout.item_home_recommend_ad_banner;
            case 11: // 专题广告2
                return R.layout.item_mbaby_two_ads;
            case 9: // 品牌
                return R.layout.item_home_recommend_brand;
            case 5: // 国家icon
                return R.layout.item_home_recommend_country;
            case 15:
            case 16:
            case 17:
                //多图组banner
                if (baseBean.adStyle == 2) {
                    return R.layout.item_img_group_2;
                } else if (baseBean.adStyle == 3) {
                    return R.layout.item_img_group_3;
                } else if (baseBean.adStyle == 4) {
                    return R.layout.item_img_group_4;
                } else if (baseBean.adStyle == 5) {
                    return R.layout.item_img_group_5;
                } else {
                    return R.layout.item_img_group_1;
                }
            case 6: // 新增sku推荐
                return R.layout.item_home_recommend_ad_product;
            case 7: // 发现视频
                return R.layout.item_horizontal_scroll;
            case 18://口碑精选
                return R.layout.item_horizontal_scroll;
            case 13://知识扫盲
                return R.layout.item_horizontal_scroll;
            case 14://话题推荐
                return R.layout.item_horizontal_scroll;

        }

        return R.layout.item_double_single_product;
    }

    private void bindSeckillFloor(ItemHolder holder, HomeBaseBean baseBean) {
        // Image height follows the floor's height/width ratio: 300/750 = 0.4 gives 432 px on a
        // 1080 px screen; if conversion throws, the default ratio is used.
        float imgRatio = DEFAULT_IMG_RATIO;
        try {
            imgRatio = Float.valueOf(baseBean.imgHeight) / Float.valueOf(baseBean.imgWidth);
        } catch (Exception ex) {
        } //宽高转换float型

        final HomeBaseBean bean = baseBean;

        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.seckill_product_layout);
        view.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() * imgRatio);
        ImageLoader.load(view, UrlUtils.format(baseBean.secKillImg));
        // A click opens the seckill link in a web page and tracks the id tagType_subtab:bpmAdId
        // with the row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = bean.secKillUrl;
                openWebPage(bean.secKillTitle, url, tagType);
                String bpm_ad_id = tagType + "_" + bean.subtab + ":" + bean.bpmAdId;
                EventTracker.trackEvent(activity, "", bpm_ad_id, "", bean.position, "", UrlUtils.toTrackUrl(url), PageRoute.HOME.getPagePath(), tagType, PageRoute.WEB.appendSubPath(UrlUtils.toTrackUrl(url)));
                Analytics.onEventWithTabId(activity, "1_15_1", bpm_ad_id);
            }
        });
        TimeViewComm secontDownView = (TimeViewComm) holder.getView(R.id.time_comm_text);
        //倒计时结束后重新请求
        secontDownView.setOnTimeoutListener(new CountdownListener() {
            @Override
            public void onFinish() {
                requestLoadingAd();
            }

            @Override
            public void onRuleMatched(String hour, String minute, String second) {
            }
        });

        //当前秒杀
        if (!NavigationHelper.isEmptyObject(baseBean)) {
            // A running round counts down from system time to its current end; otherwise a
            // positive next start is counted down to. The duration text is split on ':' into
            // hours, minutes and seconds, with minus signs stripped before parsing.
            if (baseBean.currentEndTime > 0 && (baseBean.currentEndTime - baseBean.systemDate > 0)) {
                String[] time = TimeUtils.formatDuration(baseBean.currentEndTime, baseBean.systemDate).split(":");
                secontDownView.startCountdown(time[0].contains("-") ? Integer.parseInt(time[0].replace("-", "")) : Integer.parseInt(time[0])
                        , time[1].contains("-") ? Integer.parseInt(time[1].replace("-", "").replace("0", "")) : Integer.parseInt(time[1]),
                        Integer.parseInt(time[2].replace("-", "")));
            }
            //下场秒杀
            else if (baseBean.nextStartTime > 0) {
                String[] time = TimeUtils.formatDuration(baseBean.systemDate, baseBean.nextStartTime).split(":");
                secontDownView.startCountdown(time[0].contains("-") ? Integer.parseInt(time[0].replace("-", "")) : Integer.parseInt(time[0])
                        , time[1].contains("-") ? Integer.parseInt(time[1].replace("-", "").replace("0", "")) : Integer.parseInt(time[1]),
                        Integer.parseInt(time[2].replace("-", "")));
            }
        }
    }

    private void bindBannerFloor(ItemHolder holder, HomeBannerBean menuBean) {

        // The row is hidden when there is no list; title and divider show only when
        // isShowFloorName is set and the title is non-empty.
        if (menuBean == null || menuBean.list == null || menuBean.list.size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        HomeBannerBean menuBanner = menuBean;
        if (menuBanner.isShowFloorName && !TextUtils.isEmpty(menuBanner.floorName)) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, menuBanner.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }
        HRecyclerView _recyclerView = (HRecyclerView) holder.getView(R.id.item_view_group);
        final HomeBannerBean banner = menuBean;

        _recyclerView.setData(R.layout.view_knowledge_literacy, banner.list, new HRecyclerView.ItemBindListener() {
            @Override
            public void bind(final ItemHolder holder, final int position) {
                // Cards are 0.508 of the screen width, 548 px on a 1080 px screen; clicks go to
                // homeFragment.handleAdClick with the 1-based position and the
                // tagType_subtab:bpmAdId id.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.508), RecyclerView.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(params);
                final HomeBannerBean item = banner.list.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeFragment != null) {
                            String bpm_ad_id = tagType + "_" + banner.subtab + ":" + item.bpmAdId;
                            homeFragment.handleAdClick(item, "7.", bpm_ad_id, position + 1, tagType, tagType);
                        }
                    }
                });
                SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.item_img);
                ImageLoader.load(view, UrlUtils.format(item.adImg));
            }
        });
    }

    private TextView createPlaceholderView() {
        // Transparent, centred 13 sp text view used as the trailing footer of the horizontal
        // strips.
        TextView textView = new TextView(context);

        textView.setText("");
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(ResourceUtils.getColor(R.color.color_c0));
        textView.setTextSize(13);
        return textView;
    }

    private void bindTopicFloor(ItemHolder holder, HomeBannerBean menuBean) {
        // Hidden without a list, titled like the other strips, with cards of screen width × 366 /
        // 720 in integer math (549 px on 1080) and images width / 1.726 tall (318 px).
        if (menuBean == null || menuBean.list == null || menuBean.list.size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        HomeBannerBean menuBanner = menuBean;
        if (menuBanner.isShowFloorName && !TextUtils.isEmpty(menuBanner.floorName)) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, menuBanner.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }
        HRecyclerView _recyclerView = (HRecyclerView) holder.getView(R.id.item_view_group);
        final HomeBannerBean banner = menuBean;

        _recyclerView.setData(R.layout.view_selected_topics, banner.list, new HRecyclerView.ItemBindListener() {
            @Override
            public void bind(final ItemHolder holder, final int position) {
                // Positions outside the list and null items are skipped, leaving that card
                // unbound.
                if (position >= 0 && position < banner.list.size()) {
                    final HomeBannerBean item = banner.list.get(position);
                    if (item != null) {
                        int width = (ScreenUtils.getScreenWidth() * 366) / 720;
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.WRAP_CONTENT);
                        holder.itemView.setLayoutParams(params);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (homeFragment != null) {
                                    String bpm_ad_id = tagType + "_" + banner.subtab + ":" + item.bpmAdId;
                                    homeFragment.handleAdClick(item, "7.", bpm_ad_id, position + 1, tagType, tagType);
                                }
                            }
                        });
                        SimpleDraweeView view = (SimpleDraweeView) holder.getView(R.id.item_img);
                        ImageLoader.loadWithSize(view, item.adImg, width, (int) (width / 1.726));
                    }
                }
            }
        });
        final TextView emptyView = createPlaceholderView();
        // Tapping the footer posts NOTIFY_COMMUNITY_TAB with "praise" to appEvents.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appEvents.post("NOTIFY_COMMUNITY_TAB", (Object) "praise");
            }
        });
        _recyclerView.addFooterView(emptyView, new RecyclerView.LayoutParams(ScreenUtils.dpToPx(120f), RecyclerView.LayoutParams.MATCH_PARENT));
    }

    /**
     * 口碑精选
     */
    private void bindKoubeiFloor(ItemHolder holder, HomeBaseBean baseBean) {
        // Hidden without a list; cards are screen width × 29 / 72 (435 px on 1080) and full
        // height, showing the first image, text and author.
        if (baseBean == null || baseBean.koubeiList == null || baseBean.koubeiList.size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        if (baseBean.isShowFloorName && !TextUtils.isEmpty(baseBean.floorName)) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, baseBean.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }

        HRecyclerView _recyclerView = (HRecyclerView) holder.getView(R.id.item_view_group);
        final HomeBaseBean floor = baseBean;
        _recyclerView.setData(R.layout.view_home_recommend_kou_bei, baseBean.koubeiList, new HRecyclerView.ItemBindListener() {
            @Override
            public void bind(final ItemHolder holder, final int position) {
                if (position >= 0 && position < floor.koubeiList.size()) {
                    final HomeKouBeiBean bean = floor.koubeiList.get(position);
                    if (bean != null) {
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams((ScreenUtils.getScreenWidth() * 29) / 72,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        holder.itemView.setLayoutParams(params);
                        if (bean.imageLists != null && bean.imageLists.size() > 0) {
                            ImageLoader.load((SimpleDraweeView) holder.getView(R.id.item_img), bean.imageLists.get(0));
                        }
                        holder.setText(R.id.item_title, bean.content);
                        ImageLoader.load((SimpleDraweeView) holder.getView(R.id.item_author_img), bean.publicPraiseAuthorImages);
                        holder.setText(R.id.item_author_name, bean.publicPraiseAuthor);
                        TextView itemPraises = (TextView) holder.getView(R.id.item_praises);
                        // The praise count shows when it parses to a positive number and is hidden
                        // when parsing throws.
                        try {
                            if (Integer.parseInt(bean.pariseSize) > 0) {
                                itemPraises.setVisibility(View.VISIBLE);
                                itemPraises.setText(bean.pariseSize);
                            }
                        } catch (Exception e) {
                            itemPraises.setVisibility(View.GONE);
                        }
                        //添加点击事件
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping opens the reputation detail for the item and tracks it
                                // with its 1-based position.
                                Intent intent = new Intent(context, KouBeiDetailActivity.class);
                                intent.putExtra("reputation_id", bean.publicPraiseId);
                                intent.putExtra("intent_data", "");
                                intent.putExtra("ref_page", tagType);
                                context.startActivity(intent);
                                String bpm_ad_id = tagType + "_" + floor.subtab + ":" + bean.bpmAdId;
                                EventTracker.trackEvent(activity, "", bpm_ad_id, "", (position + 1), "", bean.publicPraiseId, PageRoute.HOME.getPagePath(), tagType, PageRoute.COMMENT_DETAIL.getPagePath());
                                Analytics.onEventWithTabId(activity, "1_15_1", bpm_ad_id);
                            }
                        });
                    }
                }
            }
        });
        final TextView emptyView = createPlaceholderView();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appEvents.post("NOTIFY_COMMUNITY_TAB", (Object) "praise");
            }
        });
        _recyclerView.addFooterView(emptyView, new RecyclerView.LayoutParams(ScreenUtils.dpToPx(120f), RecyclerView.LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定大促节点信息
     */
    private void bindUrgeFloor(ItemHolder holder, UrgeBean baseBean) {
        // Hidden when both content and URL are empty; the title follows the same rule as the other
        // floors.
        if (baseBean == null || (TextUtils.isEmpty(baseBean.content) && TextUtils.isEmpty(baseBean.url)
        )) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        final UrgeBean urge = baseBean;
        if (urge.isShowFloorName && !TextUtils.isEmpty(urge.floorName)) {
            holder.setVisibility(R.id.item_top_title, View.VISIBLE);
            holder.setText(R.id.item_top_title, urge.floorName);
            holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_top_title, View.GONE);
            holder.setVisibility(R.id.item_top_divider, View.GONE);
        }

        // The existing WebView is detached from its old parent and added to this holder's frame,
        // since a view can have only one parent; it is not reloaded, so new content appears only
        // after loadHomeData clears it.
        if (webView != null) {
            FrameLayout parent = (FrameLayout) holder.getView(R.id.item_webview_parent);
            parent.removeAllViews();
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            parent.addView(webView);
        } else {
            // First bind: the holder's own WebView is configured, given the JS bridge under the
            // name AndroidJavascriptBridge with this fragment as callback, and loads the URL or,
            // without one, the inline HTML on about:blank.
            webView = (CustWebView) holder.getView(R.id.item_webview);
            WebFragment.configureWebView(context, webView);
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
            jsBridge = new JSInterface(activity, webView, this, lifecycleBinder);
            jsBridge.setUrl("");
            jsBridge.setRefPage(PageRoute.HOME.getPagePath());
            jsBridge.setCurrentPage(tagType);
            webView.addJavascriptInterface(jsBridge, "AndroidJavascriptBridge");
            webView.setWebViewClient(new HotWebViewClient());
            webView.setWebChromeClient(new JsChromeClient());

            if (!TextUtils.isEmpty(urge.url)) {
                webView.loadUrl(UrlUtils.format(urge.url));
            } else {
                webView.loadDataWithBaseURL("about:blank", urge.content, "text/html", "utf-8", null);
            }
        }
    }

    public String readAssetText(String str) {
        // Reads the named asset in 1024-byte chunks into one string; any exception returns null.
        StringBuilder builder = new StringBuilder();
        try {
            InputStream open = getResources().getAssets().open(str);
            byte[] bArr = new byte[1024];
            while (true) {
                int read = open.read(bArr);
                if (-1 == read) {
                    break;
                }
                builder.append(new String(bArr, 0, read));
            }
        } catch (Exception e) {
            return null;
        }
        String result = builder.toString();
        return result.replaceAll("", "\n");
    }

    @Override
    public void onLoadingAdLoaded(LoadingAdBean loadingAdBean) {
        // A null reply or data is ignored. Otherwise bmms, global and update flags go into
        // AppConfig, the reply is cached under LoadingConfigCache with a lifetime argument of 60 *
        // 60, and a non-null tab list is kept and pushed to the parent.
        if (null == loadingAdBean || null == loadingAdBean.data) {
            return;
        }
        AppConfig.getInstance().setBmms(loadingAdBean.data.bmms);
        AppConfig.getInstance().setGlobal(loadingAdBean.data.global);
        AppConfig.getInstance().setUpdate(loadingAdBean.data.isUpdate);

        AppInitializer.getAppUtils().put("LoadingConfigCache", loadingAdBean, 60 * 60);
        //刷新tab
        if (loadingAdBean.data.tabVos != null) {
            tabVos = loadingAdBean.data.tabVos;
            if (homeFragment != null) {
                homeFragment.updateTabVos(loadingAdBean.data.tabVos);
            }
        }

    }

    public void onToast(String text) {
        ToastUtils.show(context, text);
    }


    @Override
    public void isLogin(String token, String userId, String sign) {
        // Credentials are stored first so onActivityResult can pass them to jsBridge.ready; only a
        // logged-out user gets message 2002, which opens login.
        loginToken = token;
        loginUserId = userId;
        loginSign = sign;
        if (!LoginManager.getInstance().isLogin()) {
            Message logMsg = uiHandler.obtainMessage();
            logMsg.what = 2002;
            uiHandler.sendMessage(logMsg);
        }
    }

    @Override
    public void goodsProduct(String productId, String shopId, boolean islocal) {
        // The ids travel as a two-element array in message 2004; the two-argument overload passes
        // an empty shop id.
        String[] param = new String[]{productId, shopId};
        Message itemMsg = uiHandler.obtainMessage();
        itemMsg.obj = param;
        itemMsg.what = 2004;
        uiHandler.sendMessage(itemMsg);
    }

    @Override
    public void goodsProduct(String productId, boolean islocal) {
        goodsProduct(productId, "", islocal);
    }

    @Override
    public void addToCart(String productId, int quantity) {
        // The id is remembered before the empty check. A logged-in user gets the item added with
        // the quantity and tracked; otherwise login opens for code 108, and onActivityResult
        // retries with quantity 1.
        pendingCartProductId = productId;
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        if (LoginManager.getInstance().isLogin()) {
            CartManager.getInstance().addToCartWithCount(context, productId, quantity, "", null);
            String bpm_ad_id = tagType + "";
            EventTracker.trackEvent(appContext, "", bpm_ad_id, "", 0, "", productId + "", PageRoute.HOME.getPagePath(), tagType, "");
        } else {
            Intent intent = new Intent(context, LoginActivityV2.class);
            intent.putExtra("ref_page", tagType);
            intent.putExtra("requestCode", 108);
            startActivityForResult(intent, 108);

            EventTracker.trackEvent(appContext, "", "", "", 0, "", "", PageRoute.HOME.getPagePath(), tagType, PageRoute.LOGIN.getPagePath());

        }
    }

    @Override
    public void callback(String contentImgUrl) {
        // The URL is posted as message 5 and loaded into the embedded WebView if it still exists.
        Message linkMsg = uiHandler.obtainMessage();
        linkMsg.obj = contentImgUrl;
        linkMsg.what = 5;
        uiHandler.sendMessage(linkMsg);
    }

    public void onTabTitle(String title) {


    }

    public void onPageHidden() {

    }


    public void onPageShown() {
    }

    public void enableLocation(boolean enable) {
        // Only true starts a location request; false does nothing.
        if (enable) {
            requestLocation();
        }
    }

    @Override
    public void onOfflineStoreLoaded(OfflineStoreBean mOfflineStoreBean) {
        // A null reply or data is ignored; otherwise the store is kept for the row clicks, cached
        // in LocationCache for onStart, and shown with its image and label.
        if (mOfflineStoreBean != null && mOfflineStoreBean.data != null) {
            offlineStore = mOfflineStoreBean;
            LocationCache.getInstance().setStore(mOfflineStoreBean.data);
            ImageLoader.load(storeImage, UrlUtils.format(mOfflineStoreBean.data.imgUrl));
            String label = "";
            if (!TextUtils.isEmpty(mOfflineStoreBean.data.city)) {
                label = mOfflineStoreBean.data.city;
                if (mOfflineStoreBean.data.city.contains("")) {
                    label = label.replace("", "");
                }
            }
            if (!TextUtils.isEmpty(mOfflineStoreBean.data.physicalShopName)) {
                label += "";
                label += mOfflineStoreBean.data.physicalShopName;
            }
            storeNameView.setText(label);
            headerView.findViewById(R.id.layout_offline_store).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3 hands the saved credentials to the bridge; code 108 retries the pending cart item
        // only when the login screen returns result 3.
        switch (requestCode) {
            case 3:
                if (jsBridge != null) {
                    jsBridge.ready(loginToken, loginUserId, loginSign);
                }
                break;
            case 108:
                if (resultCode == 3) {
                    addToCart(pendingCartProductId, 1);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pending bridge messages are dropped so none navigate after destruction, and the observer
        // is removed from appEvents.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (appEvents != null) {
            appEvents.unregister(this);
        }
        hideLoading();
        super.onDestroy();
    }

    /**
     * Page alerts become native dialogs: returning true tells the WebView the alert is handled,
     * and result.confirm on the positive button lets the page script continue.
     */
    private final class JsChromeClient extends WebChromeClient {

        public void openFileChooserType(ValueCallback valueCallback, String str) {
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            openFileChooserType(valueCallback, "");
        }

        public void openFileChooserAccept(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooserType(valueCallback, acceptType);
        }

        @Override
        public boolean onJsAlert(WebView arg0, String arg1, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("").setMessage(message).setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            builder.setCancelable(true);
            builder.create();
            builder.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView arg0, int arg1) {
        }

        @Override
        public void onReceivedTitle(WebView arg0, String title) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }
    }

    /**
     * Returns true for every URL so the embedded WebView never navigates on its own; http links
     * open in WebActivity with the tab as ref page.
     */
    private final class HotWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView arg0, String url) {
            LogUtils.debug("" + url);
            if (!NavigationHelper.isEmptyObject((Object) url)) {
                if (url.indexOf("") > -1) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else if (url.startsWith("http")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("ref_page", tagType);
                    startActivity(intent);
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
