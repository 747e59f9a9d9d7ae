package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.advance.PayPwdBean;

public interface PayPwdCallback {

    /**
     * The check callback reports failure through onError, the result callback through onFail. Both
     * success paths take PayPwdBean.
     */
    interface PayPwdCheckCallback extends LoadingView {

        void onSuccess(PayPwdBean data);

        void onError(String msg);
    }

    interface PayPwdResultCallback extends LoadingView {
        void onSuccess(PayPwdBean data);

        void onFail(String code);
    }

    interface PayPwdActionCallback {

        void onFail(String msg);
    }

    interface PayPwdFailCallback {
        void onFail(String code);
    }
}
