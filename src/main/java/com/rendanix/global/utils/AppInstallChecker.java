/*
 * Checks whether three apps are installed by asking the package manager for each one's package
 * info. A lookup that throws NameNotFoundException means the package is absent. Every public
 * method passes its package name to isInstalled.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the share and sign-in apps (WeChat, QQ, Weibo) are installed.
 */
public final class AppInstallChecker {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WEIBO = "com.sina.weibo";

    private AppInstallChecker() {
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details, because only whether the lookup succeeds matters
            // and the result is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, WECHAT);
    }

    /**
     * Checks the same package as isWeChatInstalled, so both always agree.
     */
    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, WECHAT);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, WEIBO);
    }

    /**
     * Checks the same package as isWeiboInstalled.
     */
    public static boolean isSinaInstalled(Context context) {
        return isInstalled(context, WEIBO);
    }
}
