/*
 * Hosts a single HomeOtherFragment for one home tab, under a title bar with a back icon and a
 * search button. loadData reads the tab tag and name from the launching Intent, places the
 * fragment in R.id.fragment_container, and titles the bar with the tab name. onCheckoutClicked
 * finds that same fragment again through the container's tag.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.activity.product.SearchActivity;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.seldevan.bi.analytics.PageRoute;

public class HomeContainActivity extends BaseActivity5 {
    /**
     * Intent extra keys that a caller sets when launching this activity; a missing extra is read
     * as null.
     */
    public static final String TAB_TAG_KEY = "TAB_TAG";
    public static final String TAB_NAME_KEY = "TAB_NAME";

    @Override
    public void initView() {
        setContentView(R.layout.home_contain_activity);
    }

    @Override
    public void loadData() {
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.status_bar_color));
        String homeContainTab = getIntent().getStringExtra(TAB_TAG_KEY);
        String homeContainTabName = getIntent().getStringExtra(TAB_NAME_KEY);
        // The tab name is passed first and the tab tag second.
        showFragment(HomeOtherFragment.newDefaultInstance(homeContainTabName, homeContainTab));
        setTitleBar(homeContainTabName, R.mipmap.icon_back, R.mipmap.common_tab_search, "");
        findHeaderLayout().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeContainActivity.this, SearchActivity.class);
                intent.putExtra("ref_page", PageRoute.HOME.getPagePath());
                startActivity(intent);
                HomeContainActivity.this.overridePendingTransition(R.anim.alpha_enter, R.anim.alpha_exit);
            }
        });
    }

    @Override
    public void bindListeners() {
    }

    private void showFragment(Fragment fragment) {
        // The fragment is stored under getFragmentTag(R.id.fragment_container), and
        // onCheckoutClicked looks it up by that same tag, so both must keep using the same
        // container id.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, getFragmentTag(R.id.fragment_container)).commit();
    }

    public Fragment onCheckoutClicked() {
        return getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.fragment_container));
    }
}
