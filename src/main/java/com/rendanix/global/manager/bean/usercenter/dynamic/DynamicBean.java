/*
 * Models the message-center response: data holds one list per message kind, an unread summary and
 * a has-more flag for each list. Every list item type extends DynamicListBean, so each item also
 * carries the shared read state, display time and image key. All nested types are inner classes,
 * so each instance keeps a hidden reference to its enclosing DynamicBean, and Java serialization
 * of an item writes that enclosing object too. When a key is absent from the JSON, its field is
 * left as null, 0 or false.
 */
package com.rendanix.global.manager.bean.usercenter.dynamic;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单列表的第一个节点 滚动消息集合
 */

public class DynamicBean extends ResponseBean implements Serializable {
    /**
     * Fixes the stream identity for Java serialization, so serialized instances still read back
     * after compatible field changes; changing this number makes older serialized data unreadable.
     */
    private static final long serialVersionUID = -1576725695994835212L;

    @SerializedName("data")
    public Data data;


    //order-订单(业务消息) activity-营销公告(推送消息)  information-生活资讯（推送消息）

    // logistics物流（业务消息） all全部消息
    public class StateData implements Serializable {

        /**
         * Each category has a boolean flag and a count held as a string, so a count must be parsed
         * before any arithmetic. The same four categories appear in DynamicStatusBean.Data.
         */
        @SerializedName("activity")
        public boolean activity;

        @SerializedName("activityCount")
        public String activityCount;

        @SerializedName("information")
        public boolean information;

        @SerializedName("informationCount")
        public String informationCount;

        @SerializedName("logistics")
        public boolean logistics;

        @SerializedName("logisticsCount")
        public String logisticsCount;

        @SerializedName("order")
        public boolean order;

        @SerializedName("orderCount")
        public String orderCount;
    }


    /*二级*/
    public class DynamicActivityBean extends DynamicListBean {

        /**
         * These fields are added to the DynamicListBean base fields; together they are read from
         * one object in the activityVos array.
         */
        @SerializedName("activityImgKey")
        public String activityImgKey;

        @SerializedName("activityName")
        public String activityName;

        @SerializedName("activityType")
        public int activityType;

        @SerializedName("activityUrl")
        public String activityUrl;

        @SerializedName("redPacketContent")
        public String redPacketContent;

        @SerializedName("redPacketIconKey")
        public String redPacketIconKey;

        @SerializedName("redPacketId")
        public String redPacketId;

        //活动过期时间
        @SerializedName("redPacketTime")
        public long redPacketTime;

        //红包链接
        @SerializedName("redUrl")
        public String  redUrl;
    }

    /*业务消息-二级*/
    public class DynamicBusinessBean extends DynamicListBean {

        /**
         * Business item shape used for both the orderVos and logisticsVo lists in Data, so both
         * arrays are parsed into these same fields.
         */
        @SerializedName("applyId")
        public String applyId;

        @SerializedName("orderId")
        public String orderId;

        @SerializedName("orderState")
        public String orderState;

        @SerializedName("orderType")
        public int orderType;

        @SerializedName("shopId")
        public String shopId;

        @SerializedName("showContent")
        public String showContent;

        @SerializedName("showTitle")
        public String showTitle;

        /**
         * stateUpdateTime is a long here but a string in DynamicLogisticBean, so code reading it
         * must know which type it holds.
         */
        @SerializedName("stateUpdateTime")
        public long stateUpdateTime;
    }

    /*推送消息(咨讯消息)-二级*/
    public class DynamicMsgBean extends DynamicListBean {

        /**
         * Item shape for informationVos. msgTime, replyTime and myReplyTime are longs, while
         * timeOut is read as a string.
         */
        @SerializedName("commentRefType")
        public String commentRefType;

        @SerializedName("msgTime")
        public long msgTime;

        @SerializedName("myReplyContent")
        public String myReplyContent;

        @SerializedName("messageType")
        public int messageType;

        @SerializedName("messageTypeContent")
        public String messageTypeContent;

        @SerializedName("myReplyTime")
        public long myReplyTime;

        @SerializedName("orderId")
        public String orderId;

        @SerializedName("praiseCount")
        public long praiseCount;

        @SerializedName("praiseImgKey")
        public String praiseImgKey;

        @SerializedName("praiseImgKeys")
        public List<String> praiseImgKeys;

        @SerializedName("produceId")
        public long produceId;

        @SerializedName("replyContent")
        public String replyContent;

        @SerializedName("replyImg")
        public String replyImg;

        @SerializedName("replyName")
        public String replyName;

        @SerializedName("replyTime")
        public long replyTime;

        @SerializedName("shopId")
        public String shopId;

        @SerializedName("showContent")
        public String showContent;

        @SerializedName("showHead")
        public String showHead;

        @SerializedName("showTitle")
        public String showTitle;

        @SerializedName("targetCommentId")
        public String targetCommentId;

        @SerializedName("targetMemberId")
        public String targetMemberId;

        @SerializedName("timeOut")
        public String timeOut;

        @SerializedName("memberName")
        public String memberName;

        @SerializedName("iconUrl")
        public String iconUrl;

        public String userId;

        public String headImgUrl;

        public String coverUrl;

        public String articleId;

        public String articleType;

    }

    /*物流消息-二级*/
    public class DynamicLogisticBean extends DynamicListBean {

        /**
         * Holds a subset of the DynamicBusinessBean fields, with stateUpdateTime kept as text
         * rather than a number.
         */
        @SerializedName("orderId")
        public String orderId;

        @SerializedName("orderState")
        public String orderState;

        @SerializedName("shopId")
        public String shopId;

        @SerializedName("showContent")
        public String showContent;

        @SerializedName("stateUpdateTime")
        public String stateUpdateTime;
    }

    public class Data implements Serializable {

        /**
         * Each list below is null rather than empty when its key is missing, so callers must check
         * it before iterating.
         */
        @SerializedName("activityVos")
        public List<DynamicActivityBean> activityVos;

        @SerializedName("informationVos")
        public List<DynamicMsgBean> informationVos;

        @SerializedName("logisticsVo")
        public List<DynamicBusinessBean> logisticsVo;

        /**
         * Unread flags and counts per category, parsed as StateData.
         */
        @SerializedName("msgUnReaderReturnVo")
        public StateData msgUnReaderReturnVo;

        @SerializedName("orderVos")
        public List<DynamicBusinessBean> orderVos;

        /**
         * There is one has-more flag per list, paired by prefix: activity with activityVos,
         * information with informationVos, logistics with logisticsVo, and order with orderVos.
         * Each flag is false when its key is absent.
         */
        @SerializedName("activityIsHashMore")
        public boolean activityIsHashMore;

        @SerializedName("informationIsHashMore")
        public boolean informationIsHashMore;

        @SerializedName("logisticsIsHashMore")
        public boolean logisticsIsHashMore;

        @SerializedName("orderIsHashMore")
        public boolean orderIsHashMore;
    }
}
