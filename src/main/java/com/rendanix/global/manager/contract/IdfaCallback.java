package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.IdfaBean;

/**
 * Result and failure callbacks for IdfaBean requests. Only the result callback extends
 * LoadingView.
 */
public interface IdfaCallback {
    interface IdfaResultCallback extends LoadingView {
        void onSuccess(IdfaBean bean);

        void onFail(String msg);
    }

    interface IdfaFailCallback {

        void onFail(String msg);
    }
}
