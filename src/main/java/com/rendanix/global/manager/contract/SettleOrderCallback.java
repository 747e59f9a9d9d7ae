/*
 * Declares two LoadingView-based views, one for order and zero-price order submission results and
 * one for delivery settlement. It also declares two action interfaces that switch delivery type,
 * set the shop and submit orders.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;

public interface SettleOrderCallback {

    interface SettleOrderResultCallback extends LoadingView {
        void onBizMoneyError();

        void onOrderSubmitted(AddOrderBean bean);

        void onOrderSubmitFailed(String msg);

        void onZeroOrderSubmitted(AddOrderZeroBean bean);

        void onZeroOrderSubmitFailed(String msg);
    }

    interface SettleSubmitCallback{

        /**
         * deliveryType is a boxed Integer, so the type allows null, and several String parameters
         * sit side by side, so keep this order at every call.
         */
        void switchDeliveryType(String buyType, String deliveryShopIds, Integer deliveryType, boolean isThreeTAR, int presellType, String channelType, String frShopId);
    }

    interface SettleResultCallback extends LoadingView {

        void showMoneyVerify();

        void showDeliverySettle(SettleAccountsBean cb);

        void showDeliveryError();
    }

    interface SettleActionCallback{
        void setShopId(String shopId);

        void submitOrder(String buyType, boolean isUseJfCode, String orderMessages);

        void submitZeroOrder(String buyType, String payPwd, boolean isUseJfCode, String orderMessages);
    }
}
