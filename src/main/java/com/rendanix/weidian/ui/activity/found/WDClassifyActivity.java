/*
 * Hosts the fragment built by ClassifyFragment.bindEmptyRefresh in a single container under a
 * white status bar.
 */
package com.rendanix.weidian.ui.activity.found;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.ui.fragment.found.ClassifyFragment;

/**
 * Goods categories of the discovery tab (by category and by country); hosts ClassifyFragment.
 */
public class WDClassifyActivity extends BaseActivity4 {

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_fragment);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.wd_white));
    }

    @Override
    public void initData() {
        // Nothing is added when a fragment already sits in the container, such as one the fragment
        // manager restored, so no second copy stacks on top.
        if (getSupportFragmentManager().findFragmentById(R.id.wd_fragment_layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wd_fragment_layout, ClassifyFragment.bindEmptyRefresh()).commit();
        }
    }

    @Override
    public void initListener() {
    }
}
