/*
 * Points the network layer at one of five server environments by writing a base URL, service path
 * and upload path into NetworkConfig's static fields, then switches LogUtils off and starts the
 * push SDK with a custom notification layout. init runs these three steps in that order inside one
 * try block, so an exception in an earlier step skips the later ones and nothing reaches the
 * caller. A lazily created singleton holds a separate enabled flag.
 */
package com.rendanix.global.app;

import android.content.Context;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.rendanix.global.R;
import com.rendanix.library.network.NetCacheManager;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.SpUtils;

public final class AppBootstrap {


    /**
     * Stays null until the first getInstance call creates it.
     */
    private static AppBootstrap instance;
    @SuppressWarnings("all")
    private boolean enabled = true;

    public enum ServerEnvironment {
        DEVELOPMENT, TEST, RELEASE, TEST_WW, TEST_158
    }

    private AppBootstrap() {
    }

    /**
     * 设置服务器环境变量
     *
     * @param environment
     */
    @SuppressWarnings("incomplete-switch")
    static void configServer(ServerEnvironment environment) throws Exception {
        // Each case sets baseUrl, servicePath and uploadPath together, so after a call all three
        // name the same server; RELEASE is the only case that also sets the proxy flag and the
        // network cache.
        switch (environment) {
            case DEVELOPMENT:
                NetworkConfig.baseUrl = "http://10.200.51.168:9240";
                NetworkConfig.servicePath = "/legacy-global-api/service";
                NetworkConfig.uploadPath = "/legacy-global-api/upload";
                break;
            case TEST:
                NetworkConfig.baseUrl = "http://10.249.1.190:8080";
                NetworkConfig.servicePath = "/mall-global-api/service";
                NetworkConfig.uploadPath = "/mall-global-api/upload";
                break;
            case TEST_158:
                NetworkConfig.baseUrl = "http://10.200.51.158:8867";
                NetworkConfig.servicePath = "/legacy-global-api/service";
                NetworkConfig.uploadPath = "/legacy-global-api/upload";
                break;
            case TEST_WW:
                NetworkConfig.baseUrl = "http://203.0.113.6:8885";
                NetworkConfig.servicePath = "/mall-global-api/service";
                NetworkConfig.uploadPath = "/mall-global-api/upload";
                break;
            case RELEASE:
                // A JVM system property with this name overrides the release host; without it the
                // built-in default is used.
                NetworkConfig.baseUrl = System.getProperty("rendanix.baseUrl", "http://globalapi.shop.example");
                NetworkConfig.servicePath = "/mall-global-api/service";
                NetworkConfig.uploadPath = "/mall-global-api/upload";
                // The true operand leaves useProxy equal to the value stored under noProxyKey,
                // which reads as true when nothing is stored.
                NetworkConfig.useProxy = true && SpUtils.getBoolean(NetworkConfig.noProxyKey, true);
                // 是否使用网络缓存
                NetCacheManager.setCacheEnabled(SpUtils.getBoolean3("NET_CACHE_KEY", true));
                break;
            default:
                configServer(ServerEnvironment.RELEASE);
        }

    }

    /**
     * log config
     */
    private static void initLog() {
        LogUtils.setEnabled(false);
        LogUtils.setTag("mall");
    }

    private static void initJPush(Context application) {
        //极光推送
        JPushInterface.setDebugMode(false);
        // The registration ID is read right after init and handed to AppInitializer as its
        // tracking id.
        JPushInterface.init(application);
        AppInitializer.setTrackingId(JPushInterface.getRegistrationID(application));
        // The builder maps the custom layout's icon, title and message views, uses the launcher
        // image for both icons and is registered under builder id 1.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(application, R.layout.layout_push_notify, R.id.push_icon_right, R.id.push_title, R.id.push_message);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.layoutIconDrawable = R.mipmap.ic_launcher;
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    /**
     * initialize
     *
     * @param environment
     */
    public static void init(ServerEnvironment environment, Context context) {
        try {
            configServer(environment);
            initLog();
            initJPush(context);
        } catch (Exception ignore) {

        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static AppBootstrap getInstance() {
        // The unlocked check skips the lock once an instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AppBootstrap.class) {
                if (instance == null)
                    instance = new AppBootstrap();
            }
        }
        return instance;
    }
}
