package com.rendanix.global.manager.bean.offline;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class OfflineStoreDistanceBean extends ResponseBean{
    public List<Data> data;

    /**
     * Each entry pairs a shopId with distance and excludeFlag, the same three fields that
     * ShopGroupBean carries.
     */
    public class Data{

        public int shopId;
        public boolean excludeFlag;
        public float distance;

    }
}
