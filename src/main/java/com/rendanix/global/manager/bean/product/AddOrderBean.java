/*
 * Response for adding an order: invalidItems groups invalid product entries under a shared
 * message, each entry with its id, image, quantity, status code and status text, while data holds
 * a list of long values and type an int code.
 */
package com.rendanix.global.manager.bean.product;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddOrderBean extends ResponseBean {
    public List<InvalidItems> invalidItems;
    public int type;


    ///////// 无效商品项
    public class InvalidItems implements Serializable {
        public String invalidMsg;
        public List<InvalidList> invalidList;
    }
    ///////// 无效商品明细
    public class InvalidList implements Serializable {
        public long productId;
        public String productImage;
        public int quantity;
        public int productStatus;
        public String productName;
        public String productStatusMsg;
    }

    /**
     * The JSON key "data" is mapped explicitly; here it is an array of whole numbers, each read as
     * a Long.
     */
    @SerializedName("data")
    public List<Long> data;
}
