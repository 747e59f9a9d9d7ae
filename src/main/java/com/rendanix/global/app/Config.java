/*
 * A compile-time debug flag plus aliases of AppConstants directories; only DB_LOCATION is new, the
 * db/ folder under MAIN_DIR.
 */
package com.rendanix.global.app;

/**
 * 本地文件位置与调试开关
 */
public final class Config {

    public static final boolean DEBUG = false;

    public static final String IMAGE_CACHE_DIR = AppConstants.IMAGE_CACHE_DIR;
    public static final String AVATOR_LOCATION = AppConstants.AVATAR_DIR;
    public static final String COMMENT_IMG_LOCATION = AppConstants.COMMENT_IMAGE_DIR;
    public static final String DB_LOCATION = AppConstants.MAIN_DIR + "db/";

    private Config() {
    }
}
