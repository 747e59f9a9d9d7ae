/*
 * One physical store record, used both inside city groups and as a single store response: address,
 * name, coordinates, shop id, city, image and distance. Each annotated field maps to a JSON key
 * spelled like the field, while shopName, excludeFlag and isLastStore carry no annotation, and
 * isLastStore starts false.
 */
package com.rendanix.global.manager.bean.offline;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopGroupBean implements Serializable {

    @SerializedName("physicalShopAddress")
    public String physicalShopAddress;
    @SerializedName("physicalShopName")
    public String physicalShopName;
    /**
     * Coordinates are doubles here, unlike the Object-typed shop coordinates in
     * OfflineStoreHomeBean.
     */
    @SerializedName("physicalShopLatitude")
    public double physicalShopLatitude;
    @SerializedName("physicalShopLongitude")
    public double physicalShopLongitude;
    @SerializedName("shopId")
    public int shopId;
    @SerializedName("completeAddress")
    public String completeAddress;
    @SerializedName("productId")
    public long productId;
    @SerializedName("city")
    public String city;
    @SerializedName("imgUrl")
    public String imgUrl;
    /**
     * distance and distanceKm are both floats read from the JSON; nothing here converts one into
     * the other.
     */
    @SerializedName("distance")
    public float distance;
    @SerializedName("distanceKm")
    public float distanceKm;
    @SerializedName("physicalShopType")
    public int physicalShopType;
    public String shopName;
    public boolean excludeFlag;
    public boolean isLastStore = false;

}
