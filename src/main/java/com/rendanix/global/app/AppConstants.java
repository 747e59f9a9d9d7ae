/*
 * Builds every local directory path as a string chain from the external storage root, which is
 * read once when the class loads. Each path ends in a slash, so a file name can be appended
 * directly. AppPaths and Config give other names to these values.
 */
package com.rendanix.global.app;

import android.os.Environment;

/**
 * 应用常量：服务器环境与本地存储目录
 */
public final class AppConstants {

    /**
     * 服务器环境，AppInitializer.initSdks 据此配置 NetworkConfig
     */
    public static final AppBootstrap.ServerEnvironment buildType = AppBootstrap.ServerEnvironment.RELEASE;

    /**
     * 外部存储上的应用根目录；目录常量都以 / 结尾，后接文件名即为完整路径
     */
    public static final String STORAGE_ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/rendanix/";
    /**
     * 取图片保存目录前的初值：外部缓存目录不可用时仍等于它
     */
    public static final String APP_SIGN_KEY = STORAGE_ROOT_DIR;
    /**
     * All app directories hang under MAIN_DIR; for example, IMAGE_CACHE_DIR is STORAGE_ROOT_DIR +
     * "global/cache/image/". These are only strings: nothing here creates the directories.
     */
    public static final String MAIN_DIR = STORAGE_ROOT_DIR + "global/";
    public static final String CACHE_DIR = MAIN_DIR + "cache/";
    public static final String IMAGE_CACHE_DIR = CACHE_DIR + "image/";
    public static final String THEME_CACHE_DIR = CACHE_DIR + "theme/";
    public static final String WEB_IMAGE_DIR = CACHE_DIR + "web/";
    public static final String AVATAR_DIR = MAIN_DIR + "avatar/";
    public static final String COMMENT_IMAGE_DIR = MAIN_DIR + "comment/";
    public static final String POSTER_DIR = MAIN_DIR + "poster/";
    public static final String COLLECT_DIR = MAIN_DIR + "collect/";
    public static final String NOTE_IMAGE_DIR = MAIN_DIR + "note/image/";
    public static final String NOTE_VIDEO_DIR = MAIN_DIR + "note/video/";
    public static final String NOTE_VIDEO_EDIT_DIR = MAIN_DIR + "note/edit/";
    public static final String NOTE_VIDEO_MUSIC_DIR = MAIN_DIR + "note/music/";

    private AppConstants() {
    }
}
