/*
 * Holds one country marker: its name, latitude and longitude, marker and screen coordinates, size,
 * index, country data and a TextView label. The coordinate and country fields are volatile, so a
 * write on one thread is visible to reads on another.
 */
package com.rendanix.global.opengl;

import android.widget.TextView;

import com.rendanix.global.manager.bean.homepage.GlobeCountryBean;

import java.io.Serializable;

public final class CountryMarker implements Serializable {
    public String name = "name";
    public float latitude = 0f;
    public float longitude = 0f;
    public volatile int markerX;
    public volatile int markerY;
    public volatile int screenX;
    public volatile int screenY;

    public volatile GlobeCountryBean.DataEntity.CountryEarthEntity.CountryEntity country;
    public int markerWidth;
    public int markerHeight;
    public int index;
    public TextView label;

    public CountryMarker() {
    }
}
