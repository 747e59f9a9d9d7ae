package com.rendanix.global.utils.html;

/**
 * Callbacks from page script for sharing, the product overlay, channel calls and add-to-cart.
 */
public interface JSCallback {
    /**
     * js调用这个方法进行分享
     *
     * @param jsonStr 分享内容 json格式
     */
    void callback(String jsonStr);


    /**
     * 商品详情弹层
     */
    void goodsProduct(String id, boolean newUrl);

    /**
     * 商品详情弹层
     */
    void goodsProduct(String id, String url, boolean newUrl);


    /**
     * 调渠道或插件
     *
     * @param code 渠道code
     * @param url  URL
     * @param ref  返回码
     */
    void isLogin(String code, String url, String ref);


    /**
     * 加入购物车
     */
    void addToCart(String goodsCode, int disCount);

}
