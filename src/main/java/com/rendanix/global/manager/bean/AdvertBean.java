/*
 * Response whose data is a list of AdvertResult entries, reachable both as a public field and
 * through a getter and setter.
 */
package com.rendanix.global.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertBean extends ResponseBean implements Serializable {

    public ArrayList<AdvertResult> data;

    /**
     * Returns the list the field holds, not a copy, so changes made through it show in the bean.
     */
    public ArrayList<AdvertResult> getData() {
        return data;
    }

    public void setData(ArrayList<AdvertResult> data) {
        this.data = data;
    }
}
