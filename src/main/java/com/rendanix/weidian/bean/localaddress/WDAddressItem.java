/*
 * One address entry serving three uses: a delivery address, pickup ("self") details, and a
 * store-collection point. copyData moves the pickup fields into the collection fields that
 * WDAddressInfo.toString reads.
 */
package com.rendanix.weidian.bean.localaddress;

import java.io.Serializable;

/**
 * 地址
 */
public class WDAddressItem implements Serializable {
    public String name;
    public String firstname;
    public String lastname;
    public String memberId;
    public String addr;
    public String area;
    public String day;
    public String time;
    public boolean defAddr;
    public String zip;
    public String address;
    public String mobile;
    public String selfId;
    public String tel;
    /**
     * selected, defAddr, selectSelf and needEdit are primitives, so a new item starts with all of
     * them false.
     */
    public boolean selected;
    public String addrId;
    public boolean selectSelf;

    public boolean needEdit;//是否进入编辑状态（默认为false）
    //自提信息
    public String selfName;
    public String selfHeadName;
    public String selfContactPhone;

    //到店自提
    public String collName;
    public String collUid;
    public String selfAddr;
    public String selfAreaPath;
    public String contactPhone;
    public String areaName;
    public String areaInfo;

    /**
     * Copies selfId to collUid, selfName to collName and selfContactPhone to contactPhone,
     * overwriting any earlier values, and copies null as null. Call it after the self fields are
     * set, or the collection fields stay stale.
     */
    public void copyData(){
        collUid = selfId;
        collName = selfName;
        contactPhone = selfContactPhone;
    }

}
