package com.rendanix.global.tracking;

import android.content.Context;

import com.rendanix.global.manager.bean.usercenter.User;

import org.json.JSONObject;

/**
 * 事件上报类
 * 用于上报用户行为事件
 */
public class EventReporter {
    private static EventReporter instance;
    private Context context;
    private static String cachedStringA = "";
    private static String cachedStringB = "";

    /**
     * 获取单例实例
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * 初始化上下文
     */
    public void initialize(Context context) {}

    /**
     * 用户登录时调用
     */
    public void onUserLogin(Context context, User userInfo) {}

    /**
     * 上报事件
     *
     * @param context 上下文
     * @param eventName 事件名称
     */
    public void onEvent(Context context, String eventName) {}

    /**
     * 上报带参数的事件
     *
     * @param context 上下文
     * @param eventName 事件名称
     * @param params 事件参数
     */
    public void onEventWithParams(Context context, String eventName, JSONObject params) {}
}
