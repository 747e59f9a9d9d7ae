/*
 * Maps the reply to changing the bound mobile number. The data object carries a code, a message
 * and a captcha flag, plus the member's profile and a list of linked third-party accounts as
 * BizAmgThirdPartys entries. No field is annotated, so every key is the field name exactly as
 * written, including showSilderCaptcha.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class UpdateBindMobileBean extends ResponseBean {

    public Data data;


    public class Data {

        public int code;
        public String message;
        public boolean showSilderCaptcha;
        //用户信息
        public String accountName;
        public int accountNameUpdateCount;
        public int gender;
        public int memberId;
        public String mobile;
        public int newClient;
        public String nickName;
        public String personalizedSignature;
        public String headPortrait;
        public String preHeadPortrait;
        public int source;
        public long createTime;
        public List<BizAmgThirdPartys> bizAmgThirdPartys;

    }

    public class BizAmgThirdPartys {

        public boolean exception;
        public String headPortrait;
        public String nickName;
        public String unionid;


    }
}
