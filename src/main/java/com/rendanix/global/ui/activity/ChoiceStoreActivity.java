/*
 * Hosts one of three store-picking fragments in a single container and hands the chosen store back
 * to the screen that started it. initView either puts back a fragment already registered under the
 * shared tag or builds one from the fragment_flag extra. The fragment reports the pick through
 * onStoreSelected or showShopGroup, and each of these sets a result and finishes. A shop chosen in
 * a separately started search screen arrives in onActivityResult and is returned the same way.
 * Permission results are forwarded only to the fragment kept in storeFragment.
 */
package com.rendanix.global.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.contract.goods.AddressSaveCallback;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.ui.activity.offline.OfflineShopSearchActivity;
import com.rendanix.global.ui.fragment.cityStore.CityStoreFragment;
import com.rendanix.global.ui.fragment.offlineshop.ChoiceStoreFragment;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * 选择门店的Activity
 **/
public class ChoiceStoreActivity extends BaseActivity5 implements AddressSaveCallback.SelectListener, ShopGroupContract.View2 {

    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_SHOP_NAME = "extra_shop_name";
    public static final String EXTRA_SEARCH_PRODUCT_STORE = "search_product_store";
    public static final String EXTRA_SHOW_ALL_SHOP = "extra_show_all_shop";
    /**
     * Request code (101) that onActivityResult checks for a shop chosen in the search screen.
     */
    public static final int REQUEST_SELECT_SHOP = 0x65;
    /**
     * Result code sent by onStoreSelected, distinct from the RESULT_OK used by showShopGroup, so
     * the caller can tell the two kinds of result apart.
     */
    private static final int RESULT_PRODUCT_SELECTED = 66;

    /**
     * Set only in the 1007 branch. It is the only fragment that receives forwarded permission
     * results, and it stays null when an existing fragment is put back.
     */
    private com.rendanix.global.ui.fragment.offlineshop.CityStoreFragment storeFragment;


    @Override
    public void initView() {
        setContentView(R.layout.activity_fragment_container);

        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.white));


        // A fragment already under the shared tag, for example after the activity is recreated, is
        // put back instead of building a new one from the extras.
        Fragment fragment = findCurrentFragment();
        if (findCurrentFragment() != null) {
            addFragment(fragment);
        } else {

            Intent intent = getIntent();
            int fragmentFlag = intent.getIntExtra("fragment_flag", 1);

            boolean search = intent.getBooleanExtra(EXTRA_SEARCH_PRODUCT_STORE, false);

            long groupId = intent.getLongExtra(EXTRA_SHOP_ID, -1);
            long productId = intent.getLongExtra(EXTRA_PRODUCT_ID, -1);
            String shopName = intent.getStringExtra(EXTRA_SHOP_NAME);
            boolean showAllShop = intent.getBooleanExtra(EXTRA_SHOW_ALL_SHOP, false);

            // A missing flag defaults to 1, which matches no case, so the container is left empty.
            switch (fragmentFlag) {
                case 1007:
                    storeFragment = com.rendanix.global.ui.fragment.offlineshop.CityStoreFragment.newInstance(search, groupId, productId, showAllShop);
                    storeFragment.setListener(this);
                    addFragment(storeFragment);
                    break;
                case 1008:
                    addFragment(ChoiceStoreFragment.bindEmptyLayoutListeners());
                    break;
                case 1011:
                    CityStoreFragment cityStoreFragment = CityStoreFragment.newInstance(shopName, groupId);
                    cityStoreFragment.setStoreSelectListener(this);
                    addFragment(cityStoreFragment);
                    break;
            }
        }

        if (getIntent() != null) {
            pageTag = getIntent().getStringExtra("ref_page");
        }
        EventTracker.trackPageView(this, PageRoute.SELECT_PHYSICAL_STORE.getRouteCode(), PageRoute.SELECT_PHYSICAL_STORE.getPagePath(), pageTag);
    }

    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fixed tag is the same string findCurrentFragment looks up; changing one without the
        // other stops the existing fragment from being put back.
        transaction.replace(R.id.fragment_container, fragment, "android:switcher:2131755499");
        transaction.commit();
    }

    private Fragment findCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag("android:switcher:2131755499");
    }


    @Override
    public void loadData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onStoreSelected(long groupId, String storeName) {
        Intent intent = new Intent();
        // The id passed in as groupId is stored under the product-id key, so callers read it back
        // with EXTRA_PRODUCT_ID.
        intent.putExtra(EXTRA_PRODUCT_ID, groupId);
        intent.putExtra(EXTRA_SHOP_NAME, storeName);
        setResult(RESULT_PRODUCT_SELECTED, intent);
        finish();
    }

    @Override
    public void showShopGroup(ShopGroupBean groupBean) {
        Intent intent = new Intent();
        intent.putExtra("intent_data", groupBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (storeFragment != null) {
            storeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A found bean is returned as if a fragment had picked it; a cancelled search or a null
        // bean leaves this screen open.
        if (requestCode == REQUEST_SELECT_SHOP && resultCode == RESULT_OK) {
            ShopGroupBean shopBean = (ShopGroupBean) data.getSerializableExtra(OfflineShopSearchActivity.EXTRA_SELECT_SHOP_BEAN);
            if (shopBean != null) {
                showShopGroup(shopBean);
            }
        }

    }
}
