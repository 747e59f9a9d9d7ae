/*
 * Drives the first home channel. A header holds a banner carousel, an entry grid, announcements
 * and the nearest offline store, and below it a list shows floors and paged recommended products.
 * initData shows cached home JSON at once and then asks HomePageLoader for fresh data.
 * showHomePage rebuilds the header and floors, then requests product page 1, which
 * showNormalProducts adds in rows of two; the load-more event fetches the pages after it.
 * onPageReady starts location, and on success a store request fills the store entry through
 * showAllStores. getLayoutRes and onItemBound both choose by each item's dataType.
 */
package com.rendanix.global.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HRCategoryBean;
import com.rendanix.global.manager.bean.homepage.HRProductAdBean;
import com.rendanix.global.manager.bean.homepage.HomeBannerBean;
import com.rendanix.global.manager.bean.homepage.HomeBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.manager.bean.homepage.HomeCountriesBean;
import com.rendanix.global.manager.bean.homepage.HomeInformationBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeVedioBean;
import com.rendanix.global.manager.bean.homepage.NewConfigureVOsBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.homepage.TabContentBean;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.cart3.OfflineStorePresenter;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.request.HomePageLoader;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.CacheKeyUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.ItemLayoutProvider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第一个（精选）频道：轮播图、宫格入口、公告、楼层（HomeFragment 的 bind 方法）和分页的为你推荐商品。
 */
public final class HomeRecommendFragment extends HomeFragment implements View.OnClickListener,
        HomeContract.HomeView, OfflineStoreContract.AllStoresView,
        OnItemEventListener, ItemLayoutProvider, OnRefreshListener {

    /**
     * Banner height as a fraction of screen width, used both for the view height and for the image
     * load size; on a screen 1080 px wide this gives about 555 px.
     */
    private static final float BANNER_HEIGHT_RATIO = 0.5138889F;
    /**
     * Products per page. It also decides whether more pages exist and how rows are numbered across
     * pages.
     */
    private static final int PAGE_SIZE = 20;

    private String tagName;
    private String pageTitle;
    private ArrayList<LoadingAdBean.TabVos> tabVos;

    private View rootView;
    private View headerView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    private ImageView returnToTopView;
    private RollPagerView rollPagerView;
    private MixtureRollAdapter rollPagerAdapter;
    /**
     * Filled in the same loop as the carousel items, so a carousel position maps to its advert.
     */
    private ArrayList<HomePageBean.SlidAdv> adverts = new ArrayList<>();
    private BaseListAdapter<NewConfigureVOsBean.ConfigureBean> navAdapter;

    private HomePageLoader homePresenter;
    /**
     * The next product page to request; after a full page 1 arrives it becomes 2.
     */
    private int pageIndex = 1;
    /**
     * Cleared when a returned page has fewer than PAGE_SIZE products, which stops any further
     * load-more.
     */
    private boolean hasMore = true;
    /**
     * Records whether the recommendation heading row has been added since the last full render.
     */
    private boolean firstFloorShown;
    /**
     * Vertical scroll in pixels added up over scroll events; it drives the return-to-top button
     * and the parent's onScrollChanged.
     */
    private int scrollDistance;

    /**
     * Stays 0 until a nearest store is found, and the store entry opens only while it is positive.
     */
    private int shopId;
    private String shopName;

    /**
     * The arguments are read back in onCreate, so they survive when the fragment is recreated.
     */
    public static HomeRecommendFragment newInstance(String tagName, String title) {
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagName", tagName);
        bundle.putString("pageTitle", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setTabVos(ArrayList<LoadingAdBean.TabVos> tabVos) {
        this.tabVos = tabVos;
    }

    /**
     * 定位后最近门店的 id，未定位到门店时为 0
     */
    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagName = bundle.getString("tagName");
            pageTitle = bundle.getString("pageTitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation and inflated only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        }
        // A kept root view may still be attached to its old parent, so it is detached before it is
        // returned; returning an attached view would make adding it throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Inflated without a parent, because the adapter places it as its header row.
        headerView = layoutInflater.inflate(R.layout.header_home_recommend, null);
        initBanner();
        initNavGrid();
        headerView.findViewById(R.id.layout_offline_store).setOnClickListener(this);

        returnToTopView = (ImageView) view.findViewById(R.id.return_to_top);
        returnToTopView.setOnClickListener(this);
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        refreshRecyclerView.setup(this, true, false);
        recyclerView = refreshRecyclerView.getRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any non-zero dy is added to the total, so scrolling 300 and then -100 gives 200;
                // a dy of 0 sets the total back to 0.
                scrollDistance = dy == 0 ? 0 : scrollDistance + dy;
                // The button shows only after scrolling at least one screen height.
                returnToTopView.setVisibility(scrollDistance < ScreenUtils.getScreenHeight() ? View.GONE : View.VISIBLE);
                Fragment parent = getParentFragment();
                if (parent instanceof HomeFragment) {
                    ((HomeFragment) parent).onScrollChanged(scrollDistance);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // With no item animator, the frequent notifyDataSetChanged calls redraw rows without item
        // animations.
        recyclerView.setItemAnimator(null);
        adapter = new HeaderFooterAdapter(activity, this);
        adapter.setItemListener(this, true, false, false);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    private void initBanner() {
        rollPagerView = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rollPagerView.getLayoutParams();
        // The carousel height follows the screen width through the ratio.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * BANNER_HEIGHT_RATIO);
        rollPagerView.setLayoutParams(layoutParams);
        rollPagerAdapter = new MixtureRollAdapter(rollPagerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup container, int position, Object item) {
                // Items are the URL strings added in showAdverts. The play icon stays hidden,
                // because these banners are images.
                View view = layoutInflater.inflate(R.layout.item_video_banner, null);
                SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.item_banner_img);
                ImageLoader.load(imageView, (String) item, ScreenUtils.getScreenWidth(), (int) (ScreenUtils.getScreenWidth() * BANNER_HEIGHT_RATIO));
                view.findViewById(R.id.item_banner_play).setVisibility(View.GONE);
                return view;
            }
        });
        rollPagerView.setAdapter(rollPagerAdapter);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks are skipped when the position lies beyond the adverts list.
                if (position < adverts.size()) {
                    HomePageBean.SlidAdv ad = adverts.get(position);
                    // The rank is passed as position + 1, and isNav counts as true only when it is
                    // "1".
                    NavigationHelper.navigateByType(context, tagName, "chars", position + 1, ad.pointType, ad.adUrl, ad.adName,
                            "1".equals(ad.isNav), ad.searchWords, ad.productId, "", ad.bpmAdId, ad.shopId, ad.physicalShop,
                            ad.subcatId, ad.catId, ad.brandId, pageTitle);
                    Analytics.onEventWithTabId(context, "1_15_1", tagName + "_chars:" + ad.bpmAdId);
                }
            }
        });
        rollPagerView.setHintView(new ColorPointHintView(context, ResUtils.getColor2(R.color.white), ResUtils.getColor2(R.color.banner_dot_uncheck)));
    }

    private void initNavGrid() {
        UnScrollGridView navGrid = (UnScrollGridView) headerView.findViewById(R.id.home_intro_gridview);
        navAdapter = new BaseListAdapter<NewConfigureVOsBean.ConfigureBean>(context, R.layout.item_home_menu4) {
            @Override
            public void convert(CommonViewHolder helper, NewConfigureVOsBean.ConfigureBean item, int position) {
                // Icons are loaded at 50 dp square.
                int size = ScreenUtils.dp2px(50);
                ImageLoader.load((SimpleDraweeView) helper.findView(R.id.item_img), item.img, size, size);
                helper.setText2(R.id.item_name, item.name);
            }
        };
        navGrid.setAdapter(navAdapter);
        navGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewConfigureVOsBean.ConfigureBean configure = navAdapter.getItem(position);
                // Entries without a point type do nothing and are not logged.
                if (configure == null || configure.pointType == null) {
                    return;
                }
                String bpmAdId = tagName + "_newConfigureVOs:" + configure.bpmAdId;
                // "1" opens a web page, "2" a category search and "3" a brand page; any other
                // value opens nothing but still logs the 1_17_1 event below.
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
                // This event is logged for every entry that has a point type.
                Analytics.onEventWithTabId(activity, "1_17_1", bpmAdId);
            }
        });
    }

    @Override
    public void initData() {
        // The presenter is created once and reused by refresh and by paging.
        if (homePresenter == null) {
            homePresenter = new HomePageLoader(context, this, lifecycleBinder);
        }
        // HomePageService 在启动页预取的首页数据先显示，网络数据回来后替换
        String json = AppInitializer.getAppUtils().getAsString(CacheKeyUtils.buildKey("recommend"));
        if (!TextUtils.isEmpty(json)) {
            // fromJson2 returns an Object, so its result is type-checked. Cached data renders with
            // loadProducts false, so it requests no products.
            Object cached = GsonUtils.fromJson2(json, HomePageBean.class);
            if (cached instanceof HomePageBean) {
                renderHomePage((HomePageBean) cached, false);
            }
        }
        // The fresh request follows the cached render and replaces it when showHomePage arrives.
        refresh(false);
    }

    @Override
    public void onPageReady() {
        // The store lookup waits for a successful location; a failed location leaves the store
        // entry as it is.
        LocationManager.getInstance().startLocation(getActivity(), new LocationManager.ILocationListener() {
            @Override
            public void onLocationSuccess(LocationBean locationBean) {
                if (locationBean != null) {
                    new OfflineStorePresenter(context, HomeRecommendFragment.this, lifecycleBinder)
                            .requestStores(locationBean.longitude, locationBean.latitude);
                }
            }

            @Override
            public void onLocationFail() {
            }
        });
    }

    /**
     * 重新加载首页：楼层之后再加载第一页推荐商品
     */
    public void refresh(boolean fromPull) {
        // Does nothing until initData has created the presenter.
        if (homePresenter == null) {
            return;
        }
        // A pull refresh has its own indicator, so the loading view is shown only for other
        // refreshes.
        if (!fromPull) {
            showLoading(true, "");
        }
        homePresenter.requestSearch(tagName);
    }

    @Override
    public void onRefresh7() {
        refresh(true);
    }

    @Override
    public void showHomePage(HomePageBean homePage) {
        hideLoading();
        // Ends the pull indicator whether or not this request came from a pull.
        refreshRecyclerView.finishRefresh();
        renderHomePage(homePage, true);
    }

    @Override
    public void showHomeError(String msg) {
        hideLoading();
        refreshRecyclerView.finishRefresh();
        // The network error page appears only when the list is still empty, so cached content
        // stays on screen when the request fails.
        if (adapter.getDataSize() == 0) {
            showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
        }
    }

    private void renderHomePage(HomePageBean homePage, boolean loadProducts) {
        if (homePage == null || homePage.data == null) {
            return;
        }
        // Clears all list rows and rebuilds the header sections and the floors from scratch on
        // every render.
        hideEmptyLayout();
        adapter.clear();
        showAdverts(homePage.data.slid);
        showNavConfigures(homePage.data.newConfigureVOs);
        showAnnouncements(homePage.data.announcement);
        renderTabContents(homePage.data.tabContent);
        adapter.notifyDataSetChanged();
        // Only fresh network data resets paging and asks for product page 1, so cached renders
        // never trigger product loading.
        if (loadProducts) {
            pageIndex = 1;
            hasMore = true;
            firstFloorShown = false;
            homePresenter.requestSearchPage(tagName, pageIndex, PAGE_SIZE);
        }
    }

    private void showAdverts(ArrayList<HomePageBean.SlidAdv> slid) {
        adverts.clear();
        rollPagerAdapter.clearItems();
        // Without adverts the whole carousel is hidden.
        if (slid == null || slid.isEmpty()) {
            rollPagerView.setVisibility(View.GONE);
            return;
        }
        for (HomePageBean.SlidAdv adv : slid) {
            adverts.add(adv);
            // Uses newAdImg when it is set, and adImg otherwise.
            rollPagerAdapter.addItem(UrlUtils.formatUrl(TextUtils.isEmpty(adv.newAdImg) ? adv.adImg : adv.newAdImg));
        }
        rollPagerView.setVisibility(View.VISIBLE);
    }

    private void showNavConfigures(NewConfigureVOsBean configs) {
        navAdapter.clear();
        if (configs != null) {
            // Only one source fills the grid: cat first, then brand, then activite, and the first
            // non-empty list wins.
            if (configs.cat != null && configs.cat.size() > 0) {
                navAdapter.addAll(configs.cat);
            } else if (configs.brand != null && configs.brand.size() > 0) {
                navAdapter.addAll(configs.brand);
            } else if (configs.activite != null && configs.activite.size() > 0) {
                navAdapter.addAll(configs.activite);
            }
        }
        // The grid is hidden when the chosen source gave no entries.
        headerView.findViewById(R.id.home_intro_gridview).setVisibility(navAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showAnnouncements(ArrayList<HomePageBean.AnnounceMent> announcements) {
        LinearLayout container = (LinearLayout) headerView.findViewById(R.id.layout_new_ads);
        container.removeAllViews();
        if (announcements != null) {
            for (HomePageBean.AnnounceMent announcement : announcements) {
                // Each announcement gets its own row showing title and info, separated by two
                // spaces.
                View item = layoutInflater.inflate(R.layout.layout_home_ads_ment, container, false);
                ((TextView) item.findViewById(R.id.tv_ads_marquee)).setText(announcement.title + "  " + announcement.info);
                container.addView(item);
            }
        }
        // The section is hidden when no announcement row was added.
        headerView.findViewById(R.id.layout_homepage_new_ads).setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void renderTabContents(ArrayList<TabContentBean> tabContents) {
        if (tabContents == null) {
            return;
        }
        Gson gson = new Gson();
        for (TabContentBean content : tabContents) {
            // Floors with an empty list are skipped.
            if (content.list == null || content.list.size() == 0) {
                continue;
            }
            // content.list is turned into text with toString and parsed by Gson into the bean list
            // that matches subtabType.
            String json = content.list.toString();
            if ("mainAd".equals(content.subtabType) || "generalAdOne".equals(content.subtabType)) {
                List<HomeBannerBean> banners = gson.fromJson(json, new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                // Each banner or product floor gets a dataType (2, 15, 8, 5, 9 or 6 in these
                // branches) that getLayoutRes and onItemBound later choose by.
                addFloor(buildBaseBeans(new ArrayList<>(banners), 2, true, content.titleShow == 1, -1, content.subtabTitle, content.subtab, 1));
            } else if ("generalAd".equals(content.subtabType)) {
                List<HomeBannerBean> banners = gson.fromJson(json, new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                addFloor(buildBaseBeans(new ArrayList<>(banners), 15, true, content.titleShow == 1, -1, content.subtabTitle, content.subtab, 1));
            } else if ("catListAd".equals(content.subtabType)) {
                List<HRCategoryBean> categories = gson.fromJson(json, new TypeToken<List<HRCategoryBean>>() {
                }.getType());
                addFloor(buildBaseBeans(new ArrayList<>(categories), 8, false, content.titleShow == 1, -1, content.subtabTitle, content.subtab, 1));
            } else if ("country".equals(content.subtabType)) {
                List<HomeCountriesBean> countries = gson.fromJson(json, new TypeToken<List<HomeCountriesBean>>() {
                }.getType());
                addFloor(buildBaseBeans(new ArrayList<>(countries), 5, false, content.titleShow == 1, -1, content.subtabTitle, content.subtab, 1));
            } else if ("brandListAd".equals(content.subtabType)) {
                List<HomeBrandBean> brands = gson.fromJson(json, new TypeToken<List<HomeBrandBean>>() {
                }.getType());
                addFloor(buildBaseBeans(new ArrayList<>(brands), 9, false, content.titleShow == 1, -1, content.subtabTitle, content.subtab, 1));
            } else if ("productListAd".equals(content.subtabType)) {
                List<HRProductAdBean> products = gson.fromJson(json, new TypeToken<List<HRProductAdBean>>() {
                }.getType());
                addFloor(buildBaseBeans(new ArrayList<>(products), 6, false, content.titleShow == 1, -1, content.subtabTitle, content.subtab, 1));
            } else if ("communityRecommend".equals(content.subtabType)) {
                // Video entries become a single list item that holds all of them, with dataType
                // 29.
                HomeVedioBean video = new HomeVedioBean();
                video.list = gson.fromJson(json, new TypeToken<List<ComRecommendJsonBean.ComRecommend>>() {
                }.getType());
                video.dataType = 29;
                video.position = 1;
                video.isShowFloorName = content.titleShow == 1;
                video.floorName = content.subtabTitle;
                video.subtab = content.subtab;
                adapter.addItem(video);
            } else if ("articleAd".equals(content.subtabType)) {
                // Article entries likewise become one item with dataType 31.
                HomeInformationBean.ListBean information = new HomeInformationBean.ListBean();
                information.list = gson.fromJson(json, new TypeToken<List<HomeInformationBean.ListBean>>() {
                }.getType());
                information.dataType = 31;
                information.isShowFloorName = content.titleShow == 1;
                information.floorName = content.subtabTitle;
                information.subtab = content.subtab;
                adapter.addItem(information);
            }
        }
    }

    /**
     * Adds each bean of a floor as its own list row; a null floor adds nothing.
     */
    private void addFloor(ArrayList<HomeBaseBean> floor) {
        if (floor != null) {
            for (HomeBaseBean item : floor) {
                adapter.addItem(item);
            }
        }
    }

    @Override
    public void showNormalProducts(NormalProductBean result) {
        // Products come first and articles after them, and they are merged before pairing.
        List<HomeBaseBean> items = new ArrayList<>();
        items.addAll(result.data.productList);
        if (result.data.articleList != null) {
            items.addAll(result.data.articleList);
        }
        // Pairs items into rows of two; an odd count leaves the last row with one item.
        for (int i = 0; i < items.size(); i += 2) {
            DoubleProductBean row = new DoubleProductBean();
            row.dataType = 4;
            // Only the first row since the last full render shows the floor heading and is marked
            // as top.
            row.isShowFloorName = !firstFloorShown;
            row.isTop = !firstFloorShown;
            row.floorName = "为你推荐";
            row.subtab = "generalProduct";
            // Rows are numbered across pages: the first row of page 2 gets (2 - 1) * 20 / 2 + 0 +
            // 1 = 11.
            row.position = (pageIndex - 1) * PAGE_SIZE / 2 + i / 2 + 1;
            row.list.add(items.get(i));
            if (i + 1 < items.size()) {
                row.list.add(items.get(i + 1));
            }
            firstFloorShown = true;
            adapter.addItem(row);
        }
        // More pages are expected only when at least PAGE_SIZE products came back, and articles do
        // not count. A short page switches the footer to its error state.
        hasMore = result.data.productList.size() >= PAGE_SIZE;
        if (hasMore) {
            pageIndex++;
            adapter.showFooterIdle();
        } else {
            adapter.showFooterError();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showHomeProductError(String result) {
        adapter.showFooterError();
    }

    @Override
    public void onItemEvent(int event, int position, View view, Object data) {
        // Loads more only when more pages exist and page 1 has already arrived (pageIndex > 1).
        if (event == HeaderFooterAdapter.EVENT_LOAD_MORE && hasMore && pageIndex > 1) {
            adapter.showFooterLoading();
            homePresenter.requestSearchPage(tagName, pageIndex, PAGE_SIZE);
        }
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {
        HomeBaseBean item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // dataType picks the bind method; types not listed here are left unbound.
        switch (item.dataType) {
            case 2:
                bindBannerSingle(holder, (HomeBannerBean) item, position, tagName, pageTitle);
                break;
            case 4:
                bindDoubleProduct(holder, (DoubleProductBean) item, item.position, tagName, pageTitle);
                break;
            case 5:
                bindCountries(holder, (HomeCountriesBean) item, tagName);
                break;
            case 6:
                bindProductAd(holder, (HRProductAdBean) item, tagName, pageTitle);
                break;
            case 8:
                bindCategory(holder, (HRCategoryBean) item, tagName, pageTitle);
                break;
            case 9:
                bindBrand(holder, (HomeBrandBean) item, tagName);
                break;
            case 15:
                bindBannerByStyle(holder, (HomeBannerBean) item, tagName, pageTitle);
                break;
            case 29:
                bindVideo(holder, (HomeVedioBean) item, tagName, pageTitle);
                break;
            case 31:
                bindInformation(holder, (HomeInformationBean.ListBean) item, tagName);
                break;
        }
    }

    @Override
    public int getLayoutRes(int position) {
        HomeBaseBean item = adapter.getItem(position);
        if (item != null) {
            switch (item.dataType) {
                case 2:
                    return R.layout.item_home_newer_ad_banner;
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
                case 15:
                    // Banner groups pick a layout by adStyle 2 to 5; any other style uses the
                    // first group layout.
                    if (item.adStyle == 2) {
                        return R.layout.item_img_group_2;
                    } else if (item.adStyle == 3) {
                        return R.layout.item_img_group_3;
                    } else if (item.adStyle == 4) {
                        return R.layout.item_img_group_4;
                    } else if (item.adStyle == 5) {
                        return R.layout.item_img_group_5;
                    }
                    return R.layout.item_img_group_1;
                case 29:
                    return R.layout.item_horizontal_scroll;
                case 31:
                    return R.layout.item_ad_information;
            }
        }
        // Missing items and unlisted data types fall back to this layout.
        return R.layout.item_home_other_ad;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (NavigationHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.return_to_top:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.layout_offline_store:
                // The store entry does nothing until a store id has been found.
                if (shopId > 0) {
                    openOfflineShop(String.valueOf(shopId));
                }
                break;
        }
    }

    /**
     * 门店按距离排好，第一个城市的第一家门店就是最近的门店
     */
    @Override
    public void showAllStores(OfflineAllStoreBean stores) {
        // If any level of the answer is missing or empty, the store entry is left untouched.
        if (stores == null || stores.data == null || stores.data.isEmpty()
                || stores.data.get(0).shopGroup == null || stores.data.get(0).shopGroup.isEmpty()) {
            return;
        }
        ShopGroupBean store = stores.data.get(0).shopGroup.get(0);
        shopId = store.shopId;
        shopName = store.physicalShopName;
        // The city, when present, is put before the shop name in the text below.
        ImageLoader.load((SimpleDraweeView) headerView.findViewById(R.id.draweeview_offline_store), UrlUtils.formatUrl(store.imgUrl));
        ((TextView) headerView.findViewById(R.id.tv_city_store)).setText(TextUtils.isEmpty(store.city) ? shopName : store.city + " " + shopName);
        // The entry becomes visible only after a store has been found.
        headerView.findViewById(R.id.layout_offline_store).setVisibility(View.VISIBLE);
    }

    @Override
    public void showAllStoresPage(OfflineAllStoreBean data) {
    }

    @Override
    public void showStoresRefresh() {
    }

    @Override
    public void showStoresEmpty() {
    }
}
