/*
 * Response listing bag products as Data entries, each with image, spec text, ids, price, barcode,
 * status, store and a quantity.
 */
package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

public class OfflinePlasticBagBean extends ResponseBean{

    public List<Data> data;

    public class Data implements Serializable {

        public String imgUrl;
        public String specText;
        public long goodsId;
        public String productName;
        public long price;
        /**
         * Starts at 0, while OfflineProductBean.Data starts its quantity at 1.
         */
        public int quantity = 0;
        public String barcode;
        public long productId;
        public int status;
        public int store;
    }
}
