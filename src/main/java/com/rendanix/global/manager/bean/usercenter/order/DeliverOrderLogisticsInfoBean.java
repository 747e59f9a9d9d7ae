/*
 * Reads data as a bare JSON array of InfoBean entries, kept in the order sent, each with an
 * operation label, extra info, a long timestamp and the logistics text.
 */
package com.rendanix.global.manager.bean.usercenter.order;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliverOrderLogisticsInfoBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public List<InfoBean> data;

    public class InfoBean {
        @SerializedName("orderOperate")
        public String orderOperate;//物流节点状态
        @SerializedName("info")
        public String info;
        @SerializedName("operateTime")
        public long operateTime;//物流时间
        @SerializedName("logisticsInfo")
        public String logisticsInfo;//物流信息
    }
}
