/*
 * Collects the string keys that name configuration entries; as interface fields they are
 * implicitly public static final constants. The key is each field's string value, not its name,
 * and the values mix camelCase, capitalised, upper-case and underscore forms, so each must be used
 * exactly as written.
 */
package com.rendanix.global.app;

public interface ConfigKeys {

    String APP_THEME_CONFIG = "appThemeConfig";
    String LAUNCH_THEME = "launchTheme";//首页皮肤主题
    /**
     * The value keeps the spelling Recevie, so any lookup must use that exact text rather than a
     * corrected one.
     */
    String INVITE_FRIEND_FREE_RECEVIE_URL = "inviteFriendFreeRecevieUrl";
    String SERVICE_NOTICE = "serviceNotice";//客服公告
    String REFUND_TAX = "refundTax";//退税
    String DELIVERY_DISTANCE = "deliveryDistance";//门店物流里程

    String AMG_HOME_TOP_MENU_AB_TEST_TYPE = "amgHomeTopMenuABTestType";//首页顶部菜单
    String AB_RESET_CONFIG = "ABResetConfig";
    String IS_SHOW_WEATHER_NOTICE = "isShowWeatherNotice";
    String WEATHER_NOTICE = "weatherNotice";

    String OFFLINE_STORE_LIST_VIDEO_URL="offlineStoreListVideoUrl";//视频url
    String OFFLINE_STORE_LIST_VIDEO_PRIME_IMAGE_URL="offlineStoreListVideoPrimeImageUrl";//视频首帧图片


    String VERSION_UPDATE_TIP_NUMBER = "versionUpdateTipNumber";//升级弹窗次数

    String COUPON_CENTER_URL = "couponCenterUrl";
    String REMIND_DELIVERY = "remindDelivery";//提醒送货
    String AMG_REGISTER_ENTER_SWITCH = "amgRegisterEnterSwitch";
    String NOTE_PUBLISH_SWITCH = "notePublishSwitch";
    String IS_CLOSE_PRIVACY_CONFIG = "isClosePrivacyConfig";
    String SHARE_RECOMMEND_TEXT = "shareRecommendText";
    /**
     * From here several keys, such as URL_FINDPWD, use the field name itself as the value, unlike
     * the camelCase keys above.
     */
    String URL_FINDPWD = "URL_FINDPWD";
    String URL_REGISTER_PROTOCOL = "URL_REGISTER_PROTOCOL";
    String URL_CONTACT_ZHICHI = "URL_CONTACT_ZHICHI";
    String URL_TELECOM_FLOW = "URL_TELECOM_FLOW";

    String SEARCH_DIALOG_TXT = "SEARCH_DIALOG_TXT";
    String ADDRESS_VERSION = "addressVersion";
    String STABLE_ENTRY_SWITCH = "STABLE_ENTRY_SWITCH";

    //UPDATE_APP_VERSION 应用版本号
    String UPDATE_APP_VERSION = "update_app_version";
    String UPDATE_VERSION_NAME = "UPDATE_VERSION_NAME";
    //payInfo
    String YCKPAY_INFO = "yckpayInfo";
    String WXPAY_INFO = "wxpayInfo";
    String ALIPAY_INFO = "alipayInfo";
    String IS_OPEN_HOME_RECOMMEND_MODULE = "isOpenHomeRecommendModule";
    String IS_OPEN_PAY_COMPLETE_RECOMMEND_MODULE = "isOpenPayCompleteRecommendModule";
    String IS_OPEN_PAY_SHARE = "isOpenPayShare";
    String IS_OPEN_PAY_COMPLETE_REDPACK = "isOpenPayCompleteRedpack";
    String IS_OPEN_VIDEO_SHARE = "isOpenVideoShare";
    String IS_OPEN_GET_GOD_COUPONS = "isOpenGetGodCoupons";
    //    UPDATE_CONTENT 更新的内容
    String UPDATE_CONTENT = "UPDATE_CONTENT";
    //    UPDATE_URL 下载的更新地址
    String UPDATE_URL = "UPDATE_URL";
    //    UPDATE_MIN_VERSION 最小版本号
    String UPDATE_MIN_VERSION = "UPDATE_MIN_VERSION";
    /**
     * The value mixes camelCase with an underscore and so follows neither of the naming patterns
     * used elsewhere in this interface.
     */
    String IS_POP_NEW_USER_TICK = "isPopNewUser_Tick";
    String URL_NEWUSER_TICK = "URL_NEWUSER_TICK";
    String URL_NEWUSER_TICKIMAGE = "URL_NEWUSER_TICKIMAGE";
    String IS_OPEN_OLD_SHOPING_CART = "isOpenOldShopingCart";

    /**
     * Like ABResetConfig, this value starts with a capital letter, unlike the other camelCase
     * keys.
     */
    String WEI_DIAN_ENABLE = "WeiDianEnable";
    String IS_OPEN_BABY_RECORD = "isOpenBabyRecord";
    //商品详情页左侧图片
    String PRODUCT_DETAIL_ACTIVITY_LEFT_IMAGE = "productDetailActivityLeftImage";
    String SIGNIN_ENTRANCE_ICON = "signinEntranceIcon";
}
