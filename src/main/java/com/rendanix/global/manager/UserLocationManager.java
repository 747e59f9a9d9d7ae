/*
 * Passes each call to LocationManager2 and keeps no state of its own, so it reads and writes the
 * same latitude, longitude and city as LocationManager2 and LocationCache.
 */
package com.rendanix.global.manager;

/**
 * The user's position under the name some list screens use; it is LocationManager2's.
 */
public final class UserLocationManager {

    private static final UserLocationManager INSTANCE = new UserLocationManager();

    private UserLocationManager() {
    }

    public static UserLocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Uses LocationManager2.isLocated, which reads the same ready flag as the hasLocation that
     * LocationCache calls, so both answer alike.
     */
    public boolean isLocated() {
        return LocationManager2.getInstance().isLocated();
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
}
