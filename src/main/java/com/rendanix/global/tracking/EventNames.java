/*
 * Holds the texts used as tracking event, page and source names, grouped by home navigation,
 * payment, pages and sources, and clicks and actions. Every field is public static and not final,
 * so any code can reassign one and every later reader sees the new text. Several names share one
 * text, so events reported under either name carry the same value and cannot be told apart by it.
 */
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
    
    /**
     * Payment texts are split by stage, so deposit and balance payments report separately from the
     * payment success page.
     */
    public static String PAYMENT_SUCCESS_PAGE = "付款成功_页面";
    public static String PRIVACY_POLICY_CONFIRM = "用户隐私政策确认";
    /**
     * Unlike its neighbours, this text is plain ASCII.
     */
    public static String AD_CLICK = "ad_click";
    public static String MY_ORDER_CLICK = "我的订单点击";
    public static String PAYMENT_SUCCESS_DEPOSIT = "付款成功_定金";
    public static String PAYMENT_SUCCESS_BALANCE = "付款成功_尾款";

    // 页面与来源
    public static String LOADING_PAGE_SHOW = "启动页_展示";
    public static String PRIVACY_POLICY_SHOW = "用户隐私政策展示";
    public static String PAGE_VIEW = "页面浏览";
    public static String PAGE_ENTER = "进入页面";
    public static String PAGE_HOME = "首页";
    public static String PAGE_MARKETING = "营销活动页";
    /**
     * Same text as PAGE_MARKETING.
     */
    public static String MARKETING_SOURCE = "营销活动页";
    public static String PAGE_SEARCH_LIST = "搜索列表页";
    public static String PAGE_CATEGORY_LIST = "分类列表页";
    public static String CATEGORY_PAGE = "分类页";
    public static String CART_PAGE = "购物车页";
    public static String SHOP_HOME = "店铺首页";
    public static String SHOP_DECORATE_HOME = "店铺装修首页";
    public static String SHOP_GOODS = "店铺商品列表";
    /**
     * Same text as SHOP_GOODS.
     */
    public static String SOURCE_SHOP_GOODS = "店铺商品列表";
    public static String SHOP_EVENT_VALUE = "店铺详情";
    public static String PRODUCT_SOURCE = "订单详情";
    public static String DETAIL_SOURCE = "商品详情推荐";
    /**
     * Same text as DETAIL_SOURCE.
     */
    public static String DETAIL_FROM_RECOMMEND = "商品详情推荐";
    public static String FLOOR_PREFIX = "首页楼层";
    public static String VAL_C_ID = "H5页面";
    // 点击与行为
    public static String TAB_CLICK = "底部导航点击";
    public static String TAB_VIEW = "首页导航曝光";
    public static String TAB_CHANGE = "首页导航切换";
    /**
     * HOME_TAB_SHOW and HOME_TAB_CLICK repeat the texts of TAB_VIEW and TAB_CHANGE.
     */
    public static String HOME_TAB_SHOW = "首页导航曝光";
    public static String HOME_TAB_CLICK = "首页导航切换";
    public static String HOME_FLOOR_CLICK = "首页楼层点击";
    /**
     * Same text as HOME_FLOOR_CLICK.
     */
    public static String ITEM_CLICK = "首页楼层点击";
    public static String MENU_CLICK = "首页菜单点击";
    /**
     * navItemClick and bannerClick repeat the texts of MENU_CLICK and BANNER_CLICK under
     * camel-case names.
     */
    public static String navItemClick = "首页菜单点击";
    public static String BANNER_CLICK = "轮播图点击";
    public static String bannerClick = "轮播图点击";
    public static String CATEGORY_CLICK = "分类点击";
    /**
     * Same text as CATEGORY_CLICK.
     */
    public static String EVENT_CATEGORY_CLICK = "分类点击";
    public static String EVENT_CATEGORY_BANNER = "分类广告";
    public static String PRODUCT_CLICK = "商品点击";
    public static String PRODUCT_DETAIL = "商品详情浏览";
    public static String BUY_NOW = "立即购买点击";
    /**
     * Same text as BUY_NOW.
     */
    public static String buyNowClick = "立即购买点击";
    public static String ADD_TO_CART = "加入购物车";
    /**
     * Same text as ADD_TO_CART.
     */
    public static String EVENT_ADD_TO_CART = "加入购物车";
    public static String CART_SETTLE = "购物车结算";
    /**
     * Store cart settlement and store order submission have their own texts, distinct from the
     * online ones.
     */
    public static String OFFLINE_CART_SETTLE = "门店购物车结算";
    public static String ORDER_SUBMIT = "提交订单";
    public static String ORDER_SUBMITTED = "门店提交订单";
    public static String PAY_SUBMIT = "提交支付";
    public static String HOT_WORDS_CHANGE = "热搜词换一批";
    public static String HOT_WORD_CLICK = "热搜词点击";
    public static String EVENT_SEARCH_RESULT = "搜索结果";
    public static String EVENT_SEARCH_ITEM_CLICK = "搜索结果点击";
    public static String SHOP_DETAIL_EVENT = "店铺详情浏览";
    public static String PERSONAL_CENTER_CLICK = "个人中心点击";
    public static String LOGIN_SUCCESS = "登录成功";
}
