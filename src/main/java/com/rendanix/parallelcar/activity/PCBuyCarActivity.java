/*
 * Hosts the purchased-car list. initView sets the layout and status-bar colour, then puts the
 * fragment returned by PCBuyCarFragment.setRefreshListener() into pc_container, and onResume calls
 * the inherited unregisterNetworkReceiver each time the screen comes back.
 */
package com.rendanix.parallelcar.activity;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.parallelcar.fragment.PCBuyCarFragment;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;

/**
 * 已购车辆的列表界面
 */

public final class PCBuyCarActivity extends PCBaseFragmentActivity {

    @Override
    public void initView() {
        setContentView(R.layout.pc_activity_buycar);
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.pc_bar_color));
        // replace rather than add, so pc_container ends up holding only this one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.pc_container, PCBuyCarFragment.setRefreshListener()).commit();
    }

    @Override
    public void initData() {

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
