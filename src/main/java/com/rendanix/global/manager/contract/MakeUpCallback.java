/*
 * Declares a LoadingView-based view for a MakeUpEffectBean result, two plain interfaces with only
 * a failure method, and a generic variant whose type parameter fixes the success type per use.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;

public interface MakeUpCallback {
    interface MakeUpResultCallback extends LoadingView {

        void onSuccess(MakeUpEffectBean result);

        void onFail(String msg);
    }

    interface MakeUpFailCallback {

        void onFail(String msg);
    }

    interface MakeUpSaveCallback {

        void onFail(String msg);
    }

    interface MakeUpGenericCallback<T> extends LoadingView {

        void onSuccess(T result);

        void onFail(String msg);
    }
}
