package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;

public interface OrderSubmitCallbacks {
    /**
     * The same SettleAccountsBean goes to showSettle, showSettleDetail and showSettleSummary; only
     * the method called tells them apart.
     */
    interface OrderSubmitListener extends LoadingView {
        void showOrder(AddOrderBean bean);
        void showZeroOrder(AddOrderZeroBean bean);
        void showSettle(SettleAccountsBean bean);
        void showSettleDetail(SettleAccountsBean bean);
        void showSettleSummary(SettleAccountsBean bean);
        void showOrderError(String message);
        void showSettleError2(String message);
        void showPayError(String message);
        void showStockError(String message);
        void showAddressError(String message);
        void completeOrder();
    }

    interface OrderSubmitRequest {
        void submitOrder(String payType);
        /**
         * orderNo is a String here and in submitOrderWithMode but a long in the last three
         * methods, so callers must convert between them.
         */
        void submitOrderById(long orderId, String payType, String token, int payType2, String orderNo, String remark);
        void submitOrderByType(int payType, String token, boolean flag, int payType2, String orderType, String extra);
        void submitOrderWithMode(boolean xmFlag, String orderNo, long orderId, String storeId, int payType, String token);
        void submitOrderWithOptions(String promotionId, boolean xmFlag, int payType2, long orderNo, String payMode);
        void submitOrderWithFlags(String promotionId, String xmToken, boolean xmFlag, int payType3, long orderNo, String payMode);
        void submitOrderWithCount(String promotionId, int payType2, int payType3, long orderNo);
    }
}
