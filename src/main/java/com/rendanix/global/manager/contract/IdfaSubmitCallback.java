/*
 * Pairs a LoadingView-based view told of a submitted IdfaBean or a failure message with an action
 * that submits a data string.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.IdfaBean;

public interface IdfaSubmitCallback {
    interface IdfaSubmitResultCallback extends LoadingView {
        void onIdfaSubmitted(IdfaBean response);

        void onIdfaSubmitFailed(String msg);
    }

    interface IdfaSubmitFailCallback {
        void submitIdfa(String data);
    }
}
