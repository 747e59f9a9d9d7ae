package cn.zenbedex.android.core.config;

import cn.zenbedex.android.shell.settings.Constants;

public class Config {
    public static int connectTimeout = 3000;

    public static boolean loggingEnabled = true;
    public static boolean debugEnabled = false;
    public static boolean retryEnabled = true;

    public static boolean proxyEnabled = false;

    public static boolean sslVerifyDisabled = false;    //ssl
    public static boolean hostnameVerifyDisabled = false; //hostname

    public static int maxRetries = Integer.MAX_VALUE;
    public static String envType = Constants.DEFAULT_ENV_TYPE;
    public static String doubleUrl = Constants.DEFAULT_DOUBLE_URL;
    public static String proxyUrl = Constants.DEFAULT_PROXY_URL;
    public static String customUrl = Constants.DEFAULT_CUSTOM_URL;
    public static String partnerCode = Constants.DEFAULT_PARTNER_CODE;
    public static String domain = Constants.DEFAULT_DOMAIN;
    public static String appName = Constants.DEFAULT_APPNAME;
}
