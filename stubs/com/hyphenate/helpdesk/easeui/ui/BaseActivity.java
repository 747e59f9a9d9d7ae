package com.hyphenate.helpdesk.easeui.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The base of the chat screens.
 */
public class BaseActivity extends FragmentActivity {
}
