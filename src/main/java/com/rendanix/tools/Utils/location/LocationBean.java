/*
 * Plain holder filled by LocationManager.deliver; the address fields start as empty strings and
 * LocationManager only writes non-null values into them.
 */
package com.rendanix.tools.Utils.location;

/**
 * 一次定位的结果：经纬度与解析出的省、市、区、街道（解析不到时为空串）
 */
public class LocationBean {
    public double latitude;
    public double longitude;
    public String province = "";
    public String locationCity = "";
    public String district = "";
    public String street = "";
}
