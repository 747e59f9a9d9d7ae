/*
 * Shows a two-pane category browser: a left menu of top-level categories and a right grid of their
 * children, topped by a banner, with an optional ad entry at the head of the menu. Category data
 * arrives through loadCategory, which after a delay asks AdLoader for ad data, and the result
 * comes back through the AdListener callbacks. showSystemNewAd fills the per-category banner map
 * and then either inserts the ad entry or simulates a menu click. That click drives onItemClick,
 * which rebuilds the grid, swaps between the grid and an embedded WebFragment, and picks the
 * banner. selectedIndex, shouldClickFirst and categoryAd are shared across these steps, and
 * tracking events fire at each user action.
 */
package com.rendanix.global.ui.fragment.finding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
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
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.presenter.ad.AdLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.MixtureRollAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类
 */
public final class FindingCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdCallbacks.AdListener, OnItemEventListener {

    /**
     * Argument key for the country flag; newInstance writes it and initViews reads it back into
     * isCountry.
     */
    public static String EXTRA_IS_COUNTRY = "extra_is_country";

    /**
     * Created lazily by initData with this fragment as its listener, so ad results are delivered
     * to the AdListener methods below.
     */
    private AdLoader categoryPresenter;
    /**
     * Root category whose childCategories fill the menu; the menu adapter, banner lookup and
     * tracking all read it, and onDestroy nulls it.
     */
    private CategoryBean.Category category;
    private CategoryMenuAdapter menuAdapter;
    private View headerView;
    private RollPagerView bannerView;
    private MixtureRollAdapter bannerAdapter;
    private RecyclerView recyclerView;//分类的
    private boolean isCountry;
    private HeaderFooterAdapter categoryAdapter;
    /**
     * Receives grid taps through openCategory; it stays null until setListener is called, and taps
     * are then only tracked.
     */
    private FindingFragment listener;
    /**
     * Mirrors the items in bannerAdapter so a banner click position can be mapped back to its ad
     * data; showBanner keeps it to at most one entry.
     */
    private ArrayList<AdSystemNewBean.DataBean> bannerData = new ArrayList<>();
    private View rootView;//视图

    //点击了哪一个
    private int selectedIndex = 0;

    /**
     * Bound to the looper of the thread that builds the fragment; onDestroy removes its pending
     * callbacks.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Banner ads keyed by otherId, which showBanner matches against a category's catId; only the
     * first ad per key is kept.
     */
    private HashMap<String, AdSystemNewBean.DataBean> adMap = new HashMap<>();
    /**
     * The first ad marked "categorytab" in the latest response; when set and not in country mode,
     * menu row 0 shows this ad and its page replaces the grid.
     */
    private AdSystemNewBean.DataBean categoryAd = null;

    /**
     * Created once by switchContentView and kept for later visits to the ad entry.
     */
    private WebFragment contentFragment;

    /**
     * 是否为用户点击菜单（模拟点击前置为false）
     */
    private boolean shouldClickFirst = true;

    /**
     * Guards showAd so the synthetic ad entry is inserted at the head of childCategories at most
     * once, even if ad data arrives again.
     */
    boolean adInserted = false;

    /**
     * 是否显示了处女秀广告
     */
    private boolean adDisplayed;

    /**
     * Instances should come from here so the country flag is in the arguments before initViews
     * runs.
     */
    public static FindingCategoryFragment newInstance(boolean isCountry) {
        FindingCategoryFragment f = new FindingCategoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_COUNTRY, isCountry);
        f.setArguments(args);
        return f;
    }

    /**
     * Only the first non-null category is kept; later calls keep the existing tree but still
     * schedule a new request. After one second, ads are requested only if the views exist and
     * selectedIndex is inside the child list. Otherwise the no-network empty state is shown. For
     * example, an empty child list fails the range check and shows the empty state.
     */
    public void loadCategory(CategoryBean.Category categories) {
        if (category == null) {
            this.category = categories;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != category && null != category.childCategories && null != menuAdapter && null != categoryAdapter && selectedIndex >= 0 && selectedIndex < category.childCategories.size()) {
                    requestCategoryList("");
                } else {
                    showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
                }
            }
        }, 1000);
    }

    /**
     * Reuses one inflated root across view recreations, keeping the built views and their state.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //缓存 View 如果已经存在，不要重新加载布局
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finding_category, container, false);
        }

        //从原父布局中移除
        ViewGroup parent = (ViewGroup) rootView.getParent();

        // A View can have only one parent, so the cached root is detached from its old container
        // before it is returned to be attached again.
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * onRefresh must run before setHeaderView, because it is the method that inflates headerView.
     * Without it, the grid would get a null header.
     */
    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        isCountry = getArguments().getBoolean(EXTRA_IS_COUNTRY, false);
        ListView menuListView = (ListView) recycler.findView(R.id.category_menu_listview);
        menuListView.setOnItemClickListener(FindingCategoryFragment.this);
        menuAdapter = new CategoryMenuAdapter();
        menuListView.setAdapter(menuAdapter);

        onRefresh();

        RefreshLoadRecyclerView recyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.category_recyclerview);
        recyclerView.setup(null, false, false);
        this.recyclerView = recyclerView.getRecyclerView();
        // Three columns; fillCategoryList pads its list to a multiple of this count and
        // onItemBound assumes the same value.
        GridLayoutManager layout = new GridLayoutManager(activity, 3);
        this.recyclerView.setLayoutManager(layout);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(null);
        categoryAdapter = new HeaderFooterAdapter(activity, R.layout.item_finding_categroy_son);
        categoryAdapter.setItemListener(this, false, true, false);
        categoryAdapter.setHeaderView(headerView);
        this.recyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Handles both real taps and the simulated clicks from showSystemNewAd and showAd.
     * selectedIndex is updated before notifyDataSetChanged so the menu re-highlights the new row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (category != null && category.childCategories != null && position >= 0 && position < category.childCategories.size()) {
            selectedIndex = position;
            CategoryBean.Category target = category.childCategories.get(position);

            menuAdapter.notifyDataSetChanged();
            fillCategoryList(target);

            // Row 0 is the ad entry only when categoryAd exists and not in country mode. In that
            // case the web content replaces the grid.
            if (categoryAd != null && position == 0 && !isCountry) {
                switchContentView(true);
                // shouldClickFirst is false during simulated clicks, so those skip the web refresh
                // and click tracking. It is then reset to true so the next real tap is handled in
                // full.
                if (shouldClickFirst) {
                    if (contentFragment != null) {
                        contentFragment.onRefresh();
                    }

                    String rPage = PageRoute.CATEGORY_SUBTAB.getPagePath();
                    trackWebClick(categoryAd.jumpContent.adUrl, "7.", "category_click", 0, referrerPage, rPage);
                }
                shouldClickFirst = true;
            } else {
                switchContentView(false);
            }

            // Runs after the content swap so the banner always matches the newly selected
            // category, or is hidden if that category has no ad.
            showBanner(target.catId);

            //埋点
            Analytics.onEvent(context, "8_1_1");
            if (isCountry) {
                EventTracker.trackEvent(context, "2.", "countrytab_" + target.catId, ".0.", position + 1, ".20.", target.catName, referrerPage, PageRoute.CATEGORY.getPagePath(), "");
            }
        }
    }

    /**
     * pure=true shows the web container and hides the grid; false does the reverse. The
     * WebFragment is created from categoryAd's URL on first use only, so a later change of
     * categoryAd does not reload it.
     */
    private void switchContentView(boolean pure) {
        RefreshLoadRecyclerView rvCategory = (RefreshLoadRecyclerView) recycler.findView(R.id.category_recyclerview);
        RelativeLayout contentLayout = (RelativeLayout) recycler.findView(R.id.content_container);
        if (pure) {
            contentLayout.setVisibility(View.VISIBLE);
            rvCategory.setVisibility(View.GONE);
            if (contentFragment == null) {
                contentFragment = WebFragment.newUrlInstance(categoryAd.jumpContent.adUrl, false);
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(R.id.content_container, contentFragment).commitAllowingStateLoss();

                // Network receiver registration is deferred one second on a new Handler bound to
                // the calling thread's looper.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        contentFragment.registerNetworkReceiver();
                    }
                }, 1000);
            }
        } else {
            contentLayout.setVisibility(View.GONE);
            rvCategory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the grid header with the banner carousel, its item view factory and its click
     * routing. It runs once from initViews, so the header exists before the grid adapter is given
     * it.
     */
    private void onRefresh() {
        headerView = layoutInflater.inflate(R.layout.header_finding_category, null);
        bannerView = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        // The banner keeps a 250:110 ratio over the width left beside the menu. For example, a
        // 1080 px screen at density 3 gives (1080 − 378) × 110 / 250 = 308 px, using integer
        // division.
        params.height = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(126.0F)) * 110 / 250;
        bannerView.setLayoutParams(params);
        bannerAdapter = new MixtureRollAdapter(bannerView, new MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup container, int position, Object tag) {
                View view = layoutInflater.inflate(R.layout.item_video_banner, null);
                SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.item_banner_img);
                String url = (String) tag;
                // Integer math: with a 1080 px screen this gives 1080 / 4 × 3 = 810 px for the
                // decode size.
                int imgWidth = ScreenUtils.getScreenWidth() / 4 * 3;
                int imgHeight = ScreenUtils.dp2px(80);
                ImageLoader.display(draweeView, url, imgWidth, imgHeight);
                View playView = view.findViewById(R.id.item_banner_play);
                playView.setVisibility(View.GONE);
                return view;
            }
        });
        bannerView.setAdapter(bannerAdapter);
        bannerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores positions outside bannerData, which can differ from the carousel while
                // items are being cleared and re-added.
                if (position < 0 || position >= bannerData.size()) {
                    return;
                }

                //埋点
                Analytics.onEvent(context, "8_1_2");
                AdSystemNewBean.DataBean banner = bannerData.get(position);
                if (banner.jumpContent == null) {
                    return;
                }
                String cPage = PageRoute.CATEGORY.getPagePath();
                String rPage = PageRoute.CATEGORY_SUBTAB.getPagePath();
                String tagName = "category_" + category.childCategories.get(selectedIndex).catName;

                // jumpType picks the target: 2 opens product detail, 3 opens category search, 5
                // opens a web page and 6 opens brand aggregation. Any other value does nothing
                // after the click event is counted.
                switch (banner.jumpType) {
                    case 2:
                        openProductDetailWithImage(banner.jumpContent.productId, rPage, EventNames.EVENT_CATEGORY_BANNER, category.childCategories.get(selectedIndex).catName);
                        trackGoodsClick(banner.jumpContent.productId, "7.", tagName, 0, cPage, rPage);
                        break;
                    case 3:
                        // Search prefers the sub-category id when it is non-empty, but tracking
                        // below still reports catId.
                        String cid = TextUtils.isEmpty(banner.jumpContent.subcatId) ? banner.jumpContent.catId : banner.jumpContent.subcatId;
                        openSearchByCategory(cid, rPage);
                        trackCategoryClick(banner.jumpContent.catId, "7.", tagName, 0, cPage, rPage);
                        break;
                    case 5:
                        openWebPage("", banner.jumpContent.adUrl, rPage);
                        trackWebClick(banner.jumpContent.adUrl, "7.", tagName, 0, cPage, rPage);
                        break;
                    case 6:
                        openBrandAggregation(banner.jumpContent.brandId, "", rPage);
                        trackSearchBrandClick(banner.jumpContent.brandId, "7.", tagName, 0, cPage, rPage);
                        break;
                    default:
                        break;
                }
            }
        });

        // Dot indicator uses white for the current page and the unchecked colour for the others.
        bannerView.setHintView(new ColorPointHintView(context, ResUtils.getColor2(R.color.white), ResUtils.getColor2(R.color.banner_dot_uncheck)));
    }

    /**
     * 加载分类页广告
     */
    private void requestCategoryList(String cid) {
        // Creates the loader on first use in case initData has not run yet.
        if (categoryPresenter == null) {
            initData();
        }
        // Clears the old banner before the new request so a stale ad is not left showing while the
        // response is pending.
        if (bannerData.size() > 0) {
            bannerData.clear();
            bannerAdapter.clearItems();
        }

        // The cid argument is not passed on; the request always uses the fixed "categorylist"
        // action.
        categoryPresenter.runOtherAction("", "categorylist", "");
    }

    /**
     * An empty cid, such as the one passed by completeAd, always hides the banner even if the map
     * holds an entry under "". Otherwise the banner shows the single image for that category. It
     * is paused on page 0, since there is only one item.
     */
    private void showBanner(String cid) {
        AdSystemNewBean.DataBean banner = adMap.get(cid);
        if (adMap.get(cid) != null && !TextUtils.isEmpty(cid)) {
            bannerView.setVisibility(View.VISIBLE);
            bannerData.clear();
            bannerData.add(banner);
            bannerView.onPageSelected(0);
            bannerView.pause();
            bannerAdapter.clearItems();
            bannerAdapter.addItem(adMap.get(cid).images.imgUrl);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the grid list in two groups: type-0 sub-categories first, then null cells to complete
     * the last row, then type-1 brands. It sets label and divider flags on the shared category
     * objects in place. The parameter shadows the field, so `category` here is the selected menu
     * item.
     */
    private void fillCategoryList(CategoryBean.Category category) {
        ArrayList<CategoryBean.Category> list = new ArrayList<>();//保存分类，空位用null补齐
        if (category != null && null != category.childCategories) {
            for (int i = 0, j = 0; i < category.childCategories.size(); ++i) {
                CategoryBean.Category target = category.childCategories.get(i);
                if (target.type == 0) {//分类
                    target.parentName = category.catName;
                    // The first entry of a group carries the section title. Entries 1–2 get an
                    // empty title but still show the title slot when not in country mode, so the
                    // whole first row has the same layout.
                    if (j == 0) {
                        target.className = "\u7cbe\u9009\u5206\u7c7b";
                        target.isShowClassName = !isCountry;
                    } else if (j < 3) {
                        target.className = "";
                        target.isShowClassName = !isCountry;
                    } else {
                        target.className = "";
                        target.isShowClassName = false;
                    }
                    list.add(target);
                    ++j;
                }
            }

            //补齐一行
            while (list.size() % 3 != 0) {
                list.add(null);
            }


            for (int i = 0, k = 0; i < category.childCategories.size(); ++i) {
                CategoryBean.Category target = category.childCategories.get(i);
                if (target.type == 1) {
                    target.parentName = category.catName;
                    if (k == 0) {
                        target.className = "\u70ed\u95e8\u54c1\u724c";
                        target.isShowClassName = !isCountry;
                        //显示分割线
                        int checkIndex = list.size() - 3;
                        for (int j = checkIndex; j >= 0 && j < list.size(); ++j) {
                            CategoryBean.Category temp = list.get(j);
                            if (temp != null) {
                                temp.showBottomDivider = !isCountry;
                            }
                        }
                    } else if (k < 3) {
                        target.className = "";
                        target.isShowClassName = !isCountry;
                    } else {
                        target.className = "";
                    }
                    list.add(target);
                    ++k;
                }
            }
        }
        // Replaces the adapter contents and jumps to the top, so a newly selected category never
        // opens scrolled down.
        categoryAdapter.clear();
        categoryAdapter.addAll(list);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void initData() {

        if (categoryPresenter == null) {
            categoryPresenter = new AdLoader(this, lifecycleBinder);
        }
    }

    /**
     * Null entries are padding cells. They keep their space (INVISIBLE, not GONE) so the columns
     * stay aligned.
     */
    @Override
    public void onItemBound(CommonViewHolder holder, int position, int type) {
        int numColumn = 3;
        if (position < 0 || position >= categoryAdapter.getDataSize()) {
            return;
        }
        CategoryBean.Category category = (CategoryBean.Category) categoryAdapter.getItem(position);
        if (category != null) {
            holder.itemView.setVisibility(View.VISIBLE);
            if (category.showBottomDivider) {
                holder.setVisibility(R.id.item_bottom_divider, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.item_bottom_divider, View.GONE);
            }
            //有标题的条目
            holder.setText2(R.id.item_class_name, category.className);

            if (category.isShowClassName) {
                holder.setVisibility(R.id.item_class_name, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.item_class_name, View.GONE);
            }
            int imageWidth = ScreenUtils.dp2px(80);
            int imageHeight = imageWidth;

            SimpleDraweeView iv = (SimpleDraweeView) holder.findView(R.id.item_category_image);
            iv.setVisibility(View.VISIBLE);
            ImageLoader.display(iv, category.imageUrl, imageWidth, imageHeight);
            holder.setVisibility(R.id.item_category_name, View.VISIBLE);
            holder.setText2(R.id.item_category_name, category.catName);
        } else {
            holder.setVisibility(R.id.item_class_name, View.GONE);
            holder.setVisibility(R.id.item_category_image, View.INVISIBLE);
            holder.setVisibility(R.id.item_category_name, View.INVISIBLE);
            int size = categoryAdapter.getDataSize();
            // For a padding cell, the divider is hidden in the last row, past size − 3, when the
            // list fills whole rows. For example, with size 9, positions 7 and 8 hide it, and
            // other padding cells show it.
            if (position > size - numColumn && size % numColumn == 0) {
                holder.setVisibility(R.id.item_bottom_divider, View.GONE);
            } else {
                holder.setVisibility(R.id.item_bottom_divider, View.VISIBLE);
            }
        }
    }

    /**
     * Only event type 2 is acted on. The tapped grid entry is handed to the listener, with the
     * flag telling it whether this is not the country view, and then tracked.
     */
    @Override
    public void onItemEvent(int type, int position, View view, Object event) {
        if (type == 2 && categoryAdapter != null) {
            CategoryBean.Category category = (CategoryBean.Category) categoryAdapter.getItem(position);
            if (category != null) {
                //埋点
                Analytics.onEvent(context, "8_1_3");
                if (listener != null) {
                    listener.openCategory(category, !isCountry);
                }

                //埋点
                if (isCountry) {
                    EventTracker.trackEvent(context, "2.", "countrybrand_" + category.catId, ".0.", position + 1, ".20.", (category.catName), referrerPage, PageRoute.CATEGORY.getPagePath(), PageRoute.SEARCH_BRAND.getPagePath());
                    //事件上报
                    JSONObject j = new JSONObject();
                    try {
                        j.put("\u70b9\u51fb\u5185\u5bb9", category.catName);
                        j.put("\u7c7b\u522b", "\u54c1\u724c");
                        // this.category refers to the field (the root), so the menu item currently
                        // selected is reported as the top-level category.
                        j.put("\u4e00\u7ea7\u5206\u7c7b", this.category.childCategories.get(selectedIndex).catName);
                        EventReporter.getInstance().onEventWithParams(context, EventNames.EVENT_CATEGORY_CLICK, j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    EventTracker.trackEvent(activity, "2.", "0", ".10.", position + 1, ".1.", category.catName, PageRoute.CATEGORY.getPagePath(), PageRoute.CATEGORY_SUBTAB.getPagePath(), PageRoute.CATEGORY_SUBTAB.appendSubPath(category.catId));

                    //事件上报
                    JSONObject j = new JSONObject();
                    try {
                        j.put("\u70b9\u51fb\u5185\u5bb9", category.catName);
                        j.put("\u7c7b\u522b", "\u5206\u7c7b");
                        j.put("\u4e00\u7ea7\u5206\u7c7b", this.category.childCategories.get(selectedIndex).catName);
                        EventReporter.getInstance().onEventWithParams(context, EventNames.EVENT_CATEGORY_CLICK, j);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 显示完成。
     */
    @Override
    public void completeAd() {
        // An empty cid always hides the banner; see showBanner.
        showBanner("");
    }

    @Override
    public void skipAd() {

    }

    @Override
    public void showSystemAd(AdSystemBean adSystem) {

    }

    @Override
    public void showIqiyiCard(IqiyiCardBean card) {

    }

    /**
     * Rebuilds the banner map from the response and takes the first "categorytab" item as
     * categoryAd. If no such item arrives, categoryAd keeps its earlier value. The ad path then
     * inserts the ad row; otherwise the current row is re-clicked without the first-click side
     * effects, to build the grid.
     */
    @Override
    public void showSystemNewAd(AdSystemNewBean adSystem) {
        if (adSystem != null && adSystem.data != null) {
            adMap.clear();
            boolean i2 = false;
            for (AdSystemNewBean.DataBean data : adSystem.data) {
                if (adMap.get(data.otherId) == null) {
                    adMap.put(data.otherId, data);
                }
                //处女秀1张
                if ("categorytab".equals(data.mark) && !i2) {
                    i2 = true;
                    categoryAd = data;
                }
            }
            // Shows the banner for the menu row already selected, so it appears without waiting
            // for a click.
            showBanner(category.childCategories.get(selectedIndex).catId);
        }

        if (categoryAd != null && !isCountry) {
            showAd(categoryAd);
            adDisplayed = true;
        } else {
            shouldClickFirst = false;
            ListView menuListView = (ListView) recycler.findView(R.id.category_menu_listview);
            // performItemClick calls onItemClick synchronously, so shouldClickFirst being false
            // above applies to this simulated click only.
            menuListView.performItemClick(menuListView.getChildAt(selectedIndex), selectedIndex, menuListView.getItemIdAtPosition(selectedIndex));
        }
    }

    /**
     * Only the image URL is set on the synthetic entry; the menu adapter draws row 0 from
     * categoryAd instead of from this entry's fields.
     */
    private void showAd(AdSystemNewBean.DataBean dataBean) {
        CategoryBean.Category ad = new CategoryBean().new Category();
        ad.imageUrl = dataBean.images.imgUrl;
        if (!adInserted) {
            category.childCategories.add(0, ad);
            adInserted = true;
        }
        menuAdapter.notifyDataSetChanged();
        //模拟第一个菜单点击
        ListView menuListView = (ListView) recycler.findView(R.id.category_menu_listview);
        shouldClickFirst = false;

        // On the first showing it selects the ad row at index 0; on later deliveries it keeps the
        // user's current row.
        if (adDisplayed) {
            menuListView.performItemClick(menuListView.getChildAt(selectedIndex), selectedIndex, menuListView.getItemIdAtPosition(selectedIndex));
        } else {
            menuListView.performItemClick(menuListView.getChildAt(0), 0, menuListView.getItemIdAtPosition(0));
        }
    }

    @Deprecated
    private void unusedCategoryHook(CategoryBean.Category category) {
    }

    /**
     * Clearing the handler drops the delayed loadCategory runnable so it cannot run after
     * destruction.
     */
    @Override
    public void onDestroy() {
        category = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Reads the fragment's category tree directly, so any change to childCategories, including the
     * inserted ad entry, needs notifyDataSetChanged to show.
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
            // The position is used as the id, which is what the simulated clicks pass back through
            // getItemIdAtPosition.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v = convertView;
            if (convertView == null) {
                v = layoutInflater.inflate(R.layout.item_finding_categroy, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) v.findViewById(R.id.item_category_left_text);
                holder.imageView = (SimpleDraweeView) v.findViewById(R.id.item_category_left_img);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Selection state is recomputed on every bind because convertView rows are recycled.
            if (selectedIndex == position) {
                holder.textView.setSelected(true);
            } else {
                holder.textView.setSelected(false);
            }
            // Row 0 shows the ad image instead of text under the same condition onItemClick uses
            // to show the web content.
            if (categoryAd != null && position == 0 && !isCountry) {
                holder.textView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.display(holder.imageView, categoryAd.images.imgUrl);
            } else {
                holder.textView.setText(category.childCategories.get(position).catName);
                holder.textView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
            }
            return v;
        }

        private final class ViewHolder {
            private TextView textView;
            private SimpleDraweeView imageView;
        }
    }

    public void setListener(FindingFragment listener) {
        this.listener = listener;
    }

    /**
     * When the page becomes visible while the ad row is selected, it reports a view of the ad
     * page. This only applies outside country mode and after the ad has been displayed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isCountry && isVisibleToUser) {
            //页面可见且选中广告页时上报
            if (adDisplayed && selectedIndex == 0) {
                String rPage = PageRoute.CATEGORY_SUBTAB.getPagePath();
                trackWebClick(categoryAd.jumpContent.adUrl, "7.", "category", 0, referrerPage, rPage);
            }
        }
    }
}
