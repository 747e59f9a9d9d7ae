/*
 * Explains the pay password and offers a button that opens AdvModifyPhoneActivity to begin setting
 * it. The screen observes the global manager from runAction until onDestroy and finishes on a
 * NOTIFY_SET_PAY_PASSWORD notification, so it closes once the new password has been set.
 */
package com.rendanix.global.ui.activity.advance;

import android.content.Intent;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.tools.d.KeyValuePair;

import java.util.Observable;
import java.util.Observer;

public final class AdvPWExplainActivity extends BaseActivity2 implements View.OnClickListener, Observer {

    @Override
    public void runAction() {
        // Registration comes first in runAction and is undone in onDestroy.
        globalManager.register(this);
        setContentView(R.layout.advance_pwd_account_layout);
    }

    @Override
    public void initData() {
        initTitleBar();
        contentHolder.setOnClickListener(R.id.advance_pwd_set_btn, this);
    }

    @Override
    public void loadData() {

    }

    private void initTitleBar() {
        setTitleBarStyle("支付密码设置说明", R.mipmap.icon_back, R.color.white, R.color.trans_black_90);
    }

    @Override
    public boolean interceptLeftClick(View view) {
        finish();
        return super.interceptLeftClick(view);
    }

    @Override
    protected void onDestroy() {
        if(globalManager != null){
            globalManager.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.advance_pwd_set_btn) {
            startActivity(new Intent(this, AdvModifyPhoneActivity.class));
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Payloads that are not KeyValuePair throw on the cast and are swallowed by the empty
        // catch.
        try {
            KeyValuePair kv = (KeyValuePair) arg;
            if (kv.matchesKey("NOTIFY_SET_PAY_PASSWORD")) {
                finish();
            }
        } catch (Exception e) {
        }
    }
}
