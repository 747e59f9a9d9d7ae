/*
 * Shows the About screen with a version label, a link to the privacy policy page and a hidden
 * developer-mode switch. Tapping the logo five times opens a confirmation dialog. Confirming flips
 * NetworkConfig.useProxy, resets the network cache and writes the new value via SpUtils under
 * NetworkConfig.noProxyKey.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.library.network.NetCacheManager;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

/**
 * @Descrip 关于页面
 */

public final class AboutActivity extends BaseActivity2 implements View.OnClickListener{

    private static final int MAX_CLICK_COUNT=5;
    /**
     * Counts logo taps since the dialog was last shown; it is reset to 0 each time, so every fifth
     * tap opens the dialog.
     */
    private int clickCount=0;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_about);

        // The referring page from the ref_page extra, null when the extra is absent, is reported
        // with the page view.
        pageTag = getIntent().getStringExtra("ref_page");
        EventTracker.trackPageView(this, PageRoute.SETTING_ABOUT.getRouteCode(), PageRoute.SETTING_ABOUT.getPagePath(), pageTag);
    }


    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
        initTitleBar();
        // The version label is a fixed string, not read from the installed package.
        contentHolder.setText(R.id.about_version_name, "4.1.9");
        contentHolder.setOnClickListener(R.id.about_logo, this);
        contentHolder.setOnClickListener(R.id.layout_privacy, this);
    }

    private void initTitleBar(){
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.titleBarView);
        headerLayout.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.white));
        headerLayout.setRightTextColor(ResUtils.getColor2(R.color.theme_red));
        headerLayout.setLeftListener(this);
        headerLayout.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        headerLayout.setTitleAndLeftIcon((CharSequence) "关于星购", R.mipmap.icon_back);
        // A second left listener; it also finishes the screen, like the ib_titlebar_left case in
        // onClick.
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about_logo:
                clickCount++;
                if (clickCount >= MAX_CLICK_COUNT) {
                    refreshOrders2();
                    clickCount=0;
                }
                break;
            case R.id.layout_privacy:
                Intent intent;
                // Opens the in-app web page, passing the title and policy URL as extras.
                intent = new Intent(appContext, WebActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://m.shop.example/privacyPolicy");
                startActivity(intent);
                break;
            case R.id.ib_titlebar_left:
                finish();
                break;
        }
    }

    /**
     * 切换开发者模式
     */
    private void refreshOrders2() {
        // The prompt depends on the flag's value at the moment the dialog is built, not when it is
        // confirmed.
        String message = NetworkConfig.useProxy ? "开启开发者模式？" : "关闭开发者模式？";
        AlertDialogManager.getInstance().showMessage(AboutActivity.this, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkConfig.useProxy) {
                    NetworkConfig.useProxy = false;
                    // The cache is reset after each flip, and the new flag value is written under
                    // noProxyKey in both branches.
                    NetCacheManager.reset();
                    ToastUtils.showTextToast(appContext, "开发者模式已经开启");
                    SpUtils.putBoolean(NetworkConfig.noProxyKey, NetworkConfig.useProxy);
                } else {
                    NetworkConfig.useProxy = true;
                    NetCacheManager.reset();
                    ToastUtils.showTextToast(appContext, "开发者模式已经关闭");
                    SpUtils.putBoolean(NetworkConfig.noProxyKey, NetworkConfig.useProxy);
                }
            }
        });
    }
}
