/*
 * Two after-sale submissions, saving an application and returning a product, both reporting to
 * IApplyAfterSaleListener.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IApplyAfterSaleListener;

public interface IApplyAfterSaleModel {
    void applysave(String params, IApplyAfterSaleListener listener);

    void returnProduct(String applyDetail, IApplyAfterSaleListener applyAfterSaleListener);
}
