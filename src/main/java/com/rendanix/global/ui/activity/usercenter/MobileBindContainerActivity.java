/*
 * Hosts one fragment at a time in the fragment_layout container for the mobile-number binding
 * flows, and picks which one from an integer "fragment_flag" intent extra. On first load it reuses
 * a fragment already registered under the container's tag; otherwise it builds one from the
 * launching intent. Later intents delivered to onNewIntent update bindToken and swap the fragment.
 * The activity registers itself as the listener of the change-mobile, bind-mobile and success
 * fragments. Its shareContent callback either finishes the activity or replaces the current page
 * with the success fragment.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.ui.iview.ShareView;
import com.rendanix.global.ui.fragment.bindmobile.BindMobileFragment;
import com.rendanix.global.ui.fragment.bindmobile.ChangeMobileFragment;
import com.rendanix.global.ui.fragment.bindmobile.MobileCaptchaFragment;
import com.rendanix.global.ui.fragment.bindmobile.MobileUpdateSuccessFragment;
import com.rendanix.global.ui.fragment.bindmobile.SetPasswordFragment;
import com.rendanix.global.ui.fragment.bindmobile.ThirdBindMobileFragment;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * @Description 手机号绑定容器类
 */
public final class MobileBindContainerActivity extends BaseActivity5 implements ShareView {
    /**
     * Intent extra key read only in onNewIntent; its value reaches ChangeMobileFragment when the
     * flag is 4.
     */
    public static final String EXTRA_CHANGE_BIND_TOKEN = "flag_change_bind_token";

    /**
     * Assigned only in onNewIntent, so it is still null if flag 4 is reached from the first launch
     * through loadData.
     */
    private String bindToken;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mobile_bind_container);
    }

    @Override
    public void loadData() {
        // A fragment may already sit under the container tag, for example one restored after the
        // activity is recreated; reusing it avoids building a second copy.
        Fragment onAttachStateChangeListenerOnAttachStateChange = onCheckoutClicked();
        if (onAttachStateChangeListenerOnAttachStateChange != null) {//复用已有的Fragment
            showFragment(onAttachStateChangeListenerOnAttachStateChange);
        } else {
            // Passing -1 makes showFragmentByFlag read the flag from getIntent().
            showFragmentByFlag(-1);
        }
    }

    /**
     * Maps a flag to a fragment; -1 means read "fragment_flag" from the current intent, defaulting
     * to 0. Values outside 1 to 5, including that default 0, match no case and change nothing.
     * Example: flag 4 builds ChangeMobileFragment with bindToken and sets this activity as its
     * result listener.
     */
    private void showFragmentByFlag(int type) {
        Intent intent = getIntent();
        if (type == -1) {
            type = intent.getIntExtra("fragment_flag", 0);
        }
        switch (type) {
            case 1: {
                showFragment(ThirdBindMobileFragment.onRefresh());
                break;
            }
            case 2: {
                showFragment(SetPasswordFragment.onRefresh());
                break;
            }
            case 3: {
                showFragment(MobileCaptchaFragment.onRefresh());
                break;
            }
            case 4: {
                ChangeMobileFragment fragment = ChangeMobileFragment.newInstance(bindToken);
                fragment.setResultListener(this);
                showFragment(fragment);
                break;
            }
            case 5: {
                BindMobileFragment bindMobileFragment = BindMobileFragment.onRefresh();
                bindMobileFragment.setBindCallback(this);
                showFragment(bindMobileFragment);
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The flag comes from the new intent passed in here, because getIntent() keeps returning
        // the original launch intent unless setIntent is called.
        int type = intent.getIntExtra("fragment_flag", 0);
        bindToken = intent.getStringExtra(EXTRA_CHANGE_BIND_TOKEN);
        showFragmentByFlag(type);
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        // Every fragment goes in under the same tag, derived from the container id, which is how
        // onCheckoutClicked finds the current one; replace removes whatever was shown before.
        tx.replace(R.id.fragment_layout, fragment, getFragmentTag(R.id.fragment_layout));
        // commit throws IllegalStateException if it runs after the activity has saved its state,
        // so this must be called while the activity is active.
        tx.commit();
    }

    /**
     * Returns the fragment in the container, found by the shared tag, or null if nothing has been
     * shown yet.
     */
    public Fragment onCheckoutClicked() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(getFragmentTag(R.id.fragment_layout));
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The two bind fragments handle back themselves through onGlobeReached, and the activity
        // stays open; any other fragment, or none, falls back to the default back handling.
        if (onCheckoutClicked() != null) {
            if (onCheckoutClicked() instanceof ThirdBindMobileFragment) {
                ThirdBindMobileFragment fragment = (ThirdBindMobileFragment) onCheckoutClicked();
                fragment.onGlobeReached();
            } else if (onCheckoutClicked() instanceof BindMobileFragment) {
                BindMobileFragment fragment = (BindMobileFragment) onCheckoutClicked();
                fragment.onGlobeReached();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void shareContent(String type, String value, ShareView.ShareInfo shareInfo) {
        // "shutdown" closes the activity; any other type, including null, replaces the current
        // page with the success fragment.
        if ("shutdown".equals(type)) {
            finish();
        } else {
            MobileUpdateSuccessFragment fragment = MobileUpdateSuccessFragment.onRefresh();
            fragment.setListener(this);
            showFragment(fragment);
        }
    }

    /**
     * This and the remaining ShareView and base methods below do nothing, and getShareInfo returns
     * null; only shareContent acts.
     */
    @Override
    public void shareTo(SHARE_MEDIA share_media) {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void bindUser(User forms) {

    }

    @Override
    public void back() {

    }

    @Override
    public ShareView.ShareInfo getShareInfo() {
        return null;
    }
}
