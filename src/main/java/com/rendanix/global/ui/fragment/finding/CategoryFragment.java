/*
 * Shows a two-pane category browser: a ListView menu of top-level entries on the left, and on the
 * right a three-column grid of sub-categories and brands under a banner header. A parent calls
 * setCategory, which after a one-second delay asks CategoryLoader for ads. onAdDataLoaded indexes
 * those ads by otherId, picks a category-tab ad, and then drives the menu by clicking a row in
 * code. onItemClick is the hub that every selection passes through: it rebuilds the grid, swaps
 * the grid for an embedded WebFragment when the ad row is chosen, refreshes the banner and reports
 * analytics. The fields category, selectedIndex, categoryAd and adMap, plus the adEnabled and
 * adShown flags, carry state between these steps.
 */
package com.rendanix.global.ui.fragment.finding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.ad.AdManager;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.manager.presenter.ad.CategoryLoader;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the menu click listener, the ad callback for CategoryLoader, and the item binder and
 * click handler for the grid adapter, so all three event sources land in this one object and share
 * its state.
 */
public final class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdManager.AdCallback, ItemClickListener {
    /** 是否为国家分类页面 */
    public static String EXTRA_IS_COUNTRY = "extra_is_country";

    /**
     * Inflated once and reused across onCreateView calls; see the detach step there.
     */
    private View rootView;
    private CategoryLoader categoryLoader;
    private CategoryBean.Category category;
    private CategoryMenuAdapter menuAdapter;
    private BaseRecyclerAdapter itemAdapter;
    private RecyclerView recyclerView;
    private WebFragment webFragment;
    /** 是否为国家分类页面 */
    private boolean isCountry;
    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy clears its pending
     * callbacks, which stops the delayed load in setCategory from running on a destroyed fragment.
     */
    private Handler handler = new Handler(Looper.myLooper());
    // 分类头部
    private View headerView;
    private RollPagerView rollPagerView;
    private MixtureRollAdapter rollAdapter;
    // selected index
    private int selectedIndex = 0;
    /**
     * Holds the ads currently shown in the banner, in the same order as rollAdapter's items, so a
     * banner click position indexes straight into it; updateBanner keeps at most one entry.
     */
    private ArrayList<AdSystemNewBean.DataBean> bannerData = new ArrayList<>();

    /**
     * Ads keyed by otherId, which updateBanner looks up with a sub-category catId; when several
     * ads share an otherId, the first one in the response is kept.
     */
    private HashMap<String, AdSystemNewBean.DataBean> adMap = new HashMap<>();
    /**
     * The first ad marked categorytab; when set and not in country mode, it occupies menu row 0
     * and opens as a web page instead of a grid. It is only ever assigned, never cleared, so it
     * survives a later response that lacks such an ad.
     */
    private AdSystemNewBean.DataBean categoryAd = null;
    /**
     * When false, the next ad-row selection shows the web page without refreshing it or sending
     * the click event; the ad branch of onItemClick sets it back to true afterwards.
     */
    private boolean adEnabled = true;
    /**
     * Set once the ad row has been inserted and selected; later ad loads then reselect the current
     * row instead of jumping to row 0, and setUserVisibleHint uses it to report the ad page when
     * the tab becomes visible.
     */
    private boolean adShown;
    /**
     * Receives grid taps through openCategory; while it is unset, taps are only reported.
     */
    private FindingFragment findingFragment;
    /**
     * Guards showCategoryAd so the placeholder ad row is inserted into childCategories only once,
     * even when ads load again.
     */
    boolean hasAdCategory = false;

    /**
     * Stores the country flag in the arguments so initViews can read it back, including after the
     * system recreates the fragment.
     */
    public static CategoryFragment newInstance(boolean isCountry) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_COUNTRY, isCountry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps only the first category passed in; later calls just schedule another load. The load
     * waits 1000 ms, then checks that the data and both adapters exist, which means initViews has
     * run, before requesting ads; otherwise, or when selectedIndex falls outside childCategories,
     * the no-network empty state is shown.
     */
    public void setCategory(final CategoryBean.Category category) {
        if (this.category == null) {
            this.category = category;
        }
        // 延时加载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 无分类数据或分类数据无数据
                if (CategoryFragment.this.category == null || CategoryFragment.this.category.childCategories == null
                        || menuAdapter == null || itemAdapter == null) {
                    showEmptyResMessage(R.string.tools_no_network,
                            R.mipmap.tools_empty_network_wifi, true);
                    return;
                }

                if (selectedIndex >= 0 && selectedIndex < CategoryFragment.this.category.childCategories.size()) {
                    requestCategories("");
                } else {
                    showEmptyResMessage(R.string.tools_no_network,
                            R.mipmap.tools_empty_network_wifi, true);
                }
            }
        }, 1000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates on the first call only, so the menu, grid and header built in initViews stay
        // bound to the same views when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finding_category, container, false);
        }
        // A cached view may still be attached to its previous container; it has to be removed,
        // because Android lets a view have only one parent and adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View parent, Bundle savedInstanceState) {
        // getArguments() must be non-null here, which newInstance ensures.
        isCountry = getArguments().getBoolean(EXTRA_IS_COUNTRY, false);
        // menu
        ListView listView = (ListView) recycler.findView(R.id.category_menu_listview);
        // Menu clicks route to onItemClick, including the performItemClick calls made from the ad
        // callbacks.
        listView.setOnItemClickListener(this);
        menuAdapter = new CategoryMenuAdapter();
        listView.setAdapter(menuAdapter);

        // 头部 banner
        bindEmptyLayoutListeners();

        // grid
        RefreshLoadRecyclerView rlv = (RefreshLoadRecyclerView) recycler.findView(R.id.category_recyclerview);
        rlv.configure(null, false, false);
        recyclerView = rlv.getRecyclerView();
        // Three columns; buildCategoryList pads each section to this count and bindItem's divider
        // rule assumes it, so changing it means changing both.
        GridLayoutManager glm = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(glm);
        recyclerView.setHasFixedSize(true);
        // Without an item animator, the full clear-and-add in buildCategoryList redraws without
        // change animations.
        recyclerView.setItemAnimator(null);
        itemAdapter = new BaseRecyclerAdapter(activity, R.layout.item_finding_categroy_son);
        itemAdapter.setItemListener(this, false, true, false);
        // Adds the banner header as the grid's first row; bindEmptyLayoutListeners creates it and
        // so has to run earlier in this method, or a null header would be added.
        itemAdapter.addHeaderView(headerView); // add header

        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Ignores clicks that arrive before the data, or that fall outside the list, which a click
        // made in code with a stale selectedIndex can produce.
        if (category == null || category.childCategories == null
                || position < 0 || position >= category.childCategories.size()) {
            return;
        }
        // 刷新grid
        selectedIndex = position; // store selected index
        CategoryBean.Category c = category.childCategories.get(position);
        // Redraws the menu so getView moves the selected highlight to the new row.
        menuAdapter.notifyDataSetChanged();
        buildCategoryList(c);
        // 广告处理，并且为首栏
        if (categoryAd != null && position == 0 && !isCountry) {
            showWebContent(true);
            // web页面加载
            if (adEnabled) {
                // The refresh and the click event happen only while adEnabled is true, so the
                // click that showCategoryAd makes in code shows the page silently.
                if (webFragment != null) {
                    webFragment.onRefresh();
                }

                String userData = PageRoute.CATEGORY_SUBTAB.getPagePath();
                trackWebClick(categoryAd.jumpContent.adUrl, "7.", "category_click", 0, pageLabel, userData);
            }
            // refresh flag
            adEnabled = true;
        } else {
            showWebContent(false);
        }
        // banner
        updateBanner(c.catId);

        // 友盟
        Analytics.onEvent(context, "8_1_1");

        // 国家分类位置统计,起始位置为1
        if (isCountry) {
            // Country-page positions are reported 1-based, so menu row 0 is sent as 1.
            EventTracker.trackEvent(context,
                    "2.",
                    "countrytab_" + c.catId,
                    ".0.",
                    (position + 1),
                    ".20.",
                    c.catName,
                    pageLabel,
                    PageRoute.CATEGORY.getPagePath(),
                    "");
        }
    }

    /**
     * Swaps between the grid and the web container. The WebFragment is built from categoryAd's URL
     * the first time the ad row is shown and is then kept and reused for later shows, so
     * categoryAd must be set before the first call with true.
     */
    private void showWebContent(boolean isShow) {
        RefreshLoadRecyclerView rlv = (RefreshLoadRecyclerView) recycler.findView(R.id.category_recyclerview);
        RelativeLayout webContainer = (RelativeLayout) recycler.findView(R.id.content_container);

        if (isShow) {
            webContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(webContainer, View.VISIBLE);
            rlv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rlv, View.GONE);
            if (webFragment == null) {
                webFragment = WebFragment.newUrlInstance(categoryAd.jumpContent.adUrl, false);
                // context is cast to FragmentActivity, so the host must be one;
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // has been saved.
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                WebFragment fragment = webFragment;
                FragmentTransaction added = transaction.add(R.id.content_container, fragment);
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.content_container, fragment, added);
                added.commitAllowingStateLoss();
                // delay register network receiver
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webFragment.registerNetworkReceiver();
                    }
                }, 1000);
            }
        } else {
            webContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(webContainer, View.GONE);
            rlv.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rlv, View.VISIBLE);
        }
    }

    /**
     * 初始化分类头部 banner
     */
    private void bindEmptyLayoutListeners() {
        // list header with banner
        headerView = layoutInflater.inflate(R.layout.header_finding_category, null);
        rollPagerView = (RollPagerView)headerView.findViewById(R.id.rollpagerview);
        // resize RollPagerView
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rollPagerView.getLayoutParams();
        // Height keeps a 110:250 ratio to the screen width minus 126dp. Example: 1080 px wide at
        // 3x density gives (1080 - 378) * 110 / 250 = 77220 / 250 = 308 px, with integer division.
        params.height = (DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(126.0F)) * 110 / 250;
        rollPagerView.setLayoutParams(params);

        // Each banner item is an image whose payload is the image URL string added in
        // updateBanner; the play icon from the shared video-banner layout is hidden.
        rollAdapter = new MixtureRollAdapter(rollPagerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup parent, int pos, Object cont) {
                View v = layoutInflater.inflate(R.layout.item_video_banner, null);
                SimpleDraweeView img = (SimpleDraweeView) v.findViewById(R.id.item_banner_img);

                String flag = (String) cont;
                // Requests the image at three quarters of the screen width by 80dp, e.g. 1080 / 4
                // * 3 = 810 px wide.
                ImageUtils.ImageLoader.loadImage(img, flag, DisplayUtils.getScreenWidth()/4*3, DisplayUtils.dp2px(80.0F));

                View play = v.findViewById(R.id.item_banner_play);
                play.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(play, View.GONE);
                return v;
            }
        });
        rollPagerView.setAdapter(rollAdapter);
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes bannerData, which mirrors the adapter items.
                if (position < 0 || position >= bannerData.size()) {
                    return;
                }

                Analytics.onEvent(context, "8_1_2");

                AdSystemNewBean.DataBean foundAd = bannerData.get(position);
                if (foundAd.jumpContent == null) {
                    return;
                }

                String pageId = PageRoute.CATEGORY.getPagePath();
                String userData = PageRoute.CATEGORY_SUBTAB.getPagePath();
                // Builds the event label from the selected menu row's name, so category and that
                // row must still exist when the banner is tapped.
                String categoryName = "category_" + CategoryFragment.this.category.childCategories.get(selectedIndex).catName;
                // jumpType picks the destination: 2 opens a product detail, 3 a category search, 5
                // a web page and 6 a brand page, each followed by the matching click event; any
                // other value stops after the analytics event above.
                switch (foundAd.jumpType) {
                    case 2:
                        openProductDetailWithImage(foundAd.jumpContent.productId, userData, EventNames.PRODUCT_CLICK, category.childCategories.get(selectedIndex).catName);
                        trackGoodsClick(foundAd.jumpContent.productId, "7.", categoryName, 0, pageId, userData);
                        break;
                    case 3:
                        // A sub-category id takes precedence over the category id when present.
                        String categoryId = TextUtils.isEmpty(foundAd.jumpContent.subcatId) ? foundAd.jumpContent.catId : foundAd.jumpContent.subcatId;
                        openSearchByCategory(categoryId, userData);
                        trackSearchCategoryClick(foundAd.jumpContent.catId, "7.", categoryName, 0, pageId, userData);
                        break;
                    case 5:
                        openWebPage("", foundAd.jumpContent.adUrl, userData);
                        trackWebClick(foundAd.jumpContent.adUrl, "7.", categoryName, 0, pageId, userData);
                        break;
                    case 6:
                        openBrandAggregation(foundAd.jumpContent.brandId, "", userData);
                        trackSearchBrandClick(foundAd.jumpContent.brandId, "7.", categoryName, 0, pageId, userData);
                        break;
                }
            }
        });
        rollPagerView.setHintView(new ColorPointHintView(context, ResourceUtils.getColor(R.color.white), ResourceUtils.getColor(R.color.banner_dot_uncheck)));
    }

    /**
     * Creates the loader on demand, empties the banner and requests the categorylist ads; the
     * results come back through onAdDataLoaded.
     */
    private void requestCategories(String parentId) {
        if (categoryLoader == null) {
            initData();
        }

        // bannerData and rollAdapter are cleared together so click positions stay in step with the
        // displayed items.
        if (bannerData.size() > 0) {
            bannerData.clear();
            rollAdapter.clearItems();
        }

        categoryLoader.loadAds("", "categorylist", "");
    }

    /**
     * Shows the one ad whose otherId equals the given sub-category id and hides the banner
     * otherwise; an empty id always hides it, which is what onReload relies on. bannerData and the
     * adapter both end up holding that single ad.
     */
    private void updateBanner(String childCatId) {
        if (adMap.get(childCatId) != null && !TextUtils.isEmpty(childCatId)) {
            rollPagerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(rollPagerView, View.VISIBLE);
            bannerData.clear();
            bannerData.add(adMap.get(childCatId));

            // NOTE: update with new data
            rollPagerView.onPageSelected(0);

            // Pauses the pager before its items are replaced with the single new image.
            rollPagerView.pause();
            rollAdapter.clearItems();
            rollAdapter.addItem(adMap.get(childCatId).images.imgUrl);
        } else {
            rollPagerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rollPagerView, View.GONE);
        }
    }

    /**
     * Builds the flat grid list in two sections, type 0 entries first and then type 1 entries,
     * each tagged with the parent's name; entries of any other type are left out. In each section
     * the first item carries the section title, and the first three items, one full grid row, keep
     * the title slot visible, blank for the second and third; country pages hide the titles.
     */
    private void buildCategoryList(CategoryBean.Category category) {
        ArrayList<CategoryBean.Category> items = new ArrayList<>();
        if (category != null && category.childCategories != null) {
            // 普通分类
            int index = 0;
            for (CategoryBean.Category c : category.childCategories) {
                if (c.type == 0) {
                    c.parentName = category.catName;
                    if (index == 0) {
                        c.className = "精选分类";
                        c.isShowClassName = !isCountry;
                    } else if (index < 3) {
                        c.className = "";
                        c.isShowClassName = !isCountry;
                    } else {
                        c.className = "";
                        c.isShowClassName = false;
                    }
                    items.add(c);
                    index++;
                }
            }

            // padding to mod 3 == 0
            while (items.size() % 3 != 0) {
                items.add(null);
            }

            // 普通品牌
            index = 0;
            for (CategoryBean.Category c : category.childCategories) {
                if (c.type == 1) {
                    c.parentName = category.catName;
                    if (index == 0) {
                        c.className = "热门品牌";
                        c.isShowClassName = !isCountry;
                        // Marks the bottom divider on the last row before the brands, only when at
                        // least one brand exists; with 6 cells this visits indices 3 to 5 and sets
                        // it only on the real item at 3. With no categories the size is 0, i
                        // starts at -3, and the i >= 0 test ends the loop at once.
                        int size = items.size();
                        for (int i = size-3; i >= 0 && i < size; i++) {
                            if (items.get(i) != null) {
                                items.get(i).showBottomDivider = !isCountry;
                            }
                        }
                    } else if (index < 3) {
                        c.className = "";
                        c.isShowClassName = !isCountry;
                    } else {
                        c.className = "";
                    }
                    items.add(c);
                    index++;
                }
            }
        }

        // Replaces the whole data set and jumps back to the top so a new selection never opens
        // mid-scroll.
        itemAdapter.clear();
        itemAdapter.addAll(items);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initData() {
        // Creates the loader once, tied to lifecycleBinder; requestCategories also calls this when
        // the loader is still missing.
        if (categoryLoader == null) {
            categoryLoader = new CategoryLoader(this, lifecycleBinder);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing category makes any still-queued setCategory runnable take its empty-state
        // branch, and removing the callbacks drops it altogether.
        category = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, int viewType) {
        if (position < 0 || position >= itemAdapter.getDataCount()) {
            return;
        }

        CategoryBean.Category child = (CategoryBean.Category) itemAdapter.getItem(position);
        if (child != null) {
            View itemView = holder.itemView;
            itemView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(itemView, View.VISIBLE);
            if (child.showBottomDivider) {
                holder.setVisibility(R.id.item_bottom_divider, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.item_bottom_divider, View.GONE);
            }

            holder.setText(R.id.item_class_name, child.className);
            if (child.isShowClassName){
                holder.setVisibility(R.id.item_class_name, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.item_class_name, View.GONE);
            }

            // Images are requested as an 80dp square (100 * 0.8).
            int iWidth = DisplayUtils.dp2px(100 * 0.8f);
            SimpleDraweeView image = (SimpleDraweeView) holder.getView(R.id.item_category_image);
            image.setVisibility(View.VISIBLE);
            ImageUtils.ImageLoader.loadImage(image, child.imageUrl, iWidth, iWidth);
            holder.setVisibility(R.id.item_category_name, View.VISIBLE);
            holder.setText(R.id.item_category_name, child.catName);
        } else {
            // 不显示类名
            holder.setVisibility(R.id.item_class_name, View.GONE);
            // INVISIBLE rather than GONE keeps the empty cell the same size as its neighbours.
            holder.setVisibility(R.id.item_category_image, View.INVISIBLE);
            holder.setVisibility(R.id.item_category_name, View.INVISIBLE);

            // 分类最后一行显示
            int size = itemAdapter.getDataCount();
            if (position > size-3 && size % 3 == 0) {
                holder.setVisibility(R.id.item_bottom_divider, View.GONE);
            } else {
                holder.setVisibility(R.id.item_bottom_divider, View.VISIBLE);
            }
        }
    }

    @Override
    public void onSubItemAction(int type, int position, View view, Object arg3) {
        // Action type 2 is the only one handled; it opens the tapped entry.
        if (type != 2 || itemAdapter == null) { // ignore other actions
            return;
        }

        // This local shadows the field, so the selected menu row's name below is read through
        // this.category.
        CategoryBean.Category category = (CategoryBean.Category) itemAdapter.getItem(position);
        if (category == null) { // empty category, the last line in grid view
            return;
        }

        // 友盟
        Analytics.onEvent(context, "8_1_3");

        // Passes !isCountry as openCategory's flag, so country pages pass false.
        if (findingFragment != null) {
            findingFragment.openCategory(category, !isCountry);
        }

        // Country and normal pages report different event payloads, both with the 1-based grid
        // position, and both send a JSON event naming the tapped entry, its kind and the selected
        // menu row.
        if (isCountry) {
            // 国家分类
            EventTracker.trackEvent(context,
                    "2.",
                    "countrybrand_" + category.catId,
                    ".0.",
                    (position + 1),
                    ".20.",
                    category.catName,
                    pageLabel,
                    PageRoute.CATEGORY.getPagePath(),
                    PageRoute.SEARCH_BRAND.getPagePath());
            // 事件统计
            JSONObject json = new JSONObject();
            try {
                json.put("点击内容", category.catName);
                json.put("类别", "品牌");
                json.put("一级分类", this.category.childCategories.get(selectedIndex).catName);
                EventReporter.getInstance().onEventWithParams(context, EventNames.CATEGORY_CLICK, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 普通分类
            EventTracker.trackEvent(activity,
                    "2.",
                    "0",
                    ".10.",
                    (position + 1),
                    ".1.",
                    category.catName,
                    PageRoute.CATEGORY.getPagePath(),
                    PageRoute.CATEGORY_SUBTAB.getPagePath(),
                    PageRoute.CATEGORY_SUBTAB.appendSubPath(category.catId));
            // 事件统计
            JSONObject json = new JSONObject();
            try {
                json.put("点击内容", category.catName);
                json.put("类别", "分类");
                json.put("一级分类", this.category.childCategories.get(selectedIndex).catName);
                EventReporter.getInstance().onEventWithParams(context, EventNames.CATEGORY_CLICK, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onReload() {
        // Only hides the banner, through the empty-id rule; it does not request data again.
        updateBanner("");
    }

    @Override
    public void onAdDataLoaded(AdSystemNewBean ads) {
        // Rebuilds adMap, records the first categorytab ad and refreshes the banner for the
        // selected row; this needs category to be set. The step after it also runs when ads or its
        // data is null.
        if (ads != null && ads.data != null) {
            adMap.clear();
            boolean categoryAdFound = false;
            // find ad
            for (AdSystemNewBean.DataBean temp : ads.data) {
                // The first ad per otherId wins; later duplicates are ignored.
                if (adMap.get(temp.otherId) == null) {
                    adMap.put(temp.otherId, temp);
                }
                // category tab ad find
                if ("categorytab".equals(temp.mark) && !categoryAdFound) {
                    categoryAdFound = true;
                    categoryAd = temp;
                }
            }
            updateBanner(category.childCategories.get(selectedIndex).catId);
        }

        // categoryAd may still hold an ad from an earlier response here.
        if (categoryAd != null && !isCountry) {
            showCategoryAd(categoryAd);
            adShown = true;
        } else {
            adEnabled = false;
            // refresh category table and banner
            ListView listView = (ListView) recycler.findView(R.id.category_menu_listview);
            // performItemClick reaches onItemClick through the listener set in initViews, which
            // rebuilds the grid and banner for the current row; getChildAt returns null for a row
            // not currently laid out, which only affects the view argument.
            listView.performItemClick(listView.getChildAt(selectedIndex), selectedIndex, listView.getItemIdAtPosition(selectedIndex));
        }
    }

    /**
     * Only onAdDataLoaded is used from AdCallback; this callback and the ones below do nothing
     * here.
     */
    @Override
    public void onAdBannerLoaded(AdSystemBean banner) {
    }

    @Override
    public void onIqiyiCardLoaded(IqiyiCardBean cards) {
    }

    @Override
    public void onLoadDone() {
    }

    /**
     * Reads category.childCategories directly, so the menu picks up the ad row inserted by
     * showCategoryAd once notifyDataSetChanged is called; childCategories must be non-null
     * whenever category is set.
     */
    private final class CategoryMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return category != null ? category.childCategories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return category != null ? category.childCategories.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder holder;
            // View-holder recycling: new rows are inflated and tagged, and recycled rows reuse
            // their tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_finding_categroy, parent, false);
                holder = new MenuViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.item_category_left_text);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_category_left_img);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }

            if (selectedIndex == position) {
                holder.label.setSelected(true);
            } else {
                holder.label.setSelected(false);
            }

            // first item is advertisement
            if (categoryAd != null && position == 0 && !isCountry) {
                holder.label.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.label, View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                ImageUtils.ImageLoader.loadImage(holder.image, categoryAd.images.imgUrl);
            } else {
                holder.label.setText(category.childCategories.get(position).catName);
                holder.label.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.label, View.VISIBLE);
                holder.image.setVisibility(View.GONE);
            }
            return convertView;
        }

        private final class MenuViewHolder {
            private TextView label;
            private SimpleDraweeView image;
        }
    }

    /**
     * Inserts a placeholder that carries only the ad image at index 0, clears adEnabled and
     * selects a row in code. If row 0 is selected, onItemClick shows the web page without
     * refreshing or reporting it and then sets adEnabled back to true. On the first call adShown
     * is still false, since onAdDataLoaded sets it afterwards, so row 0 is selected; later calls
     * keep the current row.
     */
    private void showCategoryAd(AdSystemNewBean.DataBean ad) {
        // insert the advertisement as the first category
        CategoryBean categoryBean = new CategoryBean();
        CategoryBean.Category childCategoryBean = categoryBean.new Category();
        childCategoryBean.imageUrl = ad.images.imgUrl;
        // hasAdCategory prevents a second insert, which would shift every real row down by one
        // more.
        if(!hasAdCategory) {
            this.category.childCategories.add(0, childCategoryBean);
            hasAdCategory = true;
        }
        menuAdapter.notifyDataSetChanged();

        // refresh category table and banner
        ListView listView = (ListView) recycler.findView(R.id.category_menu_listview);
        adEnabled = false;
        if (adShown) {
            listView.performItemClick(listView.getChildAt(selectedIndex), selectedIndex, listView.getItemIdAtPosition(selectedIndex));
        } else {
            listView.performItemClick(listView.getChildAt(0), 0, listView.getItemIdAtPosition(0));
        }
    }

    public void setFindingFragment(FindingFragment fragment) {
        findingFragment = fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports the ad page as seen when the tab becomes visible with the ad row selected;
        // categoryAd is non-null whenever adShown is true, because adShown is set only after
        // showCategoryAd runs with a non-null ad.
        if (!isCountry && isVisibleToUser && adShown && selectedIndex == 0) { // is in view
            String userData = PageRoute.CATEGORY_SUBTAB.getPagePath();
            trackWebClick(categoryAd.jumpContent.adUrl, "7.", "category", 0, pageLabel, userData);
        }
    }

    @Deprecated
    private void handleCategory(CategoryBean.Category category) {}
}
