/*
 * Hosts a marketing activity page. initView reads the filter extras and reports a page view when
 * an activity id is present, and bindListeners passes the non-null extras to an
 * ActivityPageFragment placed in R.id.content. After that, onNewIntent forwards a new keyword to
 * that fragment, showFilterPopup stacks a ProductDetailFragment built from the tapped view's
 * geometry, and showMessage stacks a SearchListFragment for a shop. These overlays go on the back
 * stack, so onBackPressed first closes an open filter drawer and otherwise pops them. The
 * ScreeningManager singleton is cleared when the activity is destroyed.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.callback.InviteView;
import com.rendanix.global.ui.fragment.finding.SearchListFragment;
import com.rendanix.global.ui.fragment.productdetail.ActivityPageFragment;
import com.rendanix.global.ui.fragment.productdetail.ProductDetailFragment;
import com.rendanix.global.ui.widget.screening.manager.ScreeningManager;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 活动页面
 */
public final class ActivitysPageActivity extends BaseActivity5 implements InviteView {

    public static final String EXTRA_BRAND_IDS = "brandIds";
    public static final String EXTRA_CATEGORY = "Category";
    public static final String EXTRA_KEYWORDS = "keywords";
    public static final String EXTRA_SHOP_ID = "shopId";
    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final String EXTRA_IS_SHOW_GIFT = "extra_is_show_gift";

    /**
     * Serves as both the fragment tag and the back-stack name for the product detail overlay.
     */
    private static final String TAG = "SearchListFilterActivity";
    private String category;
    private String keywords;
    private String shopId;
    private String activityId;
    private ActivityPageFragment listFragment;

    /**
     * Null means the extra was not supplied, and the key is then left out of the fragment
     * arguments.
     */
    private String brandIds = null;
    private boolean showGift = false;

    @Override
    public void initView() {
        setTheme(R.style.ScreenAmgTheme);
        setContentView(R.layout.activity_search_listfilter);

        Intent data = getIntent();
        category = data.getStringExtra(EXTRA_CATEGORY);
        keywords = data.getStringExtra(EXTRA_KEYWORDS);
        shopId = data.getStringExtra(EXTRA_SHOP_ID);
        activityId = data.getStringExtra(EXTRA_ACTIVITY_ID);
        brandIds = data.getStringExtra(EXTRA_BRAND_IDS);
        showGift = data.getBooleanExtra(EXTRA_IS_SHOW_GIFT, false);
        // pageTag is inherited from the base class and is passed on as the referring page.
        pageTag = data.getStringExtra("ref_page");
        // A page view is reported only for a non-empty activity id, with that id appended to the
        // marketing path.
        if (!NavigationHelper.isEmptyObject(activityId)) {
            EventTracker.trackPageView(this, PageRoute.MARKETING.getRouteCode(), PageRoute.MARKETING.appendSubPath(activityId), pageTag);
        }

    }

    @Override
    public void bindListeners() {
        // Reuses the fragment instance if one was already created.
        if (listFragment == null) {
            listFragment = new ActivityPageFragment();
        }
        Bundle arg = new Bundle();
        if (brandIds != null) {
            arg.putString(EXTRA_BRAND_IDS, brandIds);
        }
        if (category != null) {
            arg.putString(EXTRA_CATEGORY, category);
        }
        if (keywords != null) {
            arg.putString(EXTRA_KEYWORDS, keywords);
        }
        if (shopId != null) {
            arg.putString(EXTRA_SHOP_ID, shopId);
        }
        if (activityId != null) {
            arg.putString(EXTRA_ACTIVITY_ID, activityId);
            // The referring page is passed on only together with an activity id.
            arg.putString("ref_page", pageTag);


        }
        // Always set, so the fragment reads false when the extra was absent.
        arg.putBoolean(EXTRA_IS_SHOW_GIFT, showGift);
        listFragment.setArguments(arg);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment currently occupies R.id.content before the list is
        // added.
        transaction.replace(R.id.content, listFragment);
        transaction.commit();
    }


    @Override
    public void loadData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is ignored until bindListeners has created the list fragment, and a missing
        // keywords extra is passed on as null.
        if (listFragment != null) {
            String s = intent.getStringExtra(EXTRA_KEYWORDS);
            listFragment.searchByKeyword(s);
        }
    }

    public void showFilterPopup(String id,
                                String category, AdapterView<?> adapterView,
                                View view, String keywords) {
        // The tapped view's window coordinates and width, the status-bar height and the screen
        // width are all handed to the overlay fragment.
        int[] location = new int[2];
        view.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
        int x = location[0];
        int y = location[1];

        int tempHeight = StatusBarUtils.getStatusBarHeight((Context) this);

        int width = view.getWidth();
        int screenWidth = ScreenUtils.getScreenWidth();

        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.setProductParams(id, category, keywords, x, y, tempHeight, width, screenWidth, null, null);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction
                .add(R.id.content, fragment, TAG);
        transaction.addToBackStack(TAG);
        // commitAllowingStateLoss lets the overlay be added even after the activity state was
        // saved, but the transaction is then lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // If the list fragment's filter drawer is open, it is closed first and the back press ends
        // there.
        if ((listFragment != null) && (listFragment.isFilterShowing())) {
            listFragment.toggleFilterDrawer(true);
        } else {
            try {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                // Picks the fragment whose index equals the back-stack count: with the list at
                // index 0 and one overlay, a count of 1 selects the overlay. An index outside the
                // list throws, and the catch below falls back to a plain back press.
                Fragment fragment = getSupportFragmentManager().getFragments().get(count);

                if (fragment != null) {
                    // A stacked ActivityPageFragment gets the same drawer-first handling as the
                    // main list.
                    if (fragment instanceof ActivityPageFragment) {
                        ActivityPageFragment activityPageFragment = (ActivityPageFragment) fragment;
                        if (activityPageFragment.isFilterShowing()) {
                            activityPageFragment.toggleFilterDrawer(true);
                        } else {
                            super.onBackPressed();
                            // The list fragment was added underneath the overlays rather than
                            // replaced by them, so popping does not drive its lifecycle, and
                            // onResume is called on it directly.
                            listFragment.onResume();
                        }
                    } else {
                        super.onBackPressed();
                        listFragment.onResume();
                    }

                } else {
                    super.onBackPressed();
                    listFragment.onResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
                super.onBackPressed();
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        SearchListFragment sub = new SearchListFragment();
        if (msg != null) {
            Bundle arg = new Bundle();
            // The message is stored as the shop id; a null message adds the fragment with no
            // arguments, under the tag "SearchListFilterFragmentnull".
            arg.putSerializable(EXTRA_SHOP_ID, msg);
            arg.putString("ref_page", pageTag);

            sub.setArguments(arg);
        }
        transaction.add(R.id.content, sub,
                "SearchListFilterFragment" + msg);
        transaction.addToBackStack("SearchListFilterFragment" + msg);
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        // Clears the singleton's screening state before the base teardown, so this page's filters
        // are not kept in it.
        ScreeningManager.getInstance().clear();
        super.onDestroy();
    }
}
