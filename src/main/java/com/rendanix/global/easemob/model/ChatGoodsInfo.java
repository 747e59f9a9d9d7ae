/*
 * Mutable holder for the goods or order details that ChatLauncher turns into an order card and
 * hands to the login checker; every field is a String with a plain getter and setter.
 */
package com.rendanix.global.easemob.model;

public class ChatGoodsInfo {
    // 标题
    private String title;
    // 商品/订单 ID
    private String orderId;
    private String shopId;
    // 描述
    private String description;
    // 商品价格
    private String price;
    // 商品返回页 Url
    private String itemUrl;
    // 商品图片 Url
    private String imageUrl;
    //商品订单标题
    private String orderTitle;
    /**
     * The parameter order differs from the field order and all eight are Strings, so swapped
     * arguments compile without error; callers must follow this signature.
     */
    public ChatGoodsInfo(String title, String itemUrl, String imageUrl, String orderId, String shopId, String description, String price, String orderTitle) {
        this.title = title;
        this.itemUrl = itemUrl;
        this.imageUrl = imageUrl;
        this.orderId = orderId;
        this.shopId = shopId;
        this.description = description;
        this.price = price;
        this.orderTitle = orderTitle;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    /**
     * ChatLauncher's order detail and after-sale openers overwrite this with a config URL followed
     * by the order id.
     */
    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The order id is a String, appended directly to URL prefixes and passed on to the login
     * checker.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }
}
