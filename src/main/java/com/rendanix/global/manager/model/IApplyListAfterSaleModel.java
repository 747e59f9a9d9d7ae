/*
 * Lists after-sale applications from a params string and cancels one by its id, both through
 * IApplyListAfterSaleListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IApplyListAfterSaleListener;

public interface IApplyListAfterSaleModel {

    void getAfterSaleApplyList(String params, IApplyListAfterSaleListener listener);

    void cancelAfterSaleApply(String applyId, IApplyListAfterSaleListener listener);
}
