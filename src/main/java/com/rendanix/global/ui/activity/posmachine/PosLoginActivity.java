/*
 * Confirms or cancels a login started by scanning a code. The scanned value arrives as an intent
 * extra, and confirming sends it to TokenPresenterImpl wrapped in a JSON object. The close and
 * cancel buttons close the screen, and so do both presenter callbacks, success and error. The
 * presenter is created in loadData, so it is null until then, and the confirm button depends on it
 * existing before it is tapped.
 */
package com.rendanix.global.ui.activity.posmachine;

import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.PosMachineCallback;
import com.rendanix.global.manager.c.posmachine.TokenPresenterImpl;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.JsonObject;

public class PosLoginActivity extends BaseActivity2 implements PosMachineCallback.PosResultCallback {

    public static final String EXTRA_SCAN_DATA = "extra_scan_data";
    private TokenPresenterImpl presenter;
    /**
     * Stays empty when the extra is missing, in which case the screen finishes.
     */
    private String scanData = "";

    @Override
    public void runAction() {
        setContentView(R.layout.activity_pos_login);
    }

    @Override
    public void initData() {
        setTitleWithRight("", R.mipmap.icon_back, "");
        readScanData();
        findViewById(R.id.pos_login_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //取消登录
        findViewById(R.id.pos_login_cancel_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                EventTracker.trackEvent(PosLoginActivity.this, "", "", "", 0, "", "", PageRoute.HOME.getPagePath(), PageRoute.AUTHORIZED_LOGIN_PAGE.getPagePath(), PageRoute.HOME.getPagePath());

            }
        });
        //确认登录
        findViewById(R.id.pos_login_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject jsonObject = new JsonObject();
                // For example, a scan value of abc is sent as {"key":"abc"}.
                jsonObject.addProperty("key", scanData);
                presenter.toOffline(jsonObject.toString());

                EventTracker.trackEvent(PosLoginActivity.this, "", "", "", 0, "", "", PageRoute.HOME.getPagePath(), PageRoute.AUTHORIZED_LOGIN_PAGE.getPagePath(), PageRoute.HOME.getPagePath());
            }
        });
    }

    private void readScanData() {
        String scanData = getIntent().getStringExtra(EXTRA_SCAN_DATA);
        if (scanData != null) {
            this.scanData = scanData;
        } else {
            // finish only schedules the close, so initData still registers all the button
            // listeners after this returns.
            finish();
        }
    }

    @Override
    public void loadData() {
        presenter = new TokenPresenterImpl(this, destroySignal);
    }

    @Override
    public void onSuccess() {
        finish();
    }

    @Override
    public void onError(String msg) {
        // The error text is not shown, and a failure closes the screen just as a success does.
        finish();
    }
}
