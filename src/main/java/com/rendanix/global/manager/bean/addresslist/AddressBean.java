/*
 * Serializable address record read from JSON keys, which also carries fields with no
 * SerializedName: isCheck, areaSplit and recordLastModify. copy builds a fresh bean from seven of
 * the fields. The static isSame compares six fields of two beans and returns false as soon as one
 * differs. Neither method reads idCard, realName, selfId or selectSelf.
 */
package com.rendanix.global.manager.bean.addresslist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class AddressBean implements Serializable {

    @SerializedName("addr")
    public String addr;

    /**
     * Boxed, so null when absent; isSame does not compare it.
     */
    @SerializedName("addrId")
    public Integer addrId;

    @SerializedName("areaInfo")
    public String areaInfo;

    @SerializedName("defAddr")
    public boolean defAddr;// true 默认地址  ,false不是默认地址

    @SerializedName("memberId")
    public long memberId;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("name")
    public String name;

    public long recordLastModify;

    /**
     * 身份证号
     */
    @SerializedName("idCard")
    public String idCard;

    /**
     * 真实身份证姓名
     */
    @SerializedName("realName")
    public String realName;

    public boolean isCheck;

    /**
     * Always allocated with four slots, each null until filled; copy does not carry it over.
     */
    public String[] areaSplit = new String[4];//地址分割数组 0：国家，1：省，2：市，3：区

    /**
     * 门店自提信息用于存放选择门店自提地址的门店id
     */
    @SerializedName("selfId")
    public String selfId;

    /**
     * true：表示门店自提 false：表示快递
     */
    @SerializedName("selectSelf")
    public boolean selectSelf;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }


    /**
     * Reads only the argument, never this. A null argument yields a bean with default values.
     * idCard, realName, selfId, selectSelf, areaSplit, isCheck and recordLastModify are not
     * copied, so the result differs from the source in those.
     */
    public AddressBean copy(AddressBean addressBean) {
        AddressBean copyBean = new AddressBean();
        if (addressBean != null) {
            copyBean.areaInfo = addressBean.areaInfo;
            copyBean.addr = addressBean.addr;
            copyBean.addrId = addressBean.addrId;
            copyBean.mobile = addressBean.mobile;
            copyBean.name = addressBean.name;
            copyBean.memberId = addressBean.memberId;
            copyBean.defAddr = addressBean.defAddr;
        }
        return copyBean;
    }


    /**
     * 比较两个对象的数据是否相同
     */
    public static boolean isSame(AddressBean addressBean, AddressBean copyBean) {
        // A null on either side returns false. Later it calls equals on copyBean's name, mobile,
        // addr and areaInfo, so those four must be non-null in copyBean. Two beans that differ
        // only in addrId count as the same.
        if (addressBean == null) {
            return false;
        }

        if (copyBean == null) {
            return false;
        }

        // The primitive fields are checked before any string comparison.
        if (addressBean.defAddr != copyBean.defAddr) {
            return false;
        }

        if (addressBean.memberId != copyBean.memberId) {
            return false;
        }

        if (!copyBean.name.equals(addressBean.name)) {
            return false;
        }

        if (!copyBean.mobile.equals(addressBean.mobile)) {
            return false;
        }

        if (!copyBean.addr.equals(addressBean.addr)) {
            return false;
        }

        if (!copyBean.areaInfo.equals(addressBean.areaInfo)) {
            return false;
        }
        // Reached only when defAddr, memberId, name, mobile, addr and areaInfo all match.
        return true;
    }
}
