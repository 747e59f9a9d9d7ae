/*
 * Order filter options. Each OrderStatusListBean pairs a label with the integer status value it
 * stands for.
 */
package com.rendanix.weidian.bean;

import java.util.List;

public class WDIndentScreenBean extends WDResponseBean {

    public DataBean data;

    public class DataBean {
        public List<OrderStatusListBean> orderStatusList;
    }

    public class OrderStatusListBean {

        public String name;
        public int value;
    }
}
