/*
 * Maps the product detail response of the reputation screens: data holds a join count string, a
 * list of join image strings and the product as a ProductInstanceBean.
 */
package com.rendanix.global.manager.bean.reputation;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailBean extends ResponseBean implements Serializable {

    private static final long serialVersionUID = 6500977941089159715L;

    @SerializedName("data")
    public ProductDetail data;

    public class ProductDetail {

        @SerializedName("joinSize")
        public String joinSize;

        /**
         * The capitalised field ProductVo is filled from the lower-case productVo key through this
         * annotation.
         */
        @SerializedName("productVo")
        public ProductInstanceBean ProductVo;

        @SerializedName("joinImages")
        public ArrayList<String> joinImages;
    }
}
