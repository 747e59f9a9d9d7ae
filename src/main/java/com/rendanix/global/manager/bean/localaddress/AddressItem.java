/*
 * Holds one delivery address: the regular recipient fields, the pickup-point fields prefixed self,
 * and three UI flags. copyData turns the recipient into the pickup point by overwriting three
 * fields.
 */
package com.rendanix.global.manager.bean.localaddress;

import java.io.Serializable;

/**
 * @desc 收货地址详细内容实体类
 */
public class AddressItem implements Serializable {
    public String areaInfo;

    public String addr;
    public String address;
    public String addrId;
    public String mobile;
    public String area;

    public boolean defAddr;
    public String zip;
    public String tel;

    public String day;
    public String time;
    public String firstname;
    public String lastname;
    public String selfAreaPath;

    public String collUid;
    public String collName;
    public String memberId;
    public String areaName;

    public String name;

    public String contactPhone;

    public String selfId;
    public String selfName;
    public String selfContactPhone;
    public String selfAddr;
    public String selfHeadName;

    /**
     * 是否使用“自提”,默认false
     */
    public boolean selectSelf;
    /**
     * 是否添加“全境配送”
     */
    public boolean needEdit;
    /**
     * 是否选中地址
     */
    public boolean selected;

    /**
     * 将 收货人地址 设置成自提地址
     */
    public void copyData() {
        // Copies selfId to collUid, selfName to collName and selfContactPhone to contactPhone. The
        // earlier values are lost, and null pickup fields produce null recipient fields. Address,
        // mobile and the other fields are left unchanged.
        this.collUid = this.selfId;
        this.collName = this.selfName;
        this.contactPhone = this.selfContactPhone;
    }
}
