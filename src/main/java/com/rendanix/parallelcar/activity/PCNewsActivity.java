/*
 * Hosts the news list. It sets the layout and status-bar colour, places a new PCNewsFragment in
 * pc_container, and calls the inherited unregisterNetworkReceiver on every resume.
 */
package com.rendanix.parallelcar.activity;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.parallelcar.fragment.PCNewsFragment;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;

/**
 * 新闻动态的列表界面
 */

public final class PCNewsActivity extends PCBaseFragmentActivity {

    @Override
    public void initView() {
        setContentView(R.layout.pc_activity_news);
        StatusBarUtils.setStatusBarColor(this, ResourceUtils.getColor(R.color.pc_bar_color));
        // A fresh fragment is made on each initView call, and replace drops any fragment already
        // in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.pc_container, PCNewsFragment.newInstance()).commit();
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
