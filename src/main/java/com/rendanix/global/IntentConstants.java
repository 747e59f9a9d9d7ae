/*
 * Shared keys and request codes for passing data between screens through Intent extras and
 * activity results. Interface fields are implicitly public static final, so any class can use them
 * directly. Sender and receiver must use the same constant, since keys match only as exact text.
 */
package com.rendanix.global;

/**
 * Intent跳转参数变量
 *
 */
public interface IntentConstants {
    /**
     * 公用requestId,标识跳转
     */
    int REQUEST_CODE_1001 = 1001;
    /**
     * The request codes run consecutively from 1001 to 1011; a new code that reuses one of these
     * cannot be told apart in the result handler.
     */
    int REQUEST_CODE_1002 = 1002;
    int REQUEST_CODE_1003 = 1003;
    int REQUEST_CODE_1004 = 1004;
    int REQUEST_CODE_1005 = 1005;
    int REQUEST_CODE_1006 = 1006;
    int REQUEST_CODE_1007 = 1007;
    int REQUEST_CODE_1008 = 1008;
    int REQUEST_CODE_1009 = 1009;
    int REQUEST_CODE_1010 = 1010;
    int REQUEST_CODE_1011 = 1011;

    /**
     * intent没有拓展对象，可以简单携带数据
     */
    String EXTRA_DATA = "intent_data";

    /**
     * 用于标记具体的某个对象，或者其他id之类的信息
     */
    String EXTRA_INDEX = "intent_index";

    String EXTRA_COMMENT_GOODS_ID = "commentGoodsId";

    /**
     * 进入方式
     */
    String EXTRA_ENTER_METHOD = "ENTER_METHOD";

    String EXTRA_REF_PAGE = "ref_page";

    String EXTRA_SOURCE_PAGE_NAME = "extra_source_page_name";

    String LABEL_IN = "label_in";
    String TOPIC_IN = "topic_in";//专题
    String PRODUCT_IN = "product_in";//商业产品


    String JX_KEY = "jx";
    String CATCH_TIME = "catchtime";

    String JS_BRIDGE_NAME = "AndroidJavascriptBridge";

    //商品信息键
    String GOOD_ID_KEY = "good_id";
    String GOOD_TOPIC_KEY = "good_topic";
    /**
     * GOOD_ID_KEY, GOODS_ID_KEY and KEY_GOODS_ID are different strings, so an id put under one is
     * not found under another.
     */
    String GOODS_ID_KEY = "goodsId";
    String PRODUCT_ID_KEY = "productId";

    String GOODS_IMAGE_KEY = "GOODS_IMAGE";
    String GOODS_NAME_KEY = "GOODS_NAME";
    String GOODS_TITLE_KEY = "GOODS_TITLE";
    //商品Id
    String KEY_PRODUCT_ID = "key_product_id";
    //活动Id
    String KEY_ACTIVITY_ID = "key_activity_id";
    //商品Id
    String KEY_GOODS_ID = "key_goods_id";
    //扫描类型
    String KEY_SCAN_TYPE = "key_scan_type";
    String FOOTER_HISTORY_KEY = "footer_History";
    String KEY_PRODUCT_BN = "key_product_bn";

    int PAGE_SIZE = 10;

    String NET_CACHE_KEY = "NET_CACHE_KEY";

    String REPUTATION_ID_KEY = "reputation_id";

    String FRAGMENT_DATA_KEY = "fragment_data";

    String FRAGMENT_FLAG_KEY = "fragment_flag";


    /**
     * The _ALT codes equal 1001, 1006, 1007 and 1008, so a result cannot show which of the two
     * names was used.
     */
    int REQUEST_CODE_1001_ALT = 1001;
    int REQUEST_CODE_1006_ALT = 1006;
    int REQUEST_CODE_1007_ALT = 1007;
    int REQUEST_CODE_1008_ALT = 1008;
}
