/*
 * Models the share offer that follows payment: IDs, image links, share title, comment and URL.
 * obtainLimit, the only numeric field, is an int that stays 0 when absent.
 */
package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;

public class PaySuccessShareBean extends ResponseBean implements Serializable{
    public ShareData data;
    public class ShareData{
        public String activeId;
        public String couponId;
        public String miniRedEnvelopeImg;
        public int obtainLimit;
        public String shareComment;
        public String shareImg;
        public String shareTitle;
        public String shareUrl;
        public String redEnvelopeImg;
    }


}
