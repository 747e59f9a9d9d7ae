package com.rendanix.global.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One area of the local area database: province, city, district or street, with its children
 * when they were loaded.
 */
public class Citys implements Serializable {
    public String code;
    public String name;
    public int level;
    /**
     * Position in the list it was loaded into.
     */
    public int index;
    public ArrayList<Citys> children;

    public String getName() {
        return name;
    }

    public String getId() {
        return code;
    }
}
