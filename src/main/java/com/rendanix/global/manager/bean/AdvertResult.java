package com.rendanix.global.manager.bean;

import java.io.Serializable;

/**
 * One banner of a carousel. pointType tells what a tap opens: 1 a web page (adUrl, titled adName),
 * 2 a search for searchWords; a seckill banner opens productId in activityId instead.
 */
public class AdvertResult implements Serializable {
    public String image;
    public String adName;
    public String adUrl;
    public String pointType;
    public String searchWords;
    public String productId;
    public String activityId;
    public boolean secKill;
    public boolean isNav;
    public String bpmAdId;
    public String shopId;
    public int physicalShop;
    public String catId;
    public String subcatId;
    public String brandId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isNav() {
        return isNav;
    }
}
