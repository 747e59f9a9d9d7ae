/*
 * Names the string keys used to post and match in-app notifications: payment and login results,
 * cart, order, tab switches, home refresh, red packets and similar events. Each key is an
 * implicitly public static final constant. Its value is NOTIFY_ followed by the key name, with
 * GET_CART_EMPTY's suffix in lower case, so no two keys share a value. Senders and receivers match
 * on the exact string.
 */
package com.rendanix.global.app;

/**
 * 发出通知的KEY
 */
public interface NotifyKeys {
    /**
     * Matched only by equal strings, so a sender and a receiver must use the same constant.
     */
    String WXPAY_RESP = "NOTIFY_WXPAY_RESP";
    String THIRD_LOGIN = "NOTIFY_THIRD_LOGIN";
    String WEIBO = "NOTIFY_WEIBO";
    String QQ = "NOTIFY_QQ";
    String WEIXIN = "NOTIFY_WEIXIN";
    String ALIPAY = "NOTIFY_ALIPAY";
    String SWITCH_VIEWPAGER = "NOTIFY_SWITCH_VIEWPAGER";
    String WXPAY_CANCEL_RESP = "NOTIFY_WXPAY_CANCEL_RESP";
    String PRODUCT_DETAIL_PRAISE_LOGIN_SUCC = "NOTIFY_PRODUCT_DETAIL_PRAISE_LOGIN_SUCC";
    String SECKILL_PRODUCT_DETAIL_LOGIN_SUCC = "NOTIFY_SECKILL_PRODUCT_DETAIL_LOGIN_SUCC";
    String LOGIN_SUCC = "NOTIFY_LOGIN_SUCC";
    String GO_TO_CART = "NOTIFY_GO_TO_CART";
    String GET_CART = "NOTIFY_GET_CART";//获取购物车
    /**
     * The value ends in lower-case empty, so anything matching by literal text must use that exact
     * spelling.
     */
    String GET_CART_EMPTY = "NOTIFY_GET_CART_empty";
    String REFRESH_ORDER = "NOTIFY_REFRESH_ORDER";

    String LOGIN_FAIL = "NOTIFY_LOGIN_FAIL";//登录失败
    String USER_CENTER = "NOTIFY_USER_CENTER";//个人中心
    String MAIN_TAB = "NOTIFY_MAIN_TAB";

    String HOT_FIT = "NOTIFY_HOT_FIT";//热更新
    String MAIN_AD = "NOTIFY_MAIN_AD";//广告弹窗
    String QUIT_APP = "NOTIFY_QUIT_APP";//退出app
    String CART_COUPON_DIALOG = "NOTIFY_CART_COUPON_DIALOG";//购物车领劵弹窗
    String FINISH_ADVANCE = "NOTIFY_FINISH_ADVANCE";//关闭提前购
    String COMMUNITY_TAB = "NOTIFY_COMMUNITY_TAB";//社区tab
    String NOTE_TAB = "NOTIFY_NOTE_TAB";//笔记tab
    String COMMUNITY_HOME = "NOTIFY_COMMUNITY_HOME";//社区首页
    String GET_VOUCHERS = "NOTIFY_GET_VOUCHERS";//领劵
    String SUBMIT_ORDER = "NOTIFY_SUBMIT_ORDER";//提交订单

    String SETTLE_CUT_DELIVERY = "NOTIFY_SETTLE_CUT_DELIVERY";//结算配送方式
    String REFRESH_HOME = "NOTIFY_REFRESH_HOME";//刷新首页

    String ACTIVITY_PENDANT = "NOTIFY_ACTIVITY_PENDANT";//活动挂件
    String CHECK_HOME = "NOTIFY_CHECK_HOME";//检查首页
    String CLEAR_PACKET = "NOTIFY_CLEAR_PACKET";//清除红包
    String INIT_CART = "NOTIFY_INIT_CART";//初始化购物车
    String SHOW_DYNAMIC_DOT = "NOTIFY_SHOW_DYNAMIC_DOT";//显示动态小红点

    String DEPOSIT = "NOTIFY_DEPOSIT";
    String TODAY_TOP = "NOTIFY_TODAY_TOP";
    String LOGOUT_SUCC = "NOTIFY_LOGOUT_SUCC";

    String SET_PAY_PASSWORD = "NOTIFY_SET_PAY_PASSWORD";//设置支付密码成功
}
