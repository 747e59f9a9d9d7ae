/*
 * Plain holder for one tag's attributes; every field, including rates, limits and the expiry time,
 * is kept as a string.
 */
package com.rendanix.global.manager.bean.usercenter;

public class TagsBean {
    public String id;
    public String name;
    public String discountRate;
    public String remind;
    public String type;
    public String dayBuyLimit;
    public String couponTypeId;
    public String shopId;
    public String expireTime;
}
