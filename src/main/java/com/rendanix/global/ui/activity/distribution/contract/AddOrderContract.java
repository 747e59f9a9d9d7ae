/*
 * Declares the call that turns a delivery order id into payable orders (used by FreightFragment on
 * AddOrderModel) and the view that receives the result or a failure.
 */
package com.rendanix.global.ui.activity.distribution.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.AddOrderBean;

public class AddOrderContract {

    public interface OrderIdCallback {
        void onOrderIdReady(long deliveryOrderId);
    }

    public interface AddOrderView extends LoadingView {
        void onOrderAdded(AddOrderBean orderBean);
        void onOrderFailed(String message);
    }
}
