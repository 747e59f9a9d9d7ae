/*
 * Plain holder for a shop's name and coordinates, optionally with its id, product ids and address
 * strings, filled through one of three constructors. It has no JSON annotations and no parent
 * type.
 */
package com.rendanix.global.manager.bean.offline;

import java.io.Serializable;
import java.util.List;

public class StoreDistanceBean implements Serializable {

    public int mShopId;
    public String shopName;
    public double longitude;
    public double latitude;
    public List<Long> mProductIdList;
    public List<String> mAddressMap;


    public StoreDistanceBean() {
    }

    /**
     * Leaves mShopId at 0 and both lists null.
     */
    public StoreDistanceBean(String shopName, double longitude, double latitude) {
        this.shopName = shopName;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Keeps the given list references as passed, so later changes the caller makes to them show
     * through here.
     */
    public StoreDistanceBean(int shopId,String shopName, double longitude, double latitude,List<Long> productIdList,List<String > addressMap) {
        this.mShopId =shopId;
        this.shopName = shopName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.mProductIdList =productIdList;
        this.mAddressMap =addressMap;
    }

}
