/*
 * Hosts a product list fragment for a brand, category, keyword or shop, built from intent extras,
 * and stacks further fragments over it in the same container. initView reads the extras and
 * registers the activity with AppInitializer, and loadData puts an ActivityPageFragment into
 * R.id.content. showFilterFragment and showMessage add a filter panel or a shop search list on the
 * back stack, and onBackPressed closes an open filter drawer before popping anything. The shared
 * ScreeningManager state is cleared when the activity is destroyed.
 */
package com.rendanix.global.ui.activity.product;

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
import com.rendanix.global.ui.fragment.productdetail.ActivityPageFragment;
import com.rendanix.global.ui.fragment.productdetail.ProductDetailFragment;
import com.rendanix.global.ui.widget.screening.manager.ScreeningManager;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;

import java.util.List;

/**
 * 品牌聚合页
 */

public final class BrandAggregationActivity extends BaseActivity5 implements InviteView {
    public static final String EXTRA_BRAND_IDS = "brandIds";
    public static final String EXTRA_BRAND_NAME = "brandName";
    public static final String EXTRA_SALE_CHANNEL_ID = "saleChannelId";
    /**
     * Tag and back-stack name of the filter panel added by showFilterFragment.
     */
    private static final String FILTER_TAG = "SearchListFilterActivity";
    private String brandIds = null;
    private String brandName = "";
    private String saleChannelId = "";
    private ActivityPageFragment listFragment;

    private String category;
    private String keywords;
    private String shopId;

    @Override
    public void initView() {
        AppInitializer.getInstance().addBrandAggregationActivity(this);
        setTheme(R.style.ScreenAmgTheme);
        setContentView(R.layout.activity_search_listfilter);
        category = getIntent().getStringExtra("Category");
        keywords = getIntent().getStringExtra("keywords");
        shopId = getIntent().getStringExtra("shopId");
        brandIds = getIntent().getStringExtra(EXTRA_BRAND_IDS);
        brandName = getIntent().getStringExtra(EXTRA_BRAND_NAME);
        saleChannelId = getIntent().getStringExtra(EXTRA_SALE_CHANNEL_ID);
        // pageTag is inherited; it is forwarded as ref_page to the fragments created here.
        pageTag = getIntent().getStringExtra("ref_page");
    }

    @Override
    public void loadData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reuses the fragment if loadData runs again, so the container is replaced by the same
        // list rather than a second one.
        if (listFragment == null) {
            listFragment = new ActivityPageFragment();
        }
        // Each branch calls setArguments with a fresh bundle, so arguments are replaced, not
        // merged: with both brandIds and shopId present, only shopId reaches the fragment.
        // Precedence runs shopId, keywords, Category, then brandIds.
        if (brandIds != null) {
            Bundle bundle = new Bundle();
            bundle.putString("brandIds", brandIds);
            bundle.putString("brandName", brandName);
            bundle.putString("saleChannelId", saleChannelId);
            bundle.putString("ref_page", pageTag);
            bundle.putString("extra_source_page_name", "品牌聚合页");
            listFragment.setArguments(bundle);
        }
        if (category != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Category", category);
            listFragment.setArguments(bundle);
        }
        if (keywords != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("keywords", keywords);
            listFragment.setArguments(bundle);
        }
        if (shopId != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("shopId", shopId);
            listFragment.setArguments(bundle);
        }
        transaction.replace(R.id.content, listFragment);
        transaction.commit();
    }

    @Override
    public void bindListeners() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Extras of the new intent are not read; the page keeps the list built from its first
        // launch.
        super.onNewIntent(intent);
    }

    public void showFilterFragment(String variable, String defaultSelKey, AdapterView<?> adapterView, View view, String source) {
        // The tapped view's window position and width, the status bar height and the screen width
        // are passed on so the panel can be placed relative to that view.
        int[] location = new int[2];
        view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int x = location[0];
        int y = location[1];
        int width = view.getWidth();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight((Context) this);
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductParams(variable, defaultSelKey, source, x, y, statusBarHeight, width, ScreenUtils.getScreenWidth(), null, null);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.content, fragment, FILTER_TAG);
        beginTransaction.addToBackStack(FILTER_TAG);
        // commitAllowingStateLoss lets this run even after the activity state was saved, at the
        // cost of the transaction not being restored.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void showMessage(String shopId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        SearchListFragment searchListFragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        if (shopId != null) {
            bundle.putSerializable("shopId", shopId);
            bundle.putString("ref_page", pageTag);
        }
        bundle.putString("extra_source_page_name", "品牌聚合页");
        searchListFragment.setArguments(bundle);
        // Tag and back-stack name include the shopId, so each shop's list is named separately; a
        // null shopId gives a name ending in "null" and no ref_page.
        beginTransaction.add(R.id.content, searchListFragment, "SearchListFilterFragment" + shopId);
        beginTransaction.addToBackStack("SearchListFilterFragment" + shopId);
        beginTransaction.commitAllowingStateLoss();
    }




    @Override
    public void onBackPressed() {
        // The root list's filter drawer is closed first, so a back press never leaves the page
        // while that drawer is open.
        if (listFragment != null && listFragment.isFilterShowing()) {
            listFragment.toggleFilterDrawer(true);
        } else {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int backStackEntryCount = fragmentManager.getBackStackEntryCount();
                List<Fragment> fragments = fragmentManager.getFragments();
                // Looks up the fragment at the index equal to the back stack count; with no
                // stacked entries that is index 0. An out-of-range index or any other exception
                // falls to the default back handling in the catch.
                Fragment fragment = fragments.get(backStackEntryCount);
                if (fragment != null && fragment instanceof ActivityPageFragment) {
                    ActivityPageFragment sortingFilterFragment = ((ActivityPageFragment) fragment);
                    if (sortingFilterFragment.isFilterShowing()) {
                        sortingFilterFragment.toggleFilterDrawer(true);
                    } else {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        ScreeningManager.getInstance().clear();
        super.onDestroy();
    }
}
