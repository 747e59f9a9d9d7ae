/*
 * One listener receives a MemberInfoBean and another a PhoneMailBean, each with its own error
 * method. A message-only error listener and a callback that takes a long member id complete the
 * set.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.PhoneMailBean;

public interface MemberInfoCallbacks {
    interface MemberInfoListener extends LoadingView {
        void showMemberInfo(MemberInfoBean bean);
        void showMemberInfoError(String message);
    }

    interface MemberErrorListener {
        void showError(String message);
    }

    interface PhoneMailListener extends LoadingView {
        void showPhoneMail(PhoneMailBean bean);
        void showPhoneMailError(String message);
    }

    interface MemberIdCallback {
        void useMemberId(long memberId);
    }
}
