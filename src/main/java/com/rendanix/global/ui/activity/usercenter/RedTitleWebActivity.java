/*
 * Hosts one WebFragment in a container, with a status bar set to the theme red. bindListeners
 * reuses a fragment already found under the container's tag, for example after the activity is
 * recreated, or else creates one. It then puts that fragment into the container under the same
 * tag. loadContent passes a title and URL to the held fragment.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;

/**
 * 红色标题的webview
 */

public class RedTitleWebActivity extends BaseActivity5 {
    WebFragment webFragment;
    @Override
    public void initView() {
        setContentView(R.layout.activity_fragment_web);
        StatusBarUtils.setStatusBarColor(RedTitleWebActivity.this,ResUtils.getColor2(R.color.theme_red));
    }

    @Override
    public void bindListeners() {
        // Finding the fragment by tag keeps one that was restored, so a second copy is not
        // created.
        Fragment f = onCheckoutClicked();
        if (f != null && f instanceof WebFragment) {
            webFragment = (WebFragment) f;
        } else {
            // A fresh fragment is built with newInstance(true) when no WebFragment is in the
            // container.
            webFragment = WebFragment.newInstance(true);
        }
        showFragment(webFragment);
    }

    @Override
    public void loadData() {

    }

    /**
     * Does nothing if webFragment is null, which happens before bindListeners has run.
     */
    public void loadContent(String title, String url) {
        if (webFragment != null) {
            webFragment.bindTitleAction(title, url);
        }
    }

    /**
     * 查找已添加到容器中的Fragment
     *
     * @return
     */
    public Fragment onCheckoutClicked() {
        // Looks up the fragment under the tag that getFragmentTag derives from the container id,
        // which is the same tag showFragment uses.
        return getSupportFragmentManager().findFragmentByTag(getFragmentTag(R.id.fragment_container));
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, getFragmentTag(R.id.fragment_container));
        // commitNow runs the replace at once, so the fragment is attached before this method
        // returns. It runs even after the state has been saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }
}
