package com.rendanix.global.manager;

import android.text.TextUtils;

/**
 * The user's last known position and city. They are kept in CheckoutAmountManager, where the
 * location screens store them (freight holds the latitude, amount the longitude, note the city),
 * so a position set through either class is read through both.
 */
public final class LocationManager2 {

    private static volatile LocationManager2 instance;

    private LocationManager2() {
    }

    public static LocationManager2 getInstance() {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    private CheckoutAmountManager store() {
        return CheckoutAmountManager.getInstance();
    }

    public double getLatitude() {
        return store().getFreight();
    }

    public void setLatitude(double latitude) {
        store().setFreight(latitude);
    }

    public double getLongitude() {
        return store().getAmount();
    }

    public void setLongitude(double longitude) {
        store().setAmount(longitude);
    }

    /**
     * "" when no city is known.
     */
    public String getCity() {
        String city = store().getNote();
        return city == null ? "" : city;
    }

    public void setCity(String city) {
        store().setNote(city);
    }

    /**
     * True once a position has been stored.
     */
    public boolean hasLocation() {
        return store().isReady();
    }

    public boolean isLocated() {
        return store().isReady();
    }

    /**
     * The text shown for the user's place: the city, or "" when not located.
     */
    public String getLocationText() {
        return hasLocation() && !TextUtils.isEmpty(getCity()) ? getCity() : "";
    }

    public String getDistanceText() {
        return getLocationText();
    }
}
