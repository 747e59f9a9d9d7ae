/*
 * Hosts a single WebFragment in R.id.fragment_layout and forwards the back key, activity results,
 * permission results and page-driven actions such as sharing, the refresh footer and title buttons
 * to it. initView reads the title-bar, title-change and privacy-policy flags from the intent.
 * loadData then reuses a WebFragment already registered under the container's tag, or builds a new
 * one from those flags, and attaches it synchronously. The other key constants name intent extras
 * that this class itself does not read.
 */
package com.rendanix.global.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.WebFragment;
import com.rendanix.global.utils.html.bean.ShareBean;

public final class WebActivity extends BaseActivity5 {
    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    public static final String IS_NAV_KEY = "isNav";
    public static final String SHOW_WEB_TITLE_KEY = "isShowWebTittle";
    public static final String SHOW_TITLE_BAR_KEY = "isShowTitleBar";
    public static final String SHARE_POLITE_KEY = "isSharePolite";
    public static final String ACTIVITY_URL_KEY = "activityUrlString";
    public static final String WEB_CONTENT_KEY = "webContent";
    public static final String SHOW_WEB_CONTENT_TITLE_KEY = "is_show_web_content_tittle";
    public static final String IS_SERVICE_KEY = "isService";
    public static final int REQUEST_CODE_FINISH = 101;
    public static final String NEED_TITLE_CHANGE_KEY = "need_title_change";
    public static final String PRIVACY_POLICY_KEY = "isPrivacyPolicy";
    private WebFragment webFragment;
    private boolean showTitleBar;
    private boolean needTitleChange;
    private boolean privacyPolicy;

    @Override
    public void initView() {

        setContentView(R.layout.activity_web);
        // Defaults when extras are absent: title bar shown, title change on, privacy-policy mode
        // off. loadData passes the first two to a newly built fragment.
        showTitleBar = getIntent().getBooleanExtra(SHOW_TITLE_BAR_KEY, true);
        needTitleChange = getIntent().getBooleanExtra(NEED_TITLE_CHANGE_KEY, true);
        privacyPolicy = getIntent().getBooleanExtra(PRIVACY_POLICY_KEY, false);
    }

    @Override
    public void loadData() {
        Fragment fragment = onCheckoutClicked();
        // A new fragment is built when nothing is registered under the tag or the registered
        // fragment is not a WebFragment; otherwise the existing one keeps its state.
        if (fragment == null || !(fragment instanceof WebFragment)) {
            webFragment = WebFragment.newInstanceWithTitleChange(showTitleBar, needTitleChange);
        } else {
            webFragment = (WebFragment) fragment;
        }
        showFragment(webFragment);
    }

    @Override
    public void bindListeners() {
    }

    /**
     * Looks up the fragment stored under the container's tag and returns null when none is
     * registered.
     */
    public Fragment onCheckoutClicked() {
        String backStackName = getFragmentTag(R.id.fragment_layout);
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(backStackName);
        return fragment;
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction webFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever occupies the container, and the shared tag lets the lookup in
        // onCheckoutClicked find this fragment later.
        webFragmentTransaction.replace(R.id.fragment_layout, fragment, getFragmentTag(R.id.fragment_layout));
        // commitNow runs the transaction before returning, so the fragment is attached by the time
        // loadData ends. Allowing state loss avoids an exception when state was already saved, but
        // the change may then not survive a restore.
        webFragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whenever a fragment exists, so the default back handling never runs
        // here; what happens next is decided by onBackKeyPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webFragment != null) {
            webFragment.onBackKeyPressed(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setRefreshEnabled(boolean enabled) {
        if (webFragment != null) {
            webFragment.setFooterVisible(enabled);
        }
    }

    public void setShareData(ShareBean bean) {
        if (webFragment != null) {
            webFragment.setShareData(bean);
        }
    }

    /**
     * The field check only guards readiness; sharing itself goes through the static helper with
     * this activity.
     */
    public void share(ShareBean shareBean) {
        if (webFragment != null) {
            WebFragment.shareWithPlatforms(this, shareBean);
        }
    }

    public void setNavEnabled(boolean enabled) {
        if (webFragment != null) {
            webFragment.updateShareButton(enabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child started with REQUEST_CODE_FINISH that returns RESULT_OK closes this page as
        // well. Any other result goes to the superclass and then to the fragment.
        if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (webFragment != null) {
                webFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void evaluateScript(String type, String id) {
        if (webFragment != null) {
            webFragment.bindTitleAction(type, id);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        webFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reports that storage permission is needed for every page except one opened with the
     * privacy-policy flag.
     */
    @Override
    public boolean needsStoragePermission() {
        return !privacyPolicy;
    }
}
