/*
 * Model for one message in a compensation complaint thread, covering content, time, attachment,
 * sender and flags. Its type field tells who replied, and getReplyType folds any int into one of
 * the four constants. Timestamps are strings, while complaintsId and orderId are longs.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import java.io.Serializable;

public class ComplaintsMsgList implements Serializable {

    /**
     * 申诉消息ID
     */
    public String id;
    /**
     * 申诉单ID
     */
    public long complaintsId;
    /**
     * 申诉消息
     */
    public String content;
    /**
     * 申诉时间
     */
    public String createTime;
    /**
     * 说明：0.未定义，1.会员回复，2.小二回复，3.商家回复
     */
    public int type;
    /**
     * 附件地址
     */
    public String evidenceImgKey;
    /**
     * 回复人名称
     */
    public String operator;
    /**
     * 回复人ID
     */
    public String operatorId;
    /**
     * 会员id
     */
    public int memberId;

    /**
     * 成员名
     */
    public String memberName;
    /**
     * 是否可见
     */
    public Boolean display;

    /**
     * 是否逻辑删除
     */
    public Boolean disabled;
    /**
     * 订单编号
     */
    public long orderId;

    /**
     * updateTime is a string like createTime, so no date parsing happens here.
     */
    public String updateTime;

    public String remark;

    /**
     * The values of type: 0 undefined, 1 member, 2 platform staff reply, 3 merchant. getReplyType
     * relies on these values.
     */
    public static final int NOT_DEFINE = 0;
    public static final int MEMBER_REPLY = 1;
    public static final int XIAO_ER_REPLY = 2;
    public static final int BUSSINIESS_REPLY = 3;

    /**
     * 说明：0.未定义，1.会员，2.小二回复，3.商家
     */
    public static int getReplyType(int replyType) {
        // Returns the input unchanged for 1, 2 or 3.
        switch (replyType) {
            case MEMBER_REPLY:
                return MEMBER_REPLY;
            case XIAO_ER_REPLY:
                return XIAO_ER_REPLY;
            case BUSSINIESS_REPLY:
                return BUSSINIESS_REPLY;
        }
        // Any other value maps to 0. For example, 7 gives NOT_DEFINE, and so does 0 itself.
        return NOT_DEFINE;
    }
}
