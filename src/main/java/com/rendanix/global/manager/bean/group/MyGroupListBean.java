/*
 * Pages the current user's group-buy orders: data.data holds one page of DataItem entries, and
 * data.hasNext says whether more follow.
 */
package com.rendanix.global.manager.bean.group;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class MyGroupListBean extends ResponseBean {
    public Data data;

    public class Data {
        public List<DataItem> data;
        public boolean hasNext;
    }

    /**
     * Adds order fields to the listing fields of GroupListBean.DataItem; status stays a raw int
     * with no label mapping here, and statusText arrives as text beside it.
     */
    public class DataItem {
        public String orderId;
        public int orderstatus;
        public long time;
        public String totoRealPayMoney;
        public String activityID;
        public String productId;
        public String groupId;
        public float crossPrice;
        public float uncrossPrice;
        public String goodsName;
        public String goodsDesc;
        public String goodsImage;
        public int status;
        public int groupPeople;
        public String shopId;
        public String emsDesc;
        public String statusText;
        public String ptTipTitle;
        public String ptTip;

    }
}
