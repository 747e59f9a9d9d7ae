/*
 * Hosts a search result list, reading the search criteria from the launching intent in initView
 * and logging a page view from them. loadData needs those fields set first: it picks the first
 * matching combination of criteria, puts it in a Bundle and shows a SearchListFragment in
 * R.id.content. showFilterPanel and showMessage push more fragments onto the back stack.
 * onBackPressed first closes an open filter drawer, then pops fragments, and with an empty stack
 * drops the last entry of AppInitializer's searchListFilterStack and finishes. Filter conditions
 * held by ScreeningManager are reset in onDestroy.
 */
package com.rendanix.global.ui.activity.finding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.callback.InviteView;
import com.rendanix.global.ui.fragment.finding.SearchListFragment;
import com.rendanix.global.ui.fragment.productdetail.ProductDetailFragment;
import com.rendanix.global.ui.widget.screening.manager.ScreeningManager;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 搜索页面展示
 */
public final class SearchListFilterActivity extends BaseActivity5 implements InviteView {

    /**
     * These are read from intent extras in initView, so any extra that is absent leaves its field
     * null.
     */
    private String category, categoryName, keywords, shopId, shopCate;
    private String brandIds = null;
    private String couponId;
    private boolean advanceArea;
    /**
     * Created once in loadData and reused on later calls; onNewIntent and onBackPressed act on it
     * only when it is non-null.
     */
    private SearchListFragment resultFragment;
    /**
     * Replaced by a new instance on each showFilterPanel call.
     */
    private ProductDetailFragment filterFragment;
    private boolean offlineSearch, selfSupport;
    private String shopName;
    /**
     * Used both as the fragment tag and as the back stack name of the filter panel.
     */
    private static final String TAG = "SearchListFilterActivity";
    public static final String KEY_CATEGORY = "Category";
    public static final String KEY_CATEGORY_NAME = "category_name";

    /**
     * 检索词
     */
    public static final String KEY_KEYWORDS = "keywords";
    public static final String KEY_BRAND_IDS = "brandIds";
    public static final String KEY_SHOP_ID = "shopId";
    public static final String KEY_SHOP_CATE = "shopCate";
    public static final String KEY_COUPON_ID = "couponId";
    public static final String KEY_ADVANCE_AREA = "advanceArea";
    public static final String KEY_OFFLINE_SEARCH = "key_offline_search";
    public static final String KEY_SHOP_NAME = "shopName";
    public static final String KEY_SELF_SUPPORT = "selfSupport";
    public static final String KEY_NAME = "KEY_NAME";
    /**
     * Carries pageTag to the fragment alongside the "ref_page" key.
     */
    public static final String KEY_SOURCE_REF_PAGE = "soucre_ref_page";


    @Override
    public void initView() {
        // Registers this instance with AppInitializer before the layout is set.
        AppInitializer.getInstance().addSearchListFilterActivity(this);
        // The theme is set before setContentView so it applies to the inflated views.
        setTheme(R.style.ScreenAmgTheme);
        setContentView(R.layout.activity_search_listfilter);
        Intent it = getIntent();
        category = it.getStringExtra(KEY_CATEGORY);
        categoryName = it.getStringExtra(KEY_CATEGORY_NAME);
        keywords = it.getStringExtra(KEY_KEYWORDS);
        shopId = it.getStringExtra(KEY_SHOP_ID);
        shopCate = it.getStringExtra(KEY_SHOP_CATE);
        brandIds = it.getStringExtra(KEY_BRAND_IDS);
        couponId = it.getStringExtra(KEY_COUPON_ID);
        advanceArea = it.getBooleanExtra(KEY_ADVANCE_AREA, false);
        // pageTag is an inherited field; the page-view logging and the fragment bundle both read
        // it.
        pageTag = it.getStringExtra("ref_page");
        offlineSearch = it.getBooleanExtra(KEY_OFFLINE_SEARCH, false);
        shopName = it.getStringExtra(KEY_SHOP_NAME);
        selfSupport = it.getBooleanExtra(KEY_SELF_SUPPORT, false);
        // The page view is logged once, after all criteria are loaded.
        onCheckoutClicked();
    }

    /**
     * Checks criteria in priority order: category, then shopId, couponId, brandIds, keywords, and
     * finally the bare search path. A value counts as present when NavigationHelper.isEmptyObject
     * reports it non-empty.
     */
    private void onCheckoutClicked() {
        // 页面浏览打点
        if (!NavigationHelper.isEmptyObject(category)) {
            // A category opened from the category sub-tab or nation page is logged as
            // CATEGORY_SUBTAB with only the category. Otherwise it is logged as a category search
            // that also carries the keywords.
            if (PageRoute.CATEGORY_SUBTAB.getPagePath().equals(pageTag)
                    || PageRoute.NATION.getPagePath().equals(pageTag)) {
                EventTracker.trackPageView(this, PageRoute.CATEGORY_SUBTAB.getRouteCode(), PageRoute.CATEGORY_SUBTAB.appendSubPath(category), pageTag);
            } else {
                EventTracker.trackPageView(this, PageRoute.SEARCH_CATEGORY.getRouteCode(), PageRoute.SEARCH_CATEGORY.appendSubPaths(category, keywords), pageTag);
            }
        } else if (!NavigationHelper.isEmptyObject(shopId)) {//店铺商品搜素
            EventTracker.trackPageView(this, PageRoute.SEARCH_SHOP.getRouteCode(), PageRoute.SEARCH_SHOP.appendSubPaths(shopId, keywords), pageTag);
        } else if (!NavigationHelper.isEmptyObject(couponId)) {//优惠券商品检索
            EventTracker.trackPageView(this, PageRoute.SEARCH_COUPON.getRouteCode(), PageRoute.SEARCH_COUPON.appendSubPaths(couponId, keywords), pageTag);
        } else if (!NavigationHelper.isEmptyObject(brandIds)) {
            EventTracker.trackPageView(this, PageRoute.SEARCH_BRAND.getRouteCode(), PageRoute.SEARCH_BRAND.appendSubPaths(brandIds, keywords), pageTag);
        } else if (!NavigationHelper.isEmptyObject(keywords)) {
            EventTracker.trackPageView(this, PageRoute.SEARCH_ALL.getRouteCode(), PageRoute.SEARCH_ALL.appendSubPath(keywords), pageTag);
        } else {
            EventTracker.trackPageView(this, PageRoute.SEARCH_ALL.getRouteCode(), PageRoute.SEARCH_ALL.getPagePath(), pageTag);
        }
    }


    @Override
    public void loadData() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        //分类列表
        if (resultFragment == null) {
            resultFragment = new SearchListFragment();
        }
        Bundle bundle = new Bundle();
        if (getIntent().hasExtra("extra_source_page_name")) {
            bundle.putString("extra_source_page_name", getIntent().getStringExtra("extra_source_page_name"));
        }
        // Both keys start as pageTag; some branches below overwrite "ref_page" with a route built
        // from the criteria.
        bundle.putString("ref_page", pageTag);
        bundle.putString(KEY_SOURCE_REF_PAGE, pageTag);
        // The first matching branch wins, and presence here means non-null. Example: shopId,
        // category and keywords all set pass only shopId and category, so the keywords are
        // dropped.
        if (shopId != null && category != null) {
            bundle.putString(KEY_SHOP_ID, shopId);
            bundle.putString(KEY_CATEGORY, category);
        } else if (couponId != null && keywords != null) {
            bundle.putString(KEY_COUPON_ID, couponId);
            bundle.putString(KEY_KEYWORDS, keywords);
        } else if (shopId != null && keywords != null) {
            bundle.putString(KEY_SHOP_ID, shopId);
            bundle.putString(KEY_KEYWORDS, keywords);
            bundle.putString(KEY_SHOP_NAME, shopName);
            bundle.putBoolean(KEY_OFFLINE_SEARCH, offlineSearch);
        } else if (shopId != null && shopCate != null) {
            bundle.putString(KEY_SHOP_ID, shopId);
            bundle.putString(KEY_SHOP_CATE, shopCate);
        } else if (brandIds != null && keywords != null) {
            bundle.putString(KEY_BRAND_IDS, brandIds);
            bundle.putString(KEY_KEYWORDS, keywords);
            bundle.putString("ref_page", PageRoute.SEARCH_BRAND.appendSubPath(brandIds));
        } else if (category != null && keywords != null) {
            bundle.putString(KEY_CATEGORY, category);
            bundle.putString(KEY_KEYWORDS, keywords);
            bundle.putString("ref_page", PageRoute.SEARCH_CATEGORY.appendSubPath(category));
        } else if (brandIds != null) {
            bundle.putString(KEY_BRAND_IDS, brandIds);
        } else if (category != null) {
            bundle.putString(KEY_CATEGORY, category);
            bundle.putString(KEY_CATEGORY_NAME, categoryName);
        } else if (couponId != null) {
            bundle.putString(KEY_COUPON_ID, couponId);
        } else if (keywords != null) {
            bundle.putString(KEY_KEYWORDS, keywords);
            bundle.putString("ref_page", PageRoute.SEARCH_ALL.appendSubPath(keywords));
        } else if (shopId != null) {
            bundle.putString(KEY_SHOP_ID, shopId);
        }
        // Both booleans are written only when true.
        if (advanceArea) {
            bundle.putBoolean(KEY_ADVANCE_AREA, advanceArea);
        }
        if (selfSupport) {
            bundle.putBoolean(KEY_SELF_SUPPORT, true);
        }
        bundle.putString("recommend_keywords", getIntent().getStringExtra("recommend_keywords"));
        // -1 is passed when the launching intent carried no index.
        bundle.putInt("recommend_keywords_index", getIntent().getIntExtra("recommend_keywords_index", -1));
        resultFragment.setArguments(bundle);
        // replace removes whatever fragment was in R.id.content, so only one result list sits
        // there from this call.
        fragmentTransaction.replace(R.id.content, resultFragment);
        fragmentTransaction.commit();
    }


    @Override
    public void bindListeners() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the keywords are refreshed from the new intent; the other criteria fields keep
        // their values from the first launch.
        if (resultFragment != null) {
            // May be null when the new intent carries no keywords.
            String keywords = intent.getStringExtra(KEY_KEYWORDS);
            resultFragment.resetSearch(keywords);
            resultFragment.initTitleBar();
        }
    }

    // 显示分类筛选面板
    public void showFilterPanel(String category, String keyword, AdapterView<?> parent, View view,
                                String orderby) {

        int[] location = new int[2];
        // The window position and width of the tapped view let the panel place itself under it.
        view.getLocationInWindow(location);
        int width = view.getWidth();
        filterFragment = ProductDetailFragment.newInstance((Bundle) null);
        // The status bar height and screen width are passed so the panel can convert window
        // coordinates for its layout.
        filterFragment.setProductParams(category, keyword, orderby, location[0], location[1], StatusBarUtils.getStatusBarHeight((Context) this), width, ScreenUtils.getScreenWidth(), null, null);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.add(R.id.content, filterFragment, TAG);
        transaction.addToBackStack(TAG);
        // commitAllowingStateLoss lets this run after state is saved, at the cost that the
        // transaction may not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // An open drawer on the main result list is closed instead of going back.
        if (resultFragment != null && resultFragment.isDrawerOpen()) {
            resultFragment.toggleFilterDrawer(true);
        } else {
            try {
                FragmentManager fragmentManger = getSupportFragmentManager();
                int count = fragmentManger.getBackStackEntryCount();
                // The list index equals the back stack count. Example: after one showMessage push
                // the count is 1 and index 1 is that pushed fragment. An out-of-range index throws
                // and is caught below.
                Fragment fragment = fragmentManger.getFragments().get(count);
                if (fragment != null && fragment instanceof SearchListFragment) {
                    if (((SearchListFragment) fragment).isDrawerOpen()) {
                        ((SearchListFragment) fragment).toggleFilterDrawer(true);
                        return;
                    }
                }
                // With nothing left to pop, the last searchListFilterStack entry is removed and
                // the activity finishes.
                if (fragmentManger.getBackStackEntryCount() == 0) {
                    AppInitializer.getInstance().searchListFilterStack.remove(AppInitializer.getInstance().searchListFilterStack.size() - 1);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after finish and after a caught exception too, so the system back handling
            // always follows.
            super.onBackPressed();
        }
    }

    @Override
    public void showMessage(String msg) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Every call pushes a new fragment on top of the current one rather than reusing
        // resultFragment.
        SearchListFragment frag = new SearchListFragment();
        Bundle bundle = new Bundle();
        if (msg != null) {
            // msg is passed as the shop id. A null msg adds no shop id, and the tag becomes
            // "SearchListFilterFragmentnull" by string concatenation.
            bundle.putSerializable("shopId", msg);
            bundle.putString("ref_page", pageTag);
        }
        if (getIntent().hasExtra("extra_source_page_name")) {
            bundle.putString("extra_source_page_name", getIntent().getStringExtra("extra_source_page_name"));
        }
        frag.setArguments(bundle);
        fragmentTransaction.add(R.id.content, frag, "SearchListFilterFragment" + msg);
        fragmentTransaction.addToBackStack("SearchListFilterFragment" + msg);
        fragmentTransaction.commitAllowingStateLoss();

    }


    @Override
    protected void onDestroy() {
        //onDestroy时候清除记录的筛选条件
        ScreeningManager.getInstance().reset();
        super.onDestroy();
    }
}
