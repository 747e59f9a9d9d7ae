/*
 * Pages group-buy listings: data.data holds one page of DataItem entries, and data.hasNext tells
 * whether another page follows.
 */
package com.rendanix.global.manager.bean.group;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class GroupListBean extends ResponseBean {
    public Data data;

    public class Data {
        public List<DataItem> data;
        public boolean hasNext;
    }

    public class DataItem {
        public String activityID;
        public String productId;
        public String groupId;
        public String goodsName;
        public String goodsDesc;
        public String goodsImage;
        public int status;
        public float crossPrice;
        public float uncrossPrice;

        public int groupPeople;

        /**
         * Maps status to a fixed display label; 0 through 3 each have their own label, and any
         * other value, such as 5 or -1, falls through the switch to the status-0 label.
         */
        public String getStatusStr() {
            switch (this.status) {
                case 0:
                    return "去开团";
                case 1:
                    return "已参团";
                case 2:
                    return "已结束";
                case 3:
                    return "开团已满";
            }
            return "去开团";
        }
    }
}
