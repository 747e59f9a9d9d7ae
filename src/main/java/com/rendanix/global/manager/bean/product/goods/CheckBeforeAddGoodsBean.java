/*
 * Response bean whose data holds one flag, addFlag, read from the JSON key of the same name; when
 * the key is absent it stays false.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckBeforeAddGoodsBean extends ResponseBean implements Serializable{

    @SerializedName("data")
    public Data data;

    public class Data{
        @SerializedName("addFlag")
        public boolean addFlag;
    }
}
