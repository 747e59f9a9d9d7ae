/*
 * Gives other names to three AppConstants directories (avatars, the image cache and posters); the
 * values are the same strings.
 */
package com.rendanix.global.app;

/**
 * 头像、拍照与海报图片的保存目录
 */
public final class AppPaths {

    public static final String IMAGE_DIR = AppConstants.AVATAR_DIR;
    public static final String PHOTO_DIR = AppConstants.IMAGE_CACHE_DIR;
    public static final String imageDir = AppConstants.POSTER_DIR;

    private AppPaths() {
    }
}
