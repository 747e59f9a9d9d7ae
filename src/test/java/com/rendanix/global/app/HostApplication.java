package com.rendanix.global.app;

import android.content.Context;

/**
 * The manifest's GlobalApplication as Robolectric hosts it (robolectric.properties): a device
 * gives every app a native library directory, which Fresco's SoLoader reads at start-up;
 * Robolectric leaves it empty, so this host points it at the temp directory first.
 */
public class HostApplication extends GlobalApplication {

    @Override
    protected void attachBaseContext(Context base) {
        base.getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.attachBaseContext(base);
    }
}
