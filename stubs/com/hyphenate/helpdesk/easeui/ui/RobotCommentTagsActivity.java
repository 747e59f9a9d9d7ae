package com.hyphenate.helpdesk.easeui.ui;

import android.os.Bundle;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The screen for telling the robot why its answer did not help. What it sends goes only to the
 * server, which is not reachable here, so the screen closes at once.
 */
public class RobotCommentTagsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
