/*
 * Asks the user to confirm a restart. Cancel only closes the screen. Confirm starts
 * RestartService, brings FrameworkActivity to the front with the activities above it cleared,
 * finishes this screen and posts NOTIFY_QUIT_APP on the global manager.
 */
package com.rendanix.global.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.service.RestartService;

public final class TinkerActivity extends BaseActivity2 implements View.OnClickListener {
    @Override
    public void runAction() {
        setContentView(R.layout.activity_tinker);
    }

    @Override
    public void initData() {
        contentHolder.setOnClickListener(R.id.tinker_sure, this);
        contentHolder.setOnClickListener(R.id.tinker_cancel, this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tinker_cancel:
                finish();
                break;
            case R.id.tinker_sure:
                restartApp();
                break;
        }
    }

    private void restartApp() {
        // From API 26 startForegroundService is used instead of startService; a service started
        // this way must call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, RestartService.class));
        } else {
            startService(new Intent(this, RestartService.class));
        }
        Intent intent = new Intent(this, FrameworkActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        // Posted last, after the new activity is launched and this one is finishing; the payload
        // is a one-character string.
        globalManager.post("NOTIFY_QUIT_APP", (Object) "'");
    }
}
