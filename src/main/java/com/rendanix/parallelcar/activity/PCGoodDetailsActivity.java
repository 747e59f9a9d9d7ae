/*
 * Shows one product's details by placing a PCCarDetailsFragment, built from the intent's productId
 * and ref_page values, into pc_content.
 */
package com.rendanix.parallelcar.activity;

import android.support.v4.app.FragmentTransaction;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.parallelcar.fragment.PCCarDetailsFragment;

/**
 * 車辆详情界面
 */

public final class PCGoodDetailsActivity extends PCBaseFragmentActivity {

    public static final String PRODUCT_ID_KEY = "productId";

    PCCarDetailsFragment detailsFragment;

    @Override
    public void initView() {
        setContentView(R.layout.pc_activity_good_details);
    }

    @Override
    public void initData() {
        // A missing productId extra yields 0, which is passed on unchanged.
        Long productId = getIntent().getLongExtra(PRODUCT_ID_KEY, 0L);
        title = getIntent().getStringExtra("ref_page");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The fragment is created only while the field is null, so a later initData call reuses
        // the first product id and title.
        if (detailsFragment == null) {
            detailsFragment = PCCarDetailsFragment.newInstance(productId, title);
        }
        ft.replace(R.id.pc_content, detailsFragment);
        ft.commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }
}
