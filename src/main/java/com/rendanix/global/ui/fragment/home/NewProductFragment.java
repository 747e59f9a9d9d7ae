/*
 * Shows one home tab: loads a tab page, fills a header banner and a list of mixed "floor" items,
 * then appends two-column product rows page by page. Control runs from refreshData or onRefresh to
 * the loader's loadHomePage. The showHomePage or showHomeError callback binds the page, from the
 * live reply or its cached JSON, through bindHomePage, which then asks for the first product page;
 * showOtherTabProducts appends those rows and sets the footer. Every list item is a HomeBaseBean
 * whose dataType picks its layout in getLayoutRes and its binder in onItemBound, so the two
 * switches must stay in step. Most binders are delegated to the parent HomeFragment, and a pull
 * past the header can open the globe screen through GlobeCountryPresenter instead.
 */
package com.rendanix.global.ui.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.HistoryManager;
import com.rendanix.global.manager.contract.GlobeCountryCallbacks;
import com.rendanix.global.manager.contract.home.HomeTabContract;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.GlobeCountryBean;
import com.rendanix.global.manager.bean.homepage.HRCategoryBean;
import com.rendanix.global.manager.bean.homepage.HRProductAdBean;
import com.rendanix.global.manager.bean.homepage.HomeBannerBean;
import com.rendanix.global.manager.bean.homepage.HomeBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeBrandBean;
import com.rendanix.global.manager.bean.homepage.HomeCatBean;
import com.rendanix.global.manager.bean.homepage.HomeCountriesBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.HomeVedioBean;
import com.rendanix.global.manager.bean.homepage.NewConfigureVOsBean;
import com.rendanix.global.manager.bean.homepage.OtherTabProductBean;
import com.rendanix.global.manager.bean.homepage.TabContentBean;
import com.rendanix.global.manager.bean.koubei.ComRecommendJsonBean;
import com.rendanix.global.manager.presenter.GlobeCountryPresenter;
import com.rendanix.global.manager.request.OtherTabProductLoader;
import com.rendanix.global.opengl.GlobeActivity;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.adapter.BaseListAdapter;
import com.rendanix.global.ui.widget.GlobePullView;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.CacheKeyUtils;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.ItemLayoutProvider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新品上市
 */

public final class NewProductFragment extends BaseFragment implements View.OnClickListener, HomeTabContract.View2, GlobeCountryCallbacks.GlobeCountryListener, GlobePullView.PullListener, OnItemEventListener, ItemLayoutProvider {

    /**
     * Bundle key under which newInstance stores the title that onCreate reads back into pageTitle.
     */
    private static final String KEY_PAGE_TITLE = "extra_page_title";
    /**
     * Products asked for per page. A reply with fewer items than this is taken as the last page,
     * both in showOtherTabProducts and in updateLoadMoreState.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Example: on a screen 1080 px wide, initBanner sets the banner height to (int)(0.62 * 1080) =
     * 669 px.
     */
    private static final float IMAGE_HEIGHT_RATIO = 0.62f; // 轮播图高度与屏宽之比
    private View rootView;//一个Fragment只持有一个rootView
    private String pageTitle;//Fragment标题
    /**
     * Sent with every tab and product request, and used as the prefix of every tracking id built
     * in this class.
     */
    private String tagName;//Fragment代表的tabId
    /**
     * Derived from tagName in onCreate. showHomePage writes the page JSON under it and
     * showHomeError reads it back.
     */
    private String cacheKey;//首页缓存的key值
    /**
     * Filled from HistoryManager.getHistoryProductIds in initViews and again on each pull refresh,
     * then passed unchanged to loadOtherTabProducts.
     */
    private String countryCode;
    private String extraLabel;
    /**
     * Next product page to request. It is reset to 1 by refreshData and by both home-page
     * callbacks, and it is advanced only in showOtherTabProducts, so a value above 1 means at
     * least one product page has arrived.
     */
    private int pageIndex = 1;//商品的页码
    private String defaultFloorName = "为你推荐";//无楼层标题的默认楼层名称

    /**
     * Adapter for the main list. It holds the header view, every floor item and product row, and
     * the footer state (idle, loading or error).
     */
    private HeaderFooterAdapter adapter;

    /**
     * Kept parallel to the banner adapter's items: index i holds the click data for banner page i,
     * which is why showSlidAdverts clears and fills both together.
     */
    private ArrayList<AdvertResult> adverts = new ArrayList<>();//轮播图数据源
    /**
     * Set only when the parent fragment is a HomeFragment. Most item types are bound through it
     * and stay unbound while it is null.
     */
    private HomeFragment homeFragment;//首页fragmnet
    private RecyclerView recyclerView;
    private RollPagerView rollPagerView;
    private MixtureRollAdapter bannerAdapter;
    private ImageView returnToTopView;
    private GlobePullView pullView;
    /**
     * Created once in initData. Its results come back through the HomeTabContract.View2 callbacks
     * showHomePage, showHomeError, showOtherTabProducts and showTabError.
     */
    private OtherTabProductLoader presenter;
    /**
     * Set to true when the first product row is built and never set back to false in this class,
     * so only one row per fragment instance carries the floor title.
     */
    private boolean hasShownFirstDouble;// 首次显示双列标记
    /**
     * Only cleared in onDestroy, where all of its pending callbacks are dropped.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Outcome of the last product page. It turns false once a page comes back shorter than
     * PAGE_SIZE, which makes onItemEvent show the error footer instead of loading more.
     */
    private boolean hasMore = true;
    /**
     * Inflated in initViews and handed to the adapter as its header. It contains the banner pager
     * that initBanner sets up.
     */
    private View headerView;

    /**
     * Builds the fragment with its arguments. onCreate reads back the title key and "tagName".
     */
    public static NewProductFragment newInstance(String title, String label, String pageScheme) {
        NewProductFragment fragment = new NewProductFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PAGE_TITLE, title);
        args.putString("tagName", label);
        args.putString("tagIndex", pageScheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them pageTitle, tagName and cacheKey all stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageTitle = bundle.getString(KEY_PAGE_TITLE);
            tagName = bundle.getString("tagName");
            cacheKey = CacheKeyUtils.getCacheKey(tagName);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused each time onCreateView runs again, so
        // the list and banner built earlier are kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_product, container, false);
        }
        // A reused view may still be attached to its old container. Android refuses to add a view
        // that already has a parent, so it is detached first.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Only stores the parent fragment in homeFragment when it is a HomeFragment; nothing else is
     * set up here.
     */
    private void registerNetworkReceiver() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) parentFragment;
        }
    }

    /**
     * Wires the views in a fixed order: parent lookup, header and banner, the return-to-top
     * button, the pull view, and then the list with its adapter.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Runs first so that homeFragment is known before any item is bound through onItemBound.
        registerNetworkReceiver();
        // The header must exist before initBanner, which looks the pager up inside it.
        headerView = layoutInflater.inflate(R.layout.header_home_new, null);
        initBanner();
        returnToTopView = (ImageView) recycler.findView(R.id.return_to_top);
        returnToTopView.setOnClickListener(this);
        pullView = (GlobePullView) recycler.findView(R.id.newproduct_pull_view);
        pullView.setOnPullListener(this);
        // Tapping the pull header does the same as pulling far enough to reach the globe.
        pullView.setOnHeaderClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGlobeReached();
            }
        });
        // The list lives inside the pull view, which handles both the refresh gesture and the
        // globe gesture.
        recyclerView = pullView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // With no item animator, the clear-and-refill done on each refresh redraws without change
        // animations.
        recyclerView.setItemAnimator(null);

        adapter = new HeaderFooterAdapter(activity, this);
        adapter.setItemListener(this, true, false, false);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of the vertical scroll offsets for this list. It is reset to 0 whenever
            // a scroll event reports dy as 0.
            int scrollDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy == 0) {
                    scrollDistance = 0;
                } else {
                    scrollDistance = scrollDistance + dy;
                }
                // Example: on a screen 1920 px tall the button appears once the summed dy reaches
                // 1920 and hides again after scrolling back below that.
                returnToTopView.setVisibility(scrollDistance < ScreenUtils.getScreenHeight() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When this check passes, the parent's pull gesture is allowed only while this
                // list is idle, so scrolling here does not also start the parent's pull.
                if (homeFragment instanceof BoolCallback) {
                    homeFragment.setPullEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        });

        // The list is still empty at this point, so the no-data view shows until showHomePage
        // hides it.
        if (adapter == null || adapter.getDataSize() == 0) {
            String guessString = ResUtils.getString(R.string.tools_no_data);
            showEmptyMessageWithImage(guessString, R.mipmap.tools_empty_nodata, true);
        }
        // Read here so that the first product request already carries it. onRefresh reads it again
        // before each pull refresh.
        countryCode = HistoryManager.getInstance().getHistoryProductIds();
    }

    @Override
    public void initData() {
        // Created once per fragment instance. refreshData and loadMoreProducts both call it, so
        // initData must run before either of them.
        if (presenter == null) {
            presenter = new OtherTabProductLoader(context, this, lifecycleBinder);
        }
    }


    private void initBanner() {
        rollPagerView = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        // The height comes from the screen width, so the banner keeps the same aspect ratio on
        // every screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rollPagerView.getLayoutParams();
        params.height = (int) (IMAGE_HEIGHT_RATIO * ScreenUtils.getScreenWidth());
        rollPagerView.setLayoutParams(params);
        // Each banner page uses the video-banner layout with its play icon hidden. obj is the
        // image URL string that showSlidAdverts adds through addItem.
        bannerAdapter = new MixtureRollAdapter(rollPagerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup container, int position, Object obj) {
                View contentView = layoutInflater.inflate(R.layout.item_video_banner, null);
                SimpleDraweeView imageView = (SimpleDraweeView) contentView.findViewById(R.id.item_banner_img);
                ImageLoader.display(imageView, (String) obj, ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(165.0f));
                View playView = contentView.findViewById(R.id.item_banner_play);
                playView.setVisibility(View.GONE);
                return contentView;
            }
        });
        rollPagerView.setAdapter(bannerAdapter);
        rollPagerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks whose position has no matching entry in adverts are ignored.
                if (position < adverts.size()) {
                    AdvertResult advert = adverts.get(position);
                    if (advert.secKill) {
                        //跳转到抢购详情
                        IntentHelper.startSeckillDetail(context, advert.productId, advert.activityId);
                    } else {
                        // Adverts that are not seckill go through the generic navigator. position
                        // + 1 passes a 1-based slot, so a click on the first banner reports 1.
                        NavigationHelper.navigateByType(context,
                                tagName, "chars",
                                position + 1,
                                advert.pointType,
                                advert.adUrl,
                                advert.adName,
                                advert.isNav,
                                advert.searchWords,
                                advert.productId,
                                "",
                                advert.bpmAdId,
                                advert.shopId,
                                advert.physicalShop,
                                advert.subcatId,
                                advert.catId,
                                advert.brandId, pageTitle);
                    }
                    // The click is reported for both branches. A JSONException only stops the
                    // report; the navigation has already started.
                    JSONObject reportMap = new JSONObject();
                    try {
                        reportMap.put("内容", advert.adName);
                        reportMap.put("所属页面", pageTitle);
                        EventReporter.getInstance().onEventWithParams(context, EventNames.BANNER_CLICK, reportMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Indicator dots are white for the current page and use the banner_dot_uncheck color for
        // the others.
        rollPagerView.setHintView(new ColorPointHintView(context, ResUtils.getColor(R.color.white), ResUtils.getColor(R.color.banner_dot_uncheck)));
    }

    /**
     * Converts the server's banner beans into AdvertResult entries. A null or empty list hides the
     * banner.
     */
    public void showSlidAdverts(ArrayList<HomePageBean.SlidAdv> advBeans) {
        if (advBeans != null && advBeans.size() > 0) {
            // Both lists are rebuilt together so that index i in adverts always matches banner
            // page i.
            adverts.clear();
            bannerAdapter.clearItems();
            for (HomePageBean.SlidAdv bean : advBeans) {
                AdvertResult advert = new AdvertResult();
                advert.bpmAdId = bean.bpmAdId;
                // newAdImg is preferred, and adImg is used only when newAdImg is empty. Either one
                // is passed through UrlUtils.getFullUrl.
                if (TextUtils.isEmpty(bean.newAdImg)) {
                    advert.image = UrlUtils.getFullUrl(bean.adImg);
                } else {
                    advert.image = UrlUtils.getFullUrl(bean.newAdImg);
                }
                // URLs of two characters or fewer are not copied, so advert.adUrl keeps its
                // AdvertResult default.
                if (!TextUtils.isEmpty(bean.adUrl) && bean.adUrl.length() > 2) {
                    advert.adUrl = UrlUtils.getFullUrl(bean.adUrl);
                }
                if (!TextUtils.isEmpty(bean.productId)) {
                    advert.productId = bean.productId;
                }
                // Names of a single character are likewise not copied.
                if (!TextUtils.isEmpty(bean.adName) && bean.adName.length() > 1) {
                    advert.adName = bean.adName;
                }
                if (!TextUtils.isEmpty(bean.pointType)) {
                    advert.pointType = bean.pointType;
                }

                if (!TextUtils.isEmpty(bean.searchWords)) {
                    advert.searchWords = bean.searchWords;
                }
                if (!TextUtils.isEmpty(bean.isNav)) {
                    // Any non-empty value other than "1" sets isNav to false.
                    advert.isNav = "1".equals(bean.isNav);
                }
                advert.secKill = bean.secKill;
                if (!TextUtils.isEmpty(bean.activityId)) {
                    advert.activityId = bean.activityId;
                }
                if (!TextUtils.isEmpty(bean.subcatId)) {
                    advert.subcatId = bean.subcatId;
                }

                adverts.add(advert);
                bannerAdapter.addItem(advert.image);
            }
            //只有一张图时
            if (adverts.size() == 1 && rollPagerView.isPlaying()) {
                rollPagerView.pause();
            }
            if (adverts.size() > 0) {
                rollPagerView.setVisibility(View.VISIBLE);
                // Selecting page 0 starts the refilled pager from the first banner.
                rollPagerView.onPageSelected(0);
            } else {
                rollPagerView.setVisibility(View.GONE);
            }
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     *
     * @param isPull 是否为下拉刷新
     */
    public void refreshData(boolean isPull) {
        // The page index is reset and the list cleared first, so the request that follows starts
        // again from page 1 on an empty list.
        pageIndex = 1;
        if (adapter != null) {
            adapter.clear();
        }
        // A pull refresh shows no full-screen loader. stopPullRefresh resets the pull header once
        // any result arrives.
        if (!isPull) showLoading(true, "");
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Only the tab page is requested here. Products follow from bindHomePage once the page has
        // been bound.
        presenter.loadHomePage(tagName);
    }

    /**
     * Requests page pageIndex with PAGE_SIZE products, passing countryCode and tagName. The reply
     * arrives in showOtherTabProducts, or in showTabError on failure.
     */
    private void loadMoreProducts() {
        // 加载分页数据
        presenter.loadOtherTabProducts(pageIndex, PAGE_SIZE, countryCode, tagName);
    }

    /**
     * 请求全球视野国家
     */
    private void postJsonRequest() {
        // The request body is an empty JSON object, which Gson serializes as "{}".
        JsonObject params = new JsonObject();
        // A new presenter is made for each request, with this fragment as its listener. Replies
        // come back through onCountryLoaded or onCountryError.
        new GlobeCountryPresenter(this, lifecycleBinder).onCountryRequestFailed(params.toString());
    }

    @Override
    public void onPause() {
        // Loading is hidden whenever the fragment leaves the foreground, so it is not left on
        // screen.
        hideLoading();
        super.onPause();
    }

    @Override
    public void onStop() {
        hideLoading();
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // The history value is read again so that each pull refresh uses the latest one.
        countryCode = HistoryManager.getInstance().getHistoryProductIds();
        refreshData(true);
    }

    @Override
    public void onGlobeReached() {
        // The header is reset at once, without waiting for the country reply.
        postJsonRequest();
        pullView.resetHeader();
    }

    @Override
    public void onClick(View v) {
        // Jumps straight to the first item, with no scroll animation.
        if (v.getId() == R.id.return_to_top && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Rebuilds the whole list in a fixed order: banner, menu grid, floors, then products. Floors
     * are added before loadMoreProducts, so product rows always append after them.
     */
    private void bindHomePage(HomePageBean bean) {
        if (bean == null || bean.data == null) return;
        // Clearing here keeps the rebuild correct on both paths that call this method, the live
        // reply and the cached page.
        if (adapter != null && adapter.getDataSize() > 0) {
            adapter.clear();
        }
        //轮播图
        showSlidAdverts(bean.data.slid);
        //菜单宫格
        if (bean.data.newConfigureVOs != null) {
            if (bean.data.newConfigureVOs.activite != null && bean.data.newConfigureVOs.activite.size() > 0) {
                // The whole menu grid becomes one list item of dataType 26, which onItemBound
                // hands to bindConfigureGrid.
                NewConfigureVOsBean newConfigureVOsBean = new NewConfigureVOsBean();
                newConfigureVOsBean.dataType = 26;
                newConfigureVOsBean.isShowFloorName = false;
                newConfigureVOsBean.activite = bean.data.newConfigureVOs.activite;
                adapter.addItem(newConfigureVOsBean);
            }
        }
        //绑定页面的楼层
        bindTabContent(bean.data.tabContent);
        //请求分页商品数据
        loadMoreProducts();
    }

    /**
     * 绑定楼层
     */
    private void bindTabContent(ArrayList<TabContentBean> lists) {
        // Each floor is a TabContentBean whose list holds raw JSON. Its subtabType picks the bean
        // class and the dataType given to each parsed item, and a floor with a null or empty list
        // is skipped.
        if (lists != null && lists.size() > 0) {
            // The footer state is set from the last floor before any floor item is added.
            updateLoadMoreState(lists);
            // One Gson instance parses every floor in the loop.
            Gson gson = new Gson();
            for (TabContentBean bean : lists) {
                if (bean.list == null || bean.list.size() <= 0) continue;
                if ("catListAd".equals(bean.subtabType)) {//类目推荐
                    // Each parsed category becomes its own list item, numbered from 1 in position.
                    // A titleShow of 1 turns the floor title on.
                    ArrayList<HRCategoryBean> catBeans = gson.fromJson(bean.list.toString(), new TypeToken<List<HRCategoryBean>>() {
                    }.getType());
                    if (catBeans != null && catBeans.size() > 0) {
                        int pos = 1;
                        for (HRCategoryBean catBean : catBeans) {
                            catBean.dataType = 8;
                            catBean.isShowFloorName = (bean.titleShow == 1);
                            catBean.floorName = bean.subtabTitle;
                            catBean.position = pos;
                            catBean.subtab = bean.subtab;
                            adapter.addItem(catBean);
                            pos++;
                        }
                    }
                } else if ("brandListAd".equals(bean.subtabType)) {//品牌推荐
                    // Same per-item pattern as catListAd, here with dataType 9.
                    ArrayList<HomeBrandBean> brandBeen = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBrandBean>>() {
                    }.getType());
                    if (brandBeen != null && brandBeen.size() > 0) {
                        int pos = 1;
                        for (HomeBrandBean brandBean : brandBeen) {
                            brandBean.dataType = 9;
                            brandBean.isShowFloorName = (bean.titleShow == 1);
                            brandBean.floorName = bean.subtabTitle;
                            brandBean.position = pos;
                            brandBean.subtab = bean.subtab;
                            adapter.addItem(brandBean);
                            pos++;
                        }
                    }
                } else if ("generalAd".equals(bean.subtabType)) {
                    //至少四张图才成组显示
                    if ("generalAd_16".equals(bean.subtab)) {
                        // The generalAd_16 variant becomes one item holding the whole list, and
                        // only when the list has at least four entries. For example, 3 entries add
                        // nothing, while 6 entries add one item that bindBannerGroup shows four at
                        // a time.
                        ArrayList<HomeBannerBean> lists2 = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                        }.getType());
                        if (lists2 != null && lists2.size() >= 4) {
                            HomeBannerBean lastBean = new HomeBannerBean();
                            lastBean.dataType = 19;
                            lastBean.isShowFloorName = (bean.titleShow == 1);
                            lastBean.floorName = bean.subtabTitle;
                            lastBean.isTop = true;
                            lastBean.position = 1;
                            lastBean.subtab = bean.subtab;
                            lastBean.list = lists2;
                            adapter.addItem(lastBean);

                        }
                    } else {
                        // Every other generalAd floor adds one item per entry, with dataType 1.
                        ArrayList<HomeBannerBean> bannerBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                        }.getType());
                        if (bannerBeens != null && bannerBeens.size() > 0) {
                            int pos = 1;
                            for (HomeBannerBean adBean : bannerBeens) {
                                adBean.dataType = 1;
                                adBean.isShowFloorName = (bean.titleShow == 1);
                                adBean.floorName = bean.subtabTitle;
                                adBean.isTop = true;
                                adBean.position = pos;
                                adBean.subtab = bean.subtab;
                                adapter.addItem(adBean);
                                pos++;
                            }
                        }
                    }
                } else if ("generalAdOne".equals(bean.subtabType)) {
                    // dataType 10 shares the single-banner layout and binder with types 1 and 2.
                    ArrayList<HomeBannerBean> bannerBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    if (bannerBeens != null && bannerBeens.size() > 0) {
                        int pos = 1;
                        for (HomeBannerBean adBean : bannerBeens) {
                            adBean.dataType = 10;
                            adBean.isShowFloorName = (bean.titleShow == 1);
                            adBean.floorName = bean.subtabTitle;
                            adBean.position = pos;
                            adBean.subtab = bean.subtab;
                            adapter.addItem(adBean);
                            pos++;
                        }
                    }
                } else if ("generalAdTwo".equals(bean.subtabType)) {
                    // dataType 11 is bound by homeFragment.bindBannerList into the
                    // item_mbaby_two_ads layout.
                    ArrayList<HomeBannerBean> bannerBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    if (bannerBeens != null && bannerBeens.size() > 0) {
                        int pos = 1;
                        for (HomeBannerBean adBean : bannerBeens) {
                            adBean.dataType = 11;
                            adBean.isShowFloorName = (bean.titleShow == 1);
                            adBean.floorName = bean.subtabTitle;
                            adBean.position = pos;
                            adBean.subtab = bean.subtab;
                            adapter.addItem(adBean);
                            pos++;
                        }
                    }
                } else if ("productListAd".equals(bean.subtabType)) {//商品推荐
                    // dataType 6 is bound by homeFragment.bindProductAd.
                    ArrayList<HRProductAdBean> bannerBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<HRProductAdBean>>() {
                    }.getType());
                    if (bannerBeens != null && bannerBeens.size() > 0) {
                        int pos = 1;
                        for (HRProductAdBean adBean : bannerBeens) {
                            adBean.dataType = 6;
                            adBean.isShowFloorName = (bean.titleShow == 1);
                            adBean.floorName = bean.subtabTitle;
                            adBean.position = pos;
                            adBean.subtab = bean.subtab;
                            adapter.addItem(adBean);
                            pos++;
                        }
                    }
                } else if ("mainAd".equals(bean.subtabType)) {
                    // dataType 2 goes through the same single-banner binder as 1 and 10.
                    ArrayList<HomeBannerBean> bannerBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    if (bannerBeens != null && bannerBeens.size() > 0) {
                        int pos = 1;
                        for (HomeBannerBean adBean : bannerBeens) {
                            adBean.dataType = 2;
                            adBean.isShowFloorName = (bean.titleShow == 1);
                            adBean.isTop = true;
                            adBean.floorName = bean.subtabTitle;
                            adBean.position = pos;
                            adBean.subtab = bean.subtab;
                            adapter.addItem(adBean);
                            pos++;
                        }
                    }
                } else if ("country".equals(bean.subtabType)) {//购物地推荐
                    // dataType 5 is bound by homeFragment.bindCountries.
                    ArrayList<HomeCountriesBean> bannerBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeCountriesBean>>() {
                    }.getType());
                    if (bannerBeens != null && bannerBeens.size() > 0) {
                        int pos = 1;
                        for (HomeCountriesBean adBean : bannerBeens) {
                            adBean.dataType = 5;
                            adBean.isShowFloorName = (bean.titleShow == 1);
                            adBean.floorName = bean.subtabTitle;
                            adBean.position = pos;
                            adBean.subtab = bean.subtab;
                            adapter.addItem(adBean);
                            pos++;
                        }
                    }
                } else if ("communityRecommend".equals(bean.subtabType)) {
                    //社区推荐
                    ArrayList<ComRecommendJsonBean.ComRecommend> recommendBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<ComRecommendJsonBean.ComRecommend>>() {
                    }.getType());
                    // The whole floor becomes one item that carries the parsed list.
                    if (recommendBeens != null && recommendBeens.size() > 0) {
                        HomeVedioBean vedioBean = new HomeVedioBean();
                        vedioBean.dataType = 7;
                        vedioBean.floorName = bean.subtabTitle;
                        vedioBean.isShowFloorName = (bean.titleShow == 1);
                        vedioBean.list = recommendBeens;
                        vedioBean.subtab = bean.subtab;
                        adapter.addItem(vedioBean);
                    }
                } else if ("productCat".equals(bean.subtabType)) {
                    ArrayList<HomeCatBean> recommendBeens = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeCatBean>>() {
                    }.getType());
                    // One item of dataType 20 holds every category in catList, which
                    // bindCategoryList shows as a horizontal strip.
                    if (recommendBeens != null && recommendBeens.size() > 0) {
                        HomeCatBean catBean = new HomeCatBean();
                        catBean.dataType = 20;
                        catBean.isShowFloorName = (bean.titleShow == 1);
                        catBean.floorName = bean.subtabTitle;
                        catBean.isTop = true;
                        catBean.position = 1;
                        catBean.subtab = bean.subtab;
                        catBean.catList = recommendBeens;
                        adapter.addItem(catBean);
                    }
                } else if ("groupImg".equals(bean.subtabType)) {
                    //楼层组图
                    int tmpType;
                    // groupImg_1 to groupImg_3 map to 15, 16 and 17, and any other subtab falls
                    // back to 15. All three types share one binder, and getLayoutRes picks the
                    // grid layout from adStyle.
                    if ("groupImg_1".equals(bean.subtab)) {
                        tmpType = 15;
                    } else if ("groupImg_2".equals(bean.subtab)) {
                        tmpType = 16;
                    } else if ("groupImg_3".equals(bean.subtab)) {
                        tmpType = 17;
                    } else {
                        tmpType = 15;
                    }
                    int pos = 1;
                    ArrayList<HomeBannerBean> bannerBeen = gson.fromJson(bean.list.toString(), new TypeToken<List<HomeBannerBean>>() {
                    }.getType());
                    for (HomeBannerBean adBean : bannerBeen) {
                        adBean.dataType = tmpType;
                        adBean.floorName = bean.subtabTitle;
                        adBean.isShowFloorName = (bean.titleShow == 1);
                        // isTop is true only when the list held no items as this entry was added,
                        // so only a group image at the very top of the list gets it.
                        adBean.isTop = adapter.getDataSize() == 0;
                        adBean.subtab = bean.subtab;
                        adBean.position = pos;
                        adapter.addItem(adBean);
                        pos++;
                    }
                }
            }
        }
    }

    /**
     * 是否够20个商品
     */
    private void updateLoadMoreState(ArrayList<TabContentBean> lists) {
        //取最后一个楼层
        TabContentBean productBean = lists.get(lists.size() - 1);
        // Only the last floor is checked. A generalProduct floor with at least PAGE_SIZE items
        // sets the idle footer, and anything else sets the error footer; for example, a last floor
        // of 12 products gives the error footer. The caller has already made sure the list is not
        // empty.
        Gson gson = new Gson();
        if ("generalProduct".equals(productBean.subtabType)) {
            ArrayList<HomeProductBean> productBeans = gson.fromJson(productBean.list.toString(), new TypeToken<List<HomeProductBean>>() {
            }.getType());
            if (productBeans != null && productBeans.size() >= PAGE_SIZE) {
                adapter.showFooterIdle();
            } else {
                adapter.showFooterError();
            }
        } else {
            adapter.showFooterError();
        }
    }

    @Override
    public void showHomePage(HomePageBean bean) {
        // Every reply stops the pull header and the loading view before anything is bound.
        stopPullRefresh();
        hideLoading();
        hideEmptyLayout();
        pageIndex = 1;
        // The page counts as empty only when configures, slid and tabContent are all missing or
        // empty.
        if (bean == null || bean.data == null
                || ((bean.data.configures == null || bean.data.configures.size() == 0)
                && (bean.data.slid == null || bean.data.slid.size() == 0)
                && (bean.data.tabContent == null || bean.data.tabContent.size() == 0))) {
            showEmptyResMessage(R.string.no_data_now, R.mipmap.tools_empty_nodata, true);
        } else {
            if (bean.data != null) {
                bindHomePage(bean);
                // The reply is cached as JSON under cacheKey after binding, for showHomeError to
                // fall back on.
                AppInitializer.getAppUtils().putCache(cacheKey, GsonUtils.toJson(bean));
            }
        }
    }

    @Override
    public void showHomeError(String errorMsg) {
        stopPullRefresh();
        hideLoading();
        pageIndex = 1;
        // On failure the last cached page is bound if there is one; with no cache the no-network
        // view is shown.
        String jsonCache = AppInitializer.getAppUtils().getCache(cacheKey);
        if (TextUtils.isEmpty(jsonCache)) {
            showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
        } else {
            Object object = GsonUtils.fromJson(jsonCache, HomePageBean.class);
            if (object != null && object instanceof HomePageBean) {
                // bindHomePage also requests products, so binding a cached page still starts a
                // live product request.
                bindHomePage((HomePageBean) object);
            }
        }
    }

    @Override
    public void showOtherTabProducts(OtherTabProductBean bean) {
        try {
            stopPullRefresh();
            // pageIndex advances before the reply is checked, and an empty page steps it back.
            pageIndex++;
            if (bean != null && bean.dataList != null) {
                if (bean.dataList.size() == 0) {
                    pageIndex--;
                    adapter.showFooterError();
                } else {
                    // Products are packed two per row. With 5 items the loop builds rows (0,1),
                    // (2,3) and (4), stepping i forward an extra time whenever it takes a second
                    // item.
                    int size = bean.dataList.size();
                    //转双列实体
                    for (int i = 0; i < size; i++) {
                        DoubleProductBean productBean = new DoubleProductBean();
                        productBean.dataType = 4;
                        //只有第一行，有楼层标题
                        if (!hasShownFirstDouble) {//第一行单独绑定样式
                            hasShownFirstDouble = true;
                            productBean.isShowFloorName = true;
                            productBean.isTop = true;
                        } else {
                            productBean.isShowFloorName = false;
                            productBean.isTop = false;
                        }
                        productBean.floorName = defaultFloorName;
                        if (bean.dataList.get(i) != null) {
                            productBean.subtab = bean.dataList.get(i).subtab;
                        }
                        // Every product row gets position 1.
                        productBean.position = 1;
                        productBean.list.add(bean.dataList.get(i));
                        if (i + 1 < size) {
                            productBean.list.add(bean.dataList.get(i + 1));
                            i = i + 1;
                        }
                        adapter.addItem(productBean);
                    }
                    //更新加载更多状态
                    if (size < PAGE_SIZE) {
                        hasMore = false;
                        adapter.showFooterError();
                    } else {
                        hasMore = true;
                        adapter.showFooterIdle();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building rows is only logged. Rows already added stay in the
            // list.
            LogUtils.logException(e);
        }
    }

    @Override
    public void showTabError(String errorMsg) {
        // A failed product page only stops the indicators. pageIndex and the footer stay as they
        // were.
        hideLoading();
        stopPullRefresh();
    }

    private void stopPullRefresh() {
        // Called on every reply, so the pull header does not stay in its refreshing state.
        pullView.resetHeader();
    }

    @Override
    public void onRefreshClick(View view) {
        // The retry action of the empty view reloads with the full-screen loader.
        refreshData(false);
    }
    //*********************************首页所有样式适配代码****************************************/

    @Override
    public void onItemBound(CommonViewHolder holder, int pos, int type) {
        // Every adapter item must be a HomeBaseBean, or this cast fails. Types 1, 2 and 10 share
        // one binder, as do types 15 to 17. Types 19, 20 and 26 are bound in this class; the other
        // handled types are bound only when homeFragment is set.
        HomeBaseBean item = (HomeBaseBean) adapter.getItem(pos);
        if (item == null) return;
        switch (item.dataType) {
            case 1:
            case 2://大图
            case 10:
                if (homeFragment != null) {
                    homeFragment.bindBannerSingle(holder, (HomeBannerBean) item, pos, tagName, pageTitle);
                }
                break;
            case 4://双列商品
                if (homeFragment != null) {
                    homeFragment.bindDoubleProduct(holder, (DoubleProductBean) item, pos, tagName, pageTitle);
                }
                break;
            case 5://购物地
                if (homeFragment != null) {
                    homeFragment.bindCountries(holder, (HomeCountriesBean) item, tagName);
                }
                break;
            case 6: // 商品推荐
                if (homeFragment != null) {
                    homeFragment.bindProductAd(holder, (HRProductAdBean) item, tagName, pageTitle);
                }
                break;
            case 8://类目推荐
                if (homeFragment != null) {
                    homeFragment.bindCategory(holder, (HRCategoryBean) item, tagName, pageTitle);
                }
                break;
            case 9://品牌
                if (homeFragment != null) {
                    homeFragment.bindBrand(holder, (HomeBrandBean) item, tagName);
                }
                break;
            case 11:
                if (homeFragment != null) {
                    homeFragment.bindBannerList(holder, (HomeBannerBean) item, tagName);
                }
                break;
            case 15://楼层组图
            case 16:
            case 17:
                if (homeFragment != null) {
                    homeFragment.bindBannerByStyle(holder, (HomeBannerBean) item, tagName, pageTitle);
                }
                break;
            case 19:
                bindBannerGroup(holder, (HomeBannerBean) item);
                break;
            case 20:
                bindCategoryList(holder, (HomeCatBean) item);
                break;
            case 26:
                bindConfigureGrid(holder, (NewConfigureVOsBean) item);
                break;
            case 29:
                if (homeFragment != null) {
                    homeFragment.bindVideo(holder, (HomeVedioBean) item, tagName, pageTitle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemEvent(int pattern, int subLayout, View view, Object model) {
        // Only pattern 1 is handled. While pageIndex is still 1 nothing is requested, because
        // bindHomePage has already asked for the first product page.
        if (pattern == 1) {
            if (pageIndex > 1) {
                if (hasMore) {
                    //滑到底部
                    adapter.showFooterLoading();
                    // 开始加载更多
                    loadMoreProducts();
                } else {
                    adapter.showFooterError();
                }
            }
        }
    }

    @Override
    public int getLayoutRes(int position) {
        // Must return the layout that matches the binder onItemBound picks for the same dataType.
        // Any type not listed gets item_home_other_ad.
        HomeBaseBean item = (HomeBaseBean) adapter.getItem(position);
        if (item != null) {
            switch (item.dataType) {
                case 1:
                case 2:
                case 10:
                    return R.layout.item_home_newer_ad_banner;
                case 4:
                    return R.layout.item_double_single_product;
                case 5://全球购物地
                    return R.layout.item_home_recommend_country;
                case 6: // 商品推荐
                    return R.layout.item_home_recommend_ad_product;
                case 8://类目推荐
                    return R.layout.item_home_category;
                case 9://推荐品牌
                    return R.layout.item_home_recommend_brand;
                case 11:
                    return R.layout.item_mbaby_two_ads;
                case 15://楼层组图
                case 16:
                case 17:
                    // adStyle 2, 3, 4 and 5 choose item_img_group_2 to item_img_group_5. Any other
                    // value, or an item that is not a HomeBannerBean, gets item_img_group_1.
                    if (item instanceof HomeBannerBean) {
                        HomeBannerBean bannerBean = (HomeBannerBean) item;
                        if (bannerBean.adStyle == 2) {
                            return R.layout.item_img_group_2;
                        }
                        if (bannerBean.adStyle == 3) {
                            return R.layout.item_img_group_3;
                        }
                        if (bannerBean.adStyle == 4) {
                            return R.layout.item_img_group_4;
                        }
                        if (item.adStyle == 5) {
                            return R.layout.item_img_group_5;
                        }
                    }
                    return R.layout.item_img_group_1;
                case 19:
                    return R.layout.item_home_other_new_recommend;
                case 20:
                // Types 20 and 29 share the horizontal scroll layout.
                case 29:
                    return R.layout.item_horizontal_scroll;
                case 26:
                    return R.layout.item_home_other_configures;
                default:
                    break;
            }
        }
        return R.layout.item_home_other_ad; // 默认样式
    }

    private void bindConfigureGrid(CommonViewHolder holder, NewConfigureVOsBean bean) {
        // A new grid adapter is made on each bind. Inside this method, adapter means this grid
        // adapter, not the fragment's list adapter.
        UnScrollGridView unScrollGridView = (UnScrollGridView) holder.findView(R.id.home_intro_gridview);
        final BaseListAdapter<NewConfigureVOsBean.ConfigureBean> adapter = new BaseListAdapter<NewConfigureVOsBean.ConfigureBean>(context, R.layout.item_home_menu4) {
            @Override
            public void convert(CommonViewHolder holder, final NewConfigureVOsBean.ConfigureBean bean, int position) {
                // Each icon is requested at dp2px(50) on both sides.
                int imageSize = ScreenUtils.dp2px(50.0f);
                ImageLoader.display((SimpleDraweeView) holder.findView(R.id.item_img), bean.img, imageSize, imageSize);
                holder.setText(R.id.item_name, bean.name);
            }
        };
        unScrollGridView.setAdapter(adapter);
        unScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final NewConfigureVOsBean.ConfigureBean bean = (NewConfigureVOsBean.ConfigureBean) adapter.getItem(position);
                // Items with no pointType are ignored completely, including their tracking.
                if (bean == null || bean.pointType == null) return;
                // Example: with tagName "t" and bpmAdId "9", the tracking id is
                // "t_newConfigureVOs:9".
                String trakingId = tagName + "_newConfigureVOs:" + bean.bpmAdId;
                // Values other than "1", "2" and "3" open nothing, but they are still tracked
                // below.
                switch (bean.pointType) {
                    case "1": {
                        //链接
                        openWebPage(bean.name, bean.url, tagName);
                        trackWebClick(bean.url, "7.", trakingId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                    }
                    case "2":
                        //分类
                        openSearchByCategory(bean.catId, tagName);
                        trackSearchCategoryClick(bean.catId, "7.", trakingId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                    case "3":
                        //品牌
                        openBrandAggregation(bean.brandId, bean.name, tagName);
                        trackSearchBrandClick(bean.brandId, "7.", trakingId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                        break;
                }
                Analytics.onEventWithTabId(context, "1_17_1", trakingId);
                JSONObject reportMap = new JSONObject();
                try {
                    reportMap.put("内容", bean.name);
                    reportMap.put("所属页面", pageTitle);
                    EventReporter.getInstance().onEventWithParams(context, EventNames.MENU_CLICK, reportMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The grid is filled after its listener is set. bindHomePage adds this item only when
        // activite is non-empty.
        adapter.clear();
        adapter.addAll(bean.activite);
    }

    private void bindBannerPage(final CommonViewHolder holder, final ArrayList<HomeBannerBean> bannerBeans, int start) {
        // Each image is half the screen wide, with height width / 1.947. For example, 1080 px
        // gives 540 x 277.
        int width = ScreenUtils.getScreenWidth() / 2;
        int height = (int) (width / 1.947);

        // Fills four image views whose ids are item_product_image + 0 to 3, so those four ids must
        // be consecutive.
        for (int i = 0; i < 4; i++) {
            SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.item_product_image + i);
            // Wraps back to the first banner at the end of the list, so all four slots are filled
            // even near the end.
            if (start >= bannerBeans.size()) {
                start = 0;
            }

            if (start < bannerBeans.size()) {
                final HomeBannerBean bannerBean = bannerBeans.get(start);
                ImageLoader.display(imageView, bannerBean.adImg, width, height);
                // The tag holds the bean that handleAdClick receives through v.getTag().
                imageView.setTag(bannerBean);
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeFragment != null) {
                            String trakingId = tagName + "_" + bannerBean.subtab + ":" + bannerBean.bpmAdId;
                            // index + 1 reports the slot, 1 to 4, not the position in the banner
                            // list.
                            homeFragment.handleAdClick(v.getTag(), "4.", trakingId, index + 1, tagName, pageTitle);
                        }
                    }
                });
            }
            start++;
        }

        // 换一批：从下一张开始重新绑定
        final int tmp = start;
        holder.setOnClickListener(R.id.item_product_new_change, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rebind waits until the pulse animation has finished.
                ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        bindBannerPage(holder, bannerBeans, tmp);
                    }
                });
            }
        });

    }

    /**
     * 四张图一组、可换一批的楼层
     */
    private void bindBannerGroup(final CommonViewHolder holder, HomeBannerBean bean) {
        // Fewer than four banners hides the whole row, matching the generalAd_16 rule in
        // bindTabContent.
        if (bean == null || bean.list.size() < 4) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        bindBannerPage(holder, bean.list, 0);
    }

    /**
     * 分类横滑列表
     */
    private void bindCategoryList(CommonViewHolder holder, final HomeCatBean catBean) {
        // An empty category list hides the row.
        if (catBean == null || catBean.catList.size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setText(R.id.item_top_title, catBean.floorName);
        HRecyclerView recyclerView = (HRecyclerView) holder.findView(R.id.item_view_group);
        recyclerView.bind(R.layout.view_new_express, catBean.catList,
                new HRecyclerView.HItemBinder() {
                    @Override
                    public void setHItemView(CommonViewHolder holder,
                                             int position) {
                        if (position >= 0 && position < catBean.catList.size()) {
                            // Each card is two fifths of the screen width, for example 432 px of
                            // 1080, so two and a half cards show at once.
                            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ScreenUtils.getScreenWidth() * 2 / 5, RecyclerView.LayoutParams.WRAP_CONTENT);
                            holder.itemView.setLayoutParams(layoutParams);
                            final HomeCatBean bean = catBean.catList.get(position);
                            holder.itemView.setTag(bean);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Object objBean = v.getTag();
                                    if (objBean != null) {
                                        if (objBean instanceof HomeCatBean) {
                                            HomeCatBean itemBean = (HomeCatBean) objBean;
                                            // The tracking id is built from the floor bean, while
                                            // the search uses the tapped item's subcatId.
                                            String trakingId = tagName + "_" + catBean.subtab + ":" + catBean.bpmAdId;
                                            openSearchByCategory(itemBean.subcatId, tagName);
                                            trackSearchCategoryClick(itemBean.subcatId, "4.", trakingId, position + 1, PageRoute.HOME.getPagePath(), tagName);
                                            Analytics.onEventWithTabId(context, "1_15_1", trakingId);
                                        }
                                    }
                                }
                            });
                            holder.setText(R.id.item_name, bean.adName);
                            holder.setText(R.id.item_desc, bean.adDesc);
                            ImageLoader.display((SimpleDraweeView) holder.findView(R.id.item_img), bean.adImg);
                        }
                    }
                });
    }
    // -------------------------------全球视野回调------------------------------------------

    @Override
    public void onCountryLoaded(GlobeCountryBean bean) {
        // Only a reply that carries countryEarth opens the globe screen; otherwise nothing
        // happens.
        if (bean != null && bean.data != null && bean.data.countryEarth != null) {
            Intent intent = new Intent(activity, GlobeActivity.class);
            intent.putExtra("intent_data", bean.data.countryEarth);
            // ref_page passes this tab's label on to the globe screen.
            intent.putExtra("ref_page", tagName);
            startActivity(intent);
        }
    }

    /**
     * Country errors are ignored.
     */
    @Override
    public void onCountryError(String message) {

    }
    //-------------------------------全球视野回调------------------------------------------

    @Override
    public void onDestroy() {
        if (mainHandler != null) {
            // Passing null removes every pending callback and message, so none of them runs after
            // the fragment is destroyed.
            mainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
