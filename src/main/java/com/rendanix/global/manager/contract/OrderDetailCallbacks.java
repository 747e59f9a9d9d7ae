package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;

public interface OrderDetailCallbacks {

    /**
     * One order (older order page): its detail and tracking, and the actions on it.
     */
    interface OrderDetailView extends CancelOrderCallbacks.CancelOrderView {
        void onOrderDetailSuccess(OrderDetailBean response);

        void onOrderDetailFailure(String error);

        void onTrackInfoSuccess(OrderTrackInfoBean trackInfo);

        void onTrackInfoFailure(String error);

        /**
         * The receipt was confirmed.
         */
        void onOperationSuccess();

        void onOperationFailure(String error);

        /**
         * The order's products are in the cart again.
         */
        void onBuyAgainSuccess();

        void onBuyAgainFailure(String error);

        void onDeleteSuccess();

        void onDeleteFailure(String error);

        void onShipSuccessMarked(OrderShipSucessMarkBean response);

        void onShipSuccessMarkFailure(String error);

        /**
         * The session expired; the user has to log in again.
         */
        void onLoginRequired();
    }
}
