/*
 * Hosts a single WebFragment in fragment_container under the status-bar theme colour. initData
 * reuses a fragment already registered under the container's tag, or creates one, then shows it.
 * loadWebContent forwards a URL to that fragment, so it has effect only after initData.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragmentActivity;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.StatusBarUtils;

public class NoTitleWebActivity extends BaseFragmentActivity {

    WebFragment webFragment;

    @Override
    public void initView() {
        setContentView(R.layout.activity_fragment_web);
        StatusBarUtils.setStatusBarColor(NoTitleWebActivity.this, ResourceUtils.getColor(R.color.theme_red));//状态栏颜色设为主题红色
    }

    @Override
    public void initData() {
        // The lookup uses the container tag that showFragment assigns. A fragment restored by the
        // framework is reused rather than duplicated.
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof WebFragment) {
            webFragment = (WebFragment) fragment;
        } else {
            webFragment = WebFragment.newInstance(false);
        }
        showFragment(webFragment);
    }

    @Override
    public void loadData() {

    }

    public void loadWebContent(String url, String title) {
        // Before initData sets webFragment, the call does nothing.
        if (webFragment != null) {
            webFragment.loadUrl(url);
        }
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag(R.id.fragment_container));
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragmentTag(R.id.fragment_container));
        // Commits synchronously, so the fragment is attached when initData returns. State loss is
        // allowed so a commit after the state has been saved does not throw.
        transaction.commitNowAllowingStateLoss();
    }
}
