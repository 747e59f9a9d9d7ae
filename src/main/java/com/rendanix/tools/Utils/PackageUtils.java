/*
 * Reads version metadata from an APK file on disk through the PackageManager without installing
 * it. The two methods differ in how they handle an archive that cannot be parsed.
 */
package com.rendanix.tools.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 包相关工具
 *
 */
public final class PackageUtils {
    /**
     * 根据文件路径获取其关联的包信息(来源manifest)
     */
    public static String getArchiveVersionName(Context ctx, String filePath) {
        // No exception is caught here, so a file that getPackageArchiveInfo cannot parse returns
        // null and surfaces as a NullPointerException.
        String versionName = ctx.getPackageManager()
                .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES).versionName;
        return versionName;
    }

    /**
     * 根据文件路径获取其版本号，获取失败返回-1
     */
    public static int getArchiveVersionCode(Context ctx, String filePath) {
        int versionCode;
        try {
            // Any failure, including a null package info for an unreadable file, is turned into
            // -1.
            versionCode = ctx.getPackageManager()
                    .getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES).versionCode;
        } catch (Exception e) {
            return -1;
        }
        return versionCode;
    }
}
