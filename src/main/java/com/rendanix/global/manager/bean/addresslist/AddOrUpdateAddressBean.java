/*
 * Gson model of the response to adding or editing a delivery address, with the saved address under
 * data. Data is Serializable as well, because Java serialization of the outer bean also writes the
 * nested object.
 */
package com.rendanix.global.manager.bean.addresslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ClassName: AddOrUpdateAddressBean

 * Description: 增加或者修改地址

 */
public class AddOrUpdateAddressBean extends ResponseBean implements Serializable {
    @SerializedName("data")
    public Data data;

    public class Data implements Serializable{
        /**
         * 收货人姓名
         */
        @SerializedName("realName")
        public String realName;

        @SerializedName("name")
        public String name;

        /**
         * Parsed as an int here, while UserInfoManager keeps the member id as a long; Gson fails
         * the parse if the JSON number is outside int range.
         */
        @SerializedName("memberId")
        public int memberId;

        /**
         * 自提点地址ID
         */
        @SerializedName("selfId")
        public String selfId;

        /**
         * Also an int, so the same int-range limit applies to the address id.
         */
        @SerializedName("addrId")
        public int addrId;

        /**
         * 是否默认地址
         */
        @SerializedName("defAddr")
        public boolean defAddr;

        /**
         * 联系电话
         */
        @SerializedName("mobile")
        public String mobile;

        /**
         * 地址信息
         */
        @SerializedName("addr")
        public String addr;

        /**
         * 区域信息
         */
        @SerializedName("areaInfo")
        public String areaInfo;
        /**
         * 身份证号码
         */
        @SerializedName("idCard")
        public String idCard;

        /**
         * 是否选择自提
         */
        @SerializedName("selectSelf")
        public boolean selectSelf;
    }
}
