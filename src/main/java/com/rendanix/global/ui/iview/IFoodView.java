/*
 * Generic callbacks: success passes data of type T, failure passes a message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface IFoodView<T> extends IBaseView {
    void onGetFoodDataSuccess(T t);

    void onGetFoodDataFailed(String msg);
}
