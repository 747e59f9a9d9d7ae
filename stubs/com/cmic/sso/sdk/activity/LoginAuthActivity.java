package com.cmic.sso.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for China Mobile's SSO SDK (bundled with Shanyan one-key login), written for this
 * project: the SDK is not served by any registry. The carrier's login page; one-key login is not
 * available here, so it is never opened.
 */
public class LoginAuthActivity extends Activity {
}
