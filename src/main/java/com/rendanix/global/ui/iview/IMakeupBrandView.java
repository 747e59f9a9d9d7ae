/*
 * Generic makeup data callbacks: T on success, a message on failure.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface IMakeupBrandView<T> extends IBaseView {
    void onGetMakeUpDataSuccess(T data);

    void onGetMakeUpDataFailed(String msg);
}
