package com.rendanix.global;

/**
 * 权限常量
 *
 */

public final class PermissionConstants {

    /**
     * JPush推送权限
     */
    public static final class JPushPermission {

        /**
         * The value is "com.rendanix.global.permission.JPUSH_MESSAGE", built from APPLICATION_ID.
         */
        public static final String JPUSH_MESSAGE_PERMISSION = BuildInfo.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
