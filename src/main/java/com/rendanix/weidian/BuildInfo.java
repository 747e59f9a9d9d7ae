/*
 * Compile-time constants for this release build: debug off, version 4.1.9 with code 208, and the
 * application, companion app and file provider identifiers, all inlined wherever they are used.
 */
package com.rendanix.weidian;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.rendanix.weidian";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 208;
    public static final String VERSION_NAME = "4.1.9";
    public static final String APP_NAME = "weidian";
    public static final String FILE_PROVIDER_AUTHORITY = "com.rendanix.global.fileprovider";
    public static final String COMPANION_APP_ID = "com.rendanix.global";
}
