/*
 * Serializable holder for a name and a description string. ListDialog displays desc and passes the
 * whole item back when a row is selected.
 */
package com.rendanix.weidian.ui.pop.model;

import java.io.Serializable;

public class ListItem implements Serializable {
    private String name;
    private String desc;

    public ListItem(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    /**
     * Leaves name and desc null until the setters are called.
     */
    public ListItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
