/*
 * Region node that is both a response and a tree element. children holds nested WDCitys, level
 * tells province, city or district, and parentId points at the parent node. sortLetters is
 * reachable only through its getter and setter.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市id 接口
 */
public class WDCitys extends WDResponseBean implements Serializable {

    public String id;
    /**
     * -1 lies outside the 0 to 2 range, so a node created in code shows that no level has been set
     * yet.
     */
    public int level = -1;//地区级别（ 0 代表省； 1 代表市； 2 代表区县）
    public String name;//地区名字

    public String address;
    public ArrayList<WDCitys> children;//树型地区列表需要的值

    public String parentId;
    public int index;

    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ArrayList<WDCitys> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<WDCitys> children) {
        this.children = children;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }


    /**
     * Returns the inherited code field, not id; the region's own id comes from getAreaId.
     */
    public String getId() {
        return code;
    }

    public String getAreaId(){
        return this.id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
