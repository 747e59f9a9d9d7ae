/*
 * Groups string constants used as keys for guidance flags, history lists, cart announcement times
 * and order search keywords; as interface fields they are implicitly public static final.
 */
package com.rendanix.global.app;

public interface PreferenceKeys {
    /*是否显示城市提示*/
    String showCityGuidanceKey = "key_is_show_city_guidance";
    /*登录错误列表*/
    String loginErrorListKey = "key_login_error_list";
    /*历史标签列表*/
    String tagHistoryListKey = "key_tag_history_list";
    /*图片裁剪新用户*/
    String photoCropNewUserKey = "key_photo_crop_new_user";
    /**
     * Flags of the same kind as the photo crop key above; every value here is a distinct string,
     * so each constant names its own entry.
     */
    String photoEditNewUserKey = "key_photo_edit_new_user";
    String videoPlayNewUserKey = "key_video_play_new_user";
    /*视频音乐列表*/
    String videoMusicListKey = "key_video_music_list";
    /*线下门店首页历史列表*/
    String historyOfflineShopHomeListKey = "key_history_offline_shop_home_list";
    /*购物车-下次展示促销公告时间 */
    String cartAnnouncementNextShowTimeKey = "key_cart_announcement_next_show_time";
    /*购物车-上次关闭促销公告时间 */
    String cartAnnouncementCloseTimeKey = "key_cart_announcement_close_time";
    /*购物车-离线购买上次关闭促销公告时间 */
    String cartAnnouncementOfflineCloseTimeKey  = "key_cart_announcement_offline_close_time";
    /*订单搜索历史关键词 */
    String orderSearchHistoryKeywordKey = "key_order_search_history_keyword";
}
