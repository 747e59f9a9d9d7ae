/*
 * Pairs a LoadingView-based view that shows an IdfaBean or an error message with an action that
 * requests by an idfa string.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.IdfaBean;

public interface IdfaCallback {
    interface IdfaResultCallback extends LoadingView {
        void showIdfa(IdfaBean idfaBean);

        void showError(String msg);
    }

    interface IdfaFailCallback {
        void requestIdfa(String idfa);
    }
}
