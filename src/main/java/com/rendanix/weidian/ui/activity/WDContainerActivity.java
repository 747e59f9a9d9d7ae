/*
 * Hosts one of several screens inside the wd_fragment_layout container of a single reusable
 * activity, chosen by the integer extra WD_FRAGMENT_FLAG. Every lookup goes through the fixed tag
 * fragmentTag. That tag lets initData tell a recreated activity from a fresh launch, and lets the
 * back, result and destroy handlers ask which screen is showing. Back presses go to the shown
 * fragment first. Activity results and the share SDK release reach UMShareAPI only while the Sina
 * binding screen is displayed.
 */
package com.rendanix.weidian.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.ui.fragment.center.HelpFragment;
import com.rendanix.weidian.ui.fragment.center.MsgDetailFragment;
import com.rendanix.weidian.ui.fragment.bind.SinaBindFragment;
import com.rendanix.weidian.ui.fragment.bind.WeixinBindFragment;
import com.rendanix.weidian.ui.fragment.center.BankCardNumFragment;
import com.rendanix.weidian.ui.fragment.center.BankOpenFragment;
import com.rendanix.weidian.ui.fragment.center.BankSelectFragment;
import com.rendanix.weidian.ui.fragment.center.FinancialManagerFragment;
import com.rendanix.weidian.ui.fragment.center.FinancialNameFragment;
import com.rendanix.weidian.ui.fragment.center.HelpDetailsFragment;
import com.rendanix.weidian.ui.fragment.center.SettlementFragment;
import com.rendanix.weidian.ui.fragment.bind.ShopDescribeFragment;
import com.rendanix.weidian.ui.fragment.bind.ShopNameFragment;
import com.umeng.socialize.UMShareAPI;

public class WDContainerActivity extends BaseActivity4 {

    /**
     * Fixed tag under which the hosted fragment is added; the FragmentManager keeps it with the
     * restored fragment, which is how initEmptyLayout finds it again.
     */
    private final String fragmentTag = "android:switcher:" + R.id.wd_fragment_layout;

    /**
     * Replaces whatever the container holds with the given fragment; commit schedules the
     * transaction rather than running it at once, so a tag lookup straight afterwards may not see
     * the new fragment yet.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.wd_fragment_layout, fragment, fragmentTag);
        transaction.commit();
    }

    /**
     * Returns the fragment registered under fragmentTag, or null when nothing has been shown yet
     * in this activity or its saved state.
     */
    public Fragment initEmptyLayout() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(fragmentTag);
    }

    @Override
    public void initView() {
        // initData depends on this layout, since showFragment targets the wd_fragment_layout
        // container defined in it.
        setContentView(R.layout.wd_activity_fragment);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.wd_white));
    }

    @Override
    public void initData() {
        // A non-null result means the fragment came back from saved state, so it is shown again
        // instead of a new one being built from the intent.
        Fragment fragment = initEmptyLayout();
        if (fragment != null) {//重建的时候
            showFragment(fragment);
        } else {
            Intent intent = getIntent();
            // A missing extra yields 0, which falls to the default branch; for example 1009 shows
            // BankSelectFragment, while 0 or any value outside 1000 to 1012 closes the activity.
            int fragmentFlag = intent.getIntExtra("WD_FRAGMENT_FLAG", 0);
            switch (fragmentFlag) {
                case 1000:
                    showFragment(ShopDescribeFragment.bindEmptyRefresh());
                    break;
                case 1001:
                    showFragment(ShopNameFragment.bindEmptyRefresh());
                    break;
                case 1002:
                    showFragment(WeixinBindFragment.bindEmptyRefresh());
                    break;
                case 1003:
                    showFragment(MsgDetailFragment.bindEmptyRefresh());
                    break;
                case 1004:
                    showFragment(HelpFragment.bindEmptyRefresh());
                    break;
                case 1005:
                    showFragment(SinaBindFragment.bindEmptyRefresh());
                    break;
                case 1006:
                    showFragment(FinancialManagerFragment.bindEmptyRefresh());
                    break;
                case 1007:
                    showFragment(SettlementFragment.bindEmptyRefresh());
                    break;
                case 1008:
                    showFragment(FinancialNameFragment.bindEmptyRefresh());
                    break;
                case 1009:
                    showFragment(BankSelectFragment.bindEmptyRefresh());
                    break;
                case 1010:
                    showFragment(BankCardNumFragment.bindEmptyRefresh());
                    break;
                case 1011:
                    showFragment(BankOpenFragment.bindEmptyRefresh());
                    break;
                case 1012:
                    showFragment(HelpDetailsFragment.bindEmptyRefresh());
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives the result only during the Sina binding flow; other screens do
        // not forward it.
        Fragment fragment = initEmptyLayout();
        if (fragment instanceof SinaBindFragment) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A BaseFragment whose shouldInterceptBack returns true has consumed the press and the
        // activity stays; other fragments, or none, fall through to default back handling.
        Fragment fragment = initEmptyLayout();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.shouldInterceptBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK only when the Sina binding screen is shown, the same condition as
        // in onActivityResult, and does it before the base class tears down.
        Fragment fragment = initEmptyLayout();
        if (fragment instanceof SinaBindFragment) {
            UMShareAPI.get(this).release();
        }
        super.onDestroy();
    }
}
