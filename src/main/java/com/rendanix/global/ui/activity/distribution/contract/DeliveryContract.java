/*
 * Declares the call that creates a delivery from address, mobile, address id and shop id (used by
 * CompleteAddressFragment) and the view that receives the created delivery.
 */
package com.rendanix.global.ui.activity.distribution.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.CreateDeliveryBean;

public class DeliveryContract {

    public interface DeliveryCreateCallback {
        void onCreateDelivery(String address, String mobile, long addId, long shopId);
    }

    public interface DeliveryView extends LoadingView {
        void onDeliveryCreated(CreateDeliveryBean bean);

        void onDeliveryFailed(String message);
    }
}
