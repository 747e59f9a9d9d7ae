package com.rendanix.weidian.bean;

import java.io.Serializable;

/**
 * One banner picture of the goods detail: its name and image url.
 */
public class WDAdvertResult implements Serializable {

    public String adName;
    public String image;

    public String getImage() {
        return image;
    }
}
