/*
 * Pairs each app page with a route code and a dotted page path. BiManager reads every constant at
 * startup to map path to code, and appendSubPath and appendSubPaths build child paths that
 * resolvePageName can map back through their first segment. Route codes repeat across many pages,
 * and some paths repeat too, so neither field identifies a constant on its own.
 */
package com.seldevan.bi.analytics;

import android.text.TextUtils;

public enum PageRoute {
    /**
     * The first argument is the route code and the second is the page path, which is the map key;
     * HOME makes "newapp" resolve to "2.0".
     */
    HOME("2.0", "newapp"),
    CART("2.6", "cart"),
    PERSONAL_CENTER("2.13", "personalCenter"),
    /**
     * Shares the path "personalCenter" with PERSONAL_CENTER and is declared later, so it replaces
     * that entry in BiManager's map.
     */
    PERSONAL_CENTER_TO_LOGIN("4.13", "personalCenter"),
    CATEGORY("2.14", "categoryTab"),
    COMMUNITY("2.24", "community"),
    /**
     * Has the same route code as COMMUNITY; codes are not unique, so a code cannot be mapped back
     * to a single page.
     */
    VIDEO_DETAIL("2.24", "videoDetail"),
    COMMENT("2.22", "comment"),
    /**
     * Dotted paths are stored as keys of their own; an unlisted child such as "comment.other"
     * falls back to "comment".
     */
    COMMENT_DETAIL("2.22", "comment.detail"),
    COMMENT_LABLE("2.22", "comment.lable"),
    COMMENT_CONVERSATION("2.15", "comment.conversation"),
    ADDRESS("2.13", "address"),
    ADDRESS_EDIT("2.13", "address.edit"),
    LOGISTICS("2.13", "logistics"),
    CATEGORY_SUBTAB("2.14", "category"),
    NATION("2.15", "nation"),
    IDCARD("2.13", "IDcard"),
    IDCARD_EDIT("2.35", "IDcard.edit"),
    LOGIN("2.9", "login"),
    /**
     * Replaces LOGIN's entry, so "login" resolves to "4.9".
     */
    LOGIN_NEW("4.9", "login"),
    COLLECT("2.13", "collect"),
    COLLECT_SHOP("2.33", "collect.shop"),
    COLLECT_PRODUCT("2.33", "collect.product"),
    COUPON("2.20", "coupon"),
    SETTLEMENT("2.7", "settlement"),
    ExpressWay("2.56", "expressWay"),
    ORDER("2.8", "order"),
    PAY_ORDER("2.8", "payOrder"),
    PAY_MERGE("2.57", "payMerge"),
    PAY_SUCCESS("2.8", "paySuccess"),
    NEW("2.26", "new"),
    PENDING_PAYMENT("2.13", "order.pendingPayment"),
    PENDING_DELIVERY("2.13", "order.pendingDelivery"),
    PENDING_RECEIPT("2.13", "order.pendingReceipt"),
    ORDER_RECEIVED("2.13", "order.received"),
    ORDER_ALL("2.13", "order.all"),
    ORDER_DETAIL("2.13", "order.detail"),
    GOODS("2.5", "goods"),
    SECKILL_GOODS("2.5", "seckillGoods"),
    GOODS_ALL_COMMENT("2.5", "goods.allComment"),
    REGISTER("2.10", "register"),
    SEARCH("2.5", "search"),
    SEARCH_CATEGORY("2.2", "search_category"),
    SEARCH_ALL("2.2", "search_all"),
    SEARCH_BRAND("2.2", "search_brand"),
    SEARCH_SHOP("2.2", "search_shop"),
    SEARCH_COUPON("2.2", "search_coupon"),
    SEARCH_SCREEN("2.2", "screen"),
    EVALUATE("2.22", "evaluate"),
    CATEGORY_BRAND("2.17", "categoryBrand"),
    CATEGORY_EFFECT("2.17", "categoryEffect"),
    WEB("2.3", "web"),
    SHOP_DECORATE("2.37", "shopDecorate"),
    SHOP_DECORATE_HOME("2.37", "shopDecorateHome"),
    SHOP_DECORATE_ALL("2.38", "shopDecorateAll"),
    SHOP_DECORATE_NEW("2.39", "shopDecorateNew"),
    SHOP_DECORATE_DETAIL("2.40", "shopDecorateDeTail"),
    SELECT_PHYSICAL_STORE("2.43", "selectPhysicalStore"),
    PHYSICAL_STORE_DETAIL("4.60", "physicalStoreDetail"),
    QR_CODE("2.45", "qrCode"),
    SHOP_DECORATE_CATEGORY("2.41", "shopDecorateCategory"),
    MARKETING("2.36", "marketing"),
    SETTING("2.34", "setting"),
    SETTING_CUSTOM_RECOMMEND("2.34", "setting.custom_recommend"),
    SETTING_ABOUT("2.34", "setting.about"),
    DEPOSIT("2.21", "deposit"),
    COMMENT_CENTER("2.22", "commentCenter"),
    PENDING_COMENT("2.22", "commentCenter.pending_coment"),
    HAS_COMMENTED("2.22", "commentCenter.commented"),
    COMMENT_CENTER_SHARE("2.22", "commentCenter.share"),
    MESSAGE_CENTER("2.27", "messageCenter"),
    MESSAGE_CENTER_MESSAGE("2.27", "messageCenter.message"),
    MESSAGE_CENTER_TRADE("2.27", "messageCenter.trade"),
    MESSAGE_CENTER_LOGISTICS("2.27", "messageCenter.logistics"),
    MESSAGE_CENTER_COUPON("2.27", "messageCenter.coupon"),
    /**
     * Declared after WEB with the same path, so "web" resolves to "2.55", not "2.3".
     */
    INVITE_GET_COUPON("2.55", "web"),
    PUSH_COUPON("", "push_coupon"),
    REFUND("2.28", "refund"),
    SERVICE_ROBOT("2.42", "serviceRobot"),
    SERVICE_CUSTOMER("2.29", "serviceCustomer"),
    SERVICE_CUSTOMER_LOGISTICS("2.29", "serviceCustomer.logistics"),
    PAY_MANAGE("2.30", "payManage"),
    CHARGE("2.31", "charge"),
    SERVICE_HELP("2.32", "serviceHelp"),
    CAR_SEARCH("2.49", "carSearch"),
    MICRO_SHOP_HOME("2.50", "microShop.home"),
    MICRO_SHOP_STATISTICS("2.51", "microShop.statistics"),
    MICRO_SHOP_FIND("2.52", "microShop.find"),
    MICRO_SHOP_SETTING("2.53", "microShop.setting"),
    ARRIVEING_NOTICE("2.59", "noticeArrival"),
    /**
     * Overrides SELECT_PHYSICAL_STORE, so "selectPhysicalStore" resolves to "2.61".
     */
    CHANGE_OFFLINE_STORE("2.61", "selectPhysicalStore"),
    OFFLINE_STORE_SCAN("2.62", "bagScan"),
    SCAN("2.91", "scan"),
    BAR_CODE_ADD("2.92", "input"),
    OFFLINE_STORE_SCAN_ERROR("2.63", "offlineStoreScanError"),
    OFFLINE_STORE_SHOPPING_BAG("2.64", "bagDetail"),
    /**
     * Overrides SETTLEMENT, so "settlement" resolves to "2.65".
     */
    OFFLINE_STORE_SETTLEMENT("2.65", "settlement"),
    CHANGE_USER_INFO("2.66", "changeUser"),
    SCAN_AND_LOGIN_CASH_REGISTER("2.67", "scanAndLogin"),
    AUTHORIZED_LOGIN_PAGE("2.68", "scanLoginAuth"),
    OFFLINE_STORE_HOME("2.60", "offlineStoreHome"),
    DYNAMIC_MESSAGE("2.27", "message"),
    DYNAMIC_TRADE("2.27", "trade"),
    /**
     * Overrides LOGISTICS, so "logistics" resolves to "2.27".
     */
    DYNAMIC_LOGISTICS("2.27", "logistics"),
    DYNAMIC_DISCOUNTS("2.27", "discounts"),
    DISCOUNT_CODE("2.74", ""),
    /**
     * This route code keeps its trailing dot exactly as written. The three-level paths below are
     * exact keys, while any other child path resolves only through "community_picture_edit",
     * "community_text_edit" or "community_video_edit".
     */
    NOTE_PHOTO_CROP("4.24.", "community_picture_select"),
    NOTE_PHOTO_EDIT("4.24.", "community_picture_edit"),
    NOTE_PHOTO_EDIT_FILTER("4.24.", "community_picture_edit.filter"),
    NOTE_PHOTO_EDIT_TAG("4.24.", "community_picture_edit.tag"),
    NOTE_PHOTO_EDIT_TAG_SEARCH_ALL("4.24.", "community_picture_edit.tag.search_all"),
    NOTE_PHOTO_EDIT_TAG_SEARCH_ADDRESS("4.24.", "community_picture_edit.tag.search_addr"),
    NOTE_PHOTO_EDIT_TAG_SEARCH_PRODUCT("4.24.", "community_picture_edit.tag.search_goods"),
    NOTE_PHOTO_EDIT_TAG_CART("4.24.", "community_picture_edit.tag.search_cart"),
    NOTE_PHOTO_EDIT_TAG_BUY("4.24.", "community_picture_edit.tag.search_order"),
    NOTE_PHOTO_EDIT_PASTER("4.24.", "community_picture_edit.sticker"),
    NOTE_PHOTO_PUBLISH("4.24.", "community_text_edit"),
    NOTE_PHOTO_PUBLISH_TOPIC("4.24.", "community_text_edit.topic"),
    NOTE_PHOTO_PUBLISH_ADDRESS("4.24.", "community_text_edit.address"),
    NOTE_PHOTO_PUBLISH_SHARE("4.24.", "community_share"),
    NOTE_VIDEO_RECORD("4.24.", "community_video"),
    NOTE_VIDEO_PUBLISH("4.24.", "community_video_edit"),
    NOTE_VIDEO_PUBLISH_TOPIC("4.24.", "community_video_edit.topic"),
    NOTE_VIDEO_PUBLISH_PRODUCT("4.24.", "community_video_edit.search_goods"),
    NOTE_VIDEO_PUBLISH_ADDRESS("4.24.", "community_video_edit.search_addr"),
    NOTE_PLAY("4.24.", "community_video_browse"),
    NOTE_PLAY_NEXT("4.24.", "community_video_detail");
    private final String routeCode;
    /**
     * Each constant fixes its path here, and nothing in this enum reassigns it.
     */
    private String pagePath;

    private PageRoute(String routeCode, String pagePath) {
        this.routeCode = routeCode;
        this.pagePath = pagePath;
    }

    public String getPagePath() {
        return this.pagePath;
    }

    /**
     * A blank subPath returns the bare path with no trailing dot. GOODS.appendSubPath("sku") gives
     * "goods.sku", which resolvePageName maps through "goods" to "2.5".
     */
    public String appendSubPath(String subPath) {
        if (!TextUtils.isEmpty(subPath)) {
            return this.pagePath + "." + subPath;
        } else {
            return this.pagePath;
        }
    }

    /**
     * Each blank part is skipped, so no empty segment or doubled dot appears: ORDER with ("",
     * "detail") gives "order.detail", with ("a", "b") gives "order.a.b", and with both blank gives
     * "order".
     */
    public String appendSubPaths(String subPath1, String subPath2) {
        if (!TextUtils.isEmpty(subPath1)) {
            if (!TextUtils.isEmpty(subPath2)) {
                return this.pagePath + "." + subPath1 + "." + subPath2;
            } else {
                return this.pagePath + "." + subPath1;
            }
        } else if (!TextUtils.isEmpty(subPath2)) {
            return this.pagePath + "." + subPath2;
        } else {
            return this.pagePath;
        }
    }

    public String getRouteCode() {
        return this.routeCode;
    }
}
