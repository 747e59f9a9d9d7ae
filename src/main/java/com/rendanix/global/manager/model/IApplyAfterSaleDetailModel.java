/*
 * After-sale application detail operations that share one IApplyAfterSaleDetailListener: fetching
 * the detail and its logistics by application id, and adding logistics.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.IApplyAfterSaleDetailListener;

public interface IApplyAfterSaleDetailModel {

    void getAfterSaleApplyDetail(String applyId, IApplyAfterSaleDetailListener iApplyAfterSaleDetailListener);


    void loadAfterSaleLogistices(String applyId, IApplyAfterSaleDetailListener iApplyAfterSaleDetailListener);

    /**
     * Unlike the two methods above, this takes the logistics data itself rather than an
     * application id.
     */
    void addAfterSaleLogistices(String logistics, IApplyAfterSaleDetailListener iApplyAfterSaleDetailListener);
}
