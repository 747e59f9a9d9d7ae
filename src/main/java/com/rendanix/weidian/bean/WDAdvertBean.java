/*
 * Response holding a list of WDAdvertResult entries, exposed both as the public field and through
 * a getter and setter that read and replace the same list.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WDAdvertBean extends WDResponseBean implements Serializable {

    public ArrayList<WDAdvertResult> data;

    public ArrayList<WDAdvertResult> getData() {
        return data;
    }

    public void setData(ArrayList<WDAdvertResult> data) {
        this.data = data;
    }
}
