/*
 * Pairs a LoadingView-based view that gets a PaySuccessShareBean or an error message with a
 * no-argument call that loads share info.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.pay.PaySuccessShareBean;

public interface PaySuccessCallback {

    interface PaySuccessResultCallback extends LoadingView {
        void onShareLoaded(PaySuccessShareBean data);

        void onShareError(String msg);
    }

    interface PaySuccessActionCallback {
        void loadShareInfo();
    }
}
