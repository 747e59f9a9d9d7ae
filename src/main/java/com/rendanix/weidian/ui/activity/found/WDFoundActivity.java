package com.rendanix.weidian.ui.activity.found;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.ui.fragment.FoundFragment;

/**
 * The discovery list on its own page, opened from goods management to add goods to the shop;
 * FoundFragment with flag 1 shows its back arrow.
 */
public class WDFoundActivity extends BaseActivity4 {

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_fragment);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.wd_white));
    }

    @Override
    public void initData() {
        if (getSupportFragmentManager().findFragmentById(R.id.wd_fragment_layout) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.wd_fragment_layout, FoundFragment.newInstance(1)).commit();
        }
    }

    @Override
    public void initListener() {
    }
}
