/*
 * Home screen that puts a PCHomeFragment into pc_container, giving it the referring page from the
 * ref_page extra.
 */
package com.rendanix.parallelcar.activity;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.parallelcar.fragment.PCHomeFragment;

/**
 * 首页菜单
 */

public final class PCMainActivity extends PCBaseFragmentActivity {

    @Override
    public void initView() {
        setContentView(R.layout.pc_activity_main);
        // With no intent, title keeps the value inherited from the base class, and that value is
        // passed to the fragment.
        if(getIntent() != null){
            title = getIntent().getStringExtra("ref_page");
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.pc_container, PCHomeFragment.newInstance(title)).commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }
}
