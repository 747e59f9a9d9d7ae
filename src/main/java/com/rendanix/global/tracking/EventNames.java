package com.rendanix.global.tracking;

/**
 * 事件名称常量类
 * 包含所有追踪事件的名称定义
 */
public class EventNames {
    // 事件名称常量
    public static String EVENT_A = "";
    public static String EVENT_B = "";
    public static String EVENT_C = "";
    public static String EVENT_D = "";
    public static String EVENT_E = "";
    public static String EVENT_F = "";
    public static String EVENT_G = "";
    public static String EVENT_H = "";
    public static String EVENT_I = "";
    public static String EVENT_J = "";
    public static String EVENT_K = "";
    public static String EVENT_L = "";
    public static String EVENT_M = "";

    public static String eventA = "";
    public static String eventB = "";
    public static String eventC = "";
    // 首页导航相关
    public static String HOME_NAV_CLICK = "点击首页一级导航";
    public static String eventE = "";
    public static String eventF = "";
    public static String eventG = "";
    public static String eventH = "";
    public static String eventI = "";
    public static String eventJ = "";
    public static String eventK = "";
    public static String eventL = "";
    public static String eventM = "";
    public static String eventN = "";
    public static String eventO = "";
    public static String eventP = "";
    public static String eventQ = "";
    public static String eventR = "";
    public static String eventS = "";
    public static String eventT = "";
    
    public static String PAYMENT_SUCCESS_PAGE = "付款成功_页面";
    public static String PRIVACY_POLICY_CONFIRM = "用户隐私政策确认";
    public static String AD_CLICK = "ad_click";
    public static String MY_ORDER_CLICK = "我的订单点击";
    public static String PAYMENT_SUCCESS_DEPOSIT = "付款成功_定金";
    public static String PAYMENT_SUCCESS_BALANCE = "付款成功_尾款";
}
