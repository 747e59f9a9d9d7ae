/*
 * Response carrying one product record: name, image, barcode and ids, price and unCrossedPrice as
 * longs, limit and stock, status and selfOperated codes, a canJoinCart flag and a quantity that
 * starts at 1.
 */
package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class OfflineProductBean extends ResponseBean{
    public Data data;

    public class Data implements Serializable {

        public String productName;
        public int limit;
        public int stock;
        public long price;
        public long goodsId;
        public String productImageUrl;
        public String barcode;
        public int quantity = 1;
        public boolean canJoinCart;
        public int status;
        public long unCrossedPrice;
        public int selfOperated;

        public long productId;
    }
}
