/*
 * String identifiers for page modules, share targets and search tabs, all implicitly public static
 * final constants of the interface.
 */
package com.seldevan.bi.analytics;

public interface ModuleKeys {
    /**
     * Several values match PageRoute page paths exactly, such as "search_all", "coupon", "qrCode",
     * "scan" and "input". Passed to BiManager.resolvePageName, "qrCode" gives "2.45" and
     * "search_all" gives "2.2".
     */
    String MODULE_PXC_CAR_NEWS = "pxc_carNews";
    String MODULE_PXC_CAR_PRODUCTS = "pxc_carProductVOs";
    /**
     * The share-target ids are bare lowercase names with no module prefix.
     */
    String SHARE_WECHAT = "wechat";
    String SHARE_QQ = "qq";
    String SHARE_WEIBO = "weibo";
    String SHARE_ALIPAY = "alipay";
    String SHARE_FRIEND = "friend";
    String SHARE_QQZONE = "qqzone";
    String COUNTRY_TAB = "countrytab";
    String COUNTRY_BRAND = "countrybrand";
    String COMMUNITY_VIDEO_MODULE = "community_video";
    String DEFAULT_MODULE_ID = "0";
    String CART_RECOMMEND = "cart_cartRecommend";
    String PRODUCT_DETAIL_RECOMMEND = "product_detailRecommend";
    String PAY_SUCCESS_RECOMMEND = "pay_paySuccRecommend";
    String ORDER_DETAIL_RECOMMEND = "order_detailRecommend";
    String PRODUCT_BRAND_HOT = "product_brandHot";
    String PRODUCT_SIMILAR_HOT = "product_similarHot";
    String INVALID_GOODS_RECOMMEND = "invalid_goodsRecommend";
    String SEARCH_MODULE = "search";
    String SEARCH_ALL_MODULE = "search_all";
    String SEARCH_SHOP_MODULE = "search_shop";
    String SEARCH_CATEGORY_MODULE = "search_category";
    String SEARCH_COUPON_MODULE = "search_coupon";
    String COUPON_MODULE = "coupon";
    String SEARCH_BRAND_MODULE = "search_brand";
    String TAB_H5_MODULE = "tab_h5";
    String DISCOUNTS_H5_MODULE = "discounts_h5";
    String AD_MODULE = "ad";
    String SELECT_OFFLINE_STORE_MODULE = "selectOfflineStore";
    String QR_CODE_MODULE = "qrCode";
    String SCAN_MODULE = "scan";
    String INPUT_MODULE = "input";
    String PXC_SLIDES = "pxc_slids";
    String PXC_JUMP_BUTTONS = "pxc_jumpbtns";
    String PXC_NEW_CAR_PRODUCTS = "pxc_newCarProducts";
    String PXC_HOT_BRANDS = "pxc_hotBrands";
}
