/*
 * Declares the freight request keyed by delivery id and shop id (called by FreightFragment on
 * DeliverOrderDetailModel) and the view that receives the delivery order detail.
 */
package com.rendanix.global.ui.activity.distribution.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;

public interface DeliverOrderContract {

    interface FreightCallback{
        void onFreightRequest(long deliveryId, long shopId);
    }

    interface DeliverOrderView extends LoadingView{
        void onDeliverOrderLoaded(DeliverOrderDetailBean deliverOrderDetail);

        void onDeliverOrderFailed(String message);
    }
}
