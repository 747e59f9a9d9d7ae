/*
 * Position calls (latitude, longitude, city, hasLocation) pass straight to LocationManager2, so a
 * position set here is read back there and through every class that shares its storage. The
 * nearest store is different: it lives only in this instance, and setStore writes it while
 * getShopGroup reads it.
 */
package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.offline.ShopGroupBean;

/**
 * The user's position (LocationManager2's) and the nearest store found for it.
 */
public final class LocationCache {

    private static final LocationCache INSTANCE = new LocationCache();

    /**
     * Held in memory only, apart from the position that LocationManager2 stores, so a new position
     * does not clear or replace the store kept here.
     */
    private ShopGroupBean shopGroup;

    private LocationCache() {
    }

    public static LocationCache getInstance() {
        return INSTANCE;
    }

    public boolean hasLocation() {
        return LocationManager2.getInstance().hasLocation();
    }

    public double getLatitude() {
        return LocationManager2.getInstance().getLatitude();
    }

    public void setLatitude(double latitude) {
        LocationManager2.getInstance().setLatitude(latitude);
    }

    public double getLongitude() {
        return LocationManager2.getInstance().getLongitude();
    }

    public void setLongitude(double longitude) {
        LocationManager2.getInstance().setLongitude(longitude);
    }

    public void setCity(String city) {
        LocationManager2.getInstance().setCity(city);
    }

    /**
     * The nearest store, null until one was found.
     */
    public ShopGroupBean getShopGroup() {
        return shopGroup;
    }

    /**
     * Replaces the kept store, null included, with no check that it belongs to the current
     * position; getShopGroup then returns exactly this value.
     */
    public void setStore(ShopGroupBean store) {
        this.shopGroup = store;
    }
}
