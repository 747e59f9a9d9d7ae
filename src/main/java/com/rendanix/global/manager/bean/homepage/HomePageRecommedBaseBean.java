/*
 * Plain data holder for home page recommendation rows. dataType says which of six row kinds an
 * instance is, and the ad banner, custom intent and product subclasses add their own payload.
 * Seckill countdown times, floor title flags and image size strings sit here so every row kind
 * carries them.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePageRecommedBaseBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible edits; changing it
     * makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6500977941089159715L;
    public static final int DATA_TYPE_FOR_SECKILL_PRODUCT = 0;
    public static final int DATA_TYPE_FOR_CUSTOM_INTENT = 1;
    public static final int DATA_TYPE_FOR_NORMAL_AD_BANNER = 2;
    public static final int DATA_TYPE_FOR_MAIN_AD_BANNER = 3;
    public static final int DATA_TYPE_FOR_MAIN_SINGLE_PRODUCT = 4;
    public static final int DATA_TYPE_FOR_NORMAL_SINGLE_PRODUCT = 5;

    /**
     * Expected to hold one of the DATA_TYPE_FOR constants above, 0 through 5; nothing here checks
     * it.
     */
    public int dataType;

    public long currentEndTime;

    @SerializedName("secKillUrl")
    public String secKillUrl;

    public String secKillTitle;

    @SerializedName("secKillImg")
    public String secKillImg;

    public long nextStartTime;

    /**
     * Read from the JSON key sysDate, not systemDate.
     */
    @SerializedName("sysDate")
    public long systemDate;

    public boolean isTop = false;
    public String imgWidth;
    public String imgHeight;

    public boolean isShowFloorName = false;
    public String floorName = "";
}
