/*
 * Request body for posting one message to a compensation complaint: the member id, the complaint
 * id and a ComplaintsMsgList holding the message.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import java.io.Serializable;

public class CompensationDetailSendMessageRequest implements Serializable {

    /**
     * 会员id
     */
    public int memberId;

    /**
     * 申诉单ID
     */
    public long complaintsId;
    /**
     * 申诉消息
     */
    public ComplaintsMsgList complaintsMsg;


}
