/*
 * ResponseBean carrying a list of stores. Each store has sign image, address, coordinates,
 * distance in two string forms, and goods grouped for display.
 */
package com.rendanix.global.manager.bean.product.shop;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

import java.util.List;

public class OfflineStoreListBean extends ResponseBean {

    public List<Data> data;

    public class Data {
        public String shopSignUrl;
        public String distance;
        public String distanceKm;
        public boolean hasPhysicalShop;
        public String completeAddress;
        public double physicalShopLatitude;
        public double physicalShopLongitude;
        public String shopName;
        public int shopId;
        /**
         * Nested lists: each inner list is one group of GoodsListBean.GoodsBean items.
         */
        public List<List<GoodsListBean.GoodsBean>> goodsGroup;
    }


}
