/*
 * Fixed build values held as compile-time constants, so code that reads them gets the values
 * inlined and must be recompiled when they change.
 */
package com.rendanix.global;

/**
 * BuildConfig值
 */
public final class BuildInfo {

    /**
     * 正式版本做统一开关
     */
    public static final boolean DEBUG = false;


    public static final String APPLICATION_ID = "com.rendanix.global";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 208;
    public static final String VERSION_NAME = "4.1.9";

    /**
     * 正式包接口 t2 选择为false
     * 测试包接口选择为true
     */
    public static final boolean ENABLE_LOG = false;

    public static final boolean IS_TEST_BUILD = true;
    /**
     * Written out by hand as base_ plus VERSION_NAME, so it has to be edited together with
     * VERSION_NAME.
     */
    public static final String BASE_VERSION_NAME = "base_4.1.9";

    public static final String CHANNEL = "bbg";
    public static final String FILE_PROVIDER_AUTHORITY = "com.rendanix.global.fileprovider";



}
