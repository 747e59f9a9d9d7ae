/*
 * Hosts one shop page in fragment_container, chosen by the integer EXTRA_VIEW_TYPE extra: 1001
 * gives ShopHomeFragment, 1002 ShopDetailsFragment, 1003 ShopSortFragment and 1009
 * ShopLicenseFragment. loadData first reuses any fragment already registered under the container's
 * tag; only when none exists does it read ref_page and the index or data extras to build a new
 * one. Any other view type, including the default 0, adds nothing.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.shop.ShopDetailsFragment;
import com.rendanix.global.ui.fragment.shop.ShopHomeFragment;
import com.rendanix.global.ui.fragment.shop.ShopLicenseFragment;
import com.rendanix.global.ui.fragment.shop.ShopSortFragment;

public final class ShopContainerActivity extends BaseActivity5 {
    public static final String EXTRA_VIEW_TYPE = "extra_view_type";

    @Override
    public void initView() {
        AppInitializer.getInstance().addShopContainerActivity(this);

        setContentView(R.layout.activity_fragment_container);

    }

    @Override
    protected String getPageAttribute() {
        return super.getPageAttribute();
    }

    @Override
    public void loadData() {
        // When a fragment is already held under the container tag it is put back with
        // replaceFragment and the intent is not read again, so pageTag keeps its current value.
        Fragment checkoutClicked = onCheckoutClicked();
        if (checkoutClicked != null)
            replaceFragment(checkoutClicked);
        else {
            Intent data = getIntent();
            pageTag = data.getStringExtra("ref_page");
            int extra_view_type = data.getIntExtra(EXTRA_VIEW_TYPE, 0);
            long index = 0;
            switch (extra_view_type) {
                case 1001:
                    if (data.hasExtra("intent_index")) {
                        index = data.getLongExtra("intent_index", 0);
                        // A zero also covers an index sent as a String, because getLongExtra
                        // returns the default on a type mismatch; the string is then parsed, so
                        // "25" gives 25, while a null or unparsable string ends in the catch and
                        // index stays 0.
                        if (index == 0) {
                            try {
                                index = Long.valueOf(data.getStringExtra("intent_index"));
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    replaceFragment(ShopHomeFragment.newInstance(index, pageTag));
                    break;
                case 1002:
                    // Unlike 1001 there is no string fallback here, so an index sent as a String
                    // leaves 0.
                    if (data.hasExtra("intent_index")) {
                        index = data.getLongExtra("intent_index", 0);
                    }
                    replaceFragment(ShopDetailsFragment.newInstance(index, pageTag));
                    break;
                case 1003:
                    if (data.hasExtra("intent_index")) {
                        index = data.getLongExtra("intent_index", 0);
                    }
                    replaceFragment(ShopSortFragment.newInstance(index, pageTag));
                    break;
                case 1009:
                    String str = null;
                    // str stays null when intent_data is absent and is passed to the license
                    // fragment as is.
                    if (data.hasExtra("intent_data")) {
                        str = data.getStringExtra("intent_data");
                    }
                    replaceFragment(ShopLicenseFragment.newInstance(str));
                    break;
            }
        }

    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Uses the same tag that onCheckoutClicked looks up, which is how a later loadData finds
        // this fragment. Plain commit throws if it is called after the activity state has been
        // saved.
        ft.replace(R.id.fragment_container, fragment, getFragmentTag(R.id.fragment_container));
        ft.commit();
    }

    @Override
    public void bindListeners() {

    }

    private Fragment onCheckoutClicked() {
        return getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.fragment_container));
    }
}
