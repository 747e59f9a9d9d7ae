package com.hyphenate.helpdesk.easeui.ui;

import android.os.Bundle;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The screen for leaving a message for the agents (a ticket). What it sends goes only to the
 * server, which is not reachable here, so the screen closes at once.
 */
public class NewLeaveMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
