package com.rendanix.global.a;

/**
 * 登陆常量
 *
 */
public final class LoginConstants {

    /**
     * 一键登录，获取手机号信息的状态
     */
    public static final String ONE_KEY_LOGIN_PHONE_INFO_STATUS = "one_key_login_get_phone_info_status";
}
