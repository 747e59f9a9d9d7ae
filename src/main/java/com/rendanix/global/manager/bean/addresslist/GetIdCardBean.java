/*
 * Gson model of a response with a user's ID card data: the card number in two fields, idCard and
 * privateIdCard, and the front and back images, each given as three strings: the image field, a
 * URL and an HD URL.
 */
package com.rendanix.global.manager.bean.addresslist;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * ClassName: GetIdCardBean

 * Description: 身份证信息

 */

public class GetIdCardBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public Data data;

    /**
     * Serializable so the nested data is written along with the outer bean under Java
     * serialization.
     */
    public class Data implements Serializable {

        @SerializedName("frontImg")
        public String frontImg;

        @SerializedName("frontImgUrl")
        public String frontImgUrl;

        @SerializedName("frontImgUrlHD")
        public String frontImgUrlHD;

        @SerializedName("idCard")
        public String idCard;

        @SerializedName("privateIdCard")
        public String privateIdCard;

        @SerializedName("reverseImg")
        public String reverseImg;

        @SerializedName("reverseImgUrl")
        public String reverseImgUrl;

        @SerializedName("reverseImgUrlHD")
        public String reverseImgUrlHD;
    }
}
