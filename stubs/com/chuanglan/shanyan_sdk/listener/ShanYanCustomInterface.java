package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Shanyan one-key login, written for this project: the SDK is not served by any
 * registry, and one-key login needs the carrier's service, which is not reachable here.
 * Hears a click on a view added to the login page.
 */
public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
