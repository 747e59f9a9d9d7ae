/*
 * Dialog-styled activity that offers new users a gift page. It cannot be dismissed by touching
 * outside, its close button logs an event and finishes, and its receive button opens a configured
 * web page. That page URL comes from the loading config with the user's access token appended as
 * appToken, and it opens in WebActivity with the home page path as ref_page.
 */
package com.rendanix.global.ui.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

public class NewUsersInviteDialog extends BaseActivity2 implements View.OnClickListener {
    @Override
    public void runAction() {
        setContentView(R.layout.dialog_invite_new_users);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void initData() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btn_receive).setOnClickListener(this);

        if (getIntent() == null) {
            return;
        }
        pageTag = getIntent().getStringExtra("ref_page");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                Analytics.onEvent(this, "16_4_2");
                finish();
                break;
            case R.id.btn_receive:
                // The config value defaults to empty. Either ? or & is chosen by whether the URL
                // already has a query; for example /gift becomes /gift?appToken=<token>, and
                // /gift?a=1 becomes /gift?a=1&appToken=<token>.
                String url = LoadingConfigManager.getConfigValueOrDefault("inviteFriendFreeRecevieUrl", "");
                if(url.contains("?")){
                    url = url + "&appToken=" + UserManager.getInstance().getAccessToken();
                }else{
                    url = url + "?appToken=" + UserManager.getInstance().getAccessToken();
                }
                Analytics.onEvent(this, "16_4_1");
                EventTracker.trackEvent(this, "", "", "", 0, "", "", pageTag,
                        pageTag, PageRoute.WEB.appendSubPath(UrlUtils.getUrlPath(url)));
                openWebPage("新人邀请有礼", url, false, PageRoute.HOME.getPagePath());
                break;
        }
    }

    public void openWebPage(String title, String url, boolean isNav, String pageName) {
        // An empty URL shows a toast instead of opening a page. ref_page is added only when
        // pageName is non-empty.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", UrlUtils.formatUrl(url));
            intent.putExtra("isNav", isNav);
            if (!TextUtils.isEmpty(pageName)) {
                intent.putExtra("ref_page", pageName);
            }
            startActivity(intent);
        } else {
            ToastUtils.show(appContext, "");
        }
    }

}
