/*
 * Single message detail. DataEntity gives the message id, group, type, send time, expiry, read
 * state, shown and hidden content, and an untyped businessValue left in Gson's generic form.
 */
package com.rendanix.weidian.bean;

public class WDMsgDetailsBean extends WDResponseBean {

    public DataEntity data;

    public static class DataEntity {

        public int messageId;
        public long expiresIn;
        public String showContent;
        public Object businessValue;
        public String groupName;
        public long sendTime;
        public int readState;
        public int groupId;
        public int memberId;
        public String messageType;
        public String hideContent;
    }
}
