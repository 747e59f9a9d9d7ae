/*
 * OrderSubmitListener receives zero-amount orders, settlement data, stock and money-verify
 * prompts, placed orders and their errors. OrderSubmitRequest offers seven submit methods that
 * differ in the arguments they carry. Every result method except showMoneyVerify takes either a
 * bean or a message String.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;

public interface OrderSubmitCallbacks {
    /**
     * The same SettleAccountsBean goes to showSettle, showSettleDetail and showCountSettle; only
     * the method called tells them apart.
     */
    interface OrderSubmitListener extends LoadingView {
        void showZeroOrder(AddOrderZeroBean bean);

        void showSettle(SettleAccountsBean bean);

        void showSettleDetail(SettleAccountsBean bean);

        void showStockError(String message);

        void showSettleError(String msg);

        void showMoneyVerify();

        void showAddOrder(AddOrderBean shoppingBean);

        void showAddOrderError(String msg);

        void showZeroOrderError(String msg);

        void showCountSettle(SettleAccountsBean shoppingBean);

        void showCountSettleError(String msg);
    }

    interface OrderSubmitRequest {
        /**
         * frShopId is the last argument here and in submitOrderWithMode and submitOrderById, while
         * channelType's position differs among the three.
         */
        void submitOrderByType(int addrId, String type, boolean isInThreeKm, int presellType, String channelType, String frShopId);

        void submitOrder(String mode);

        void submitOrderWithOptions(String buyType, boolean usePoint, int orderType, long subscribeId, String msgJson);

        /**
         * Matches submitOrderWithOptions with a password String inserted after buyType.
         */
        void submitOrderWithFlags(String buyType, String password, boolean usePoint, int orderType, long subscribeId, String msgJson);

        void submitOrderWithMode(boolean usePoint, String channelType, long pointCount, String buyType, int presellType, String frShopId);

        /**
         * Takes the member id as a long, whereas submitOrderWithCount takes memberId as a String.
         */
        void submitOrderById(long memerId, String id, String buyType, int presellType, String channelType, String frShopId);

        void submitOrderWithCount(String memberId, int productCount, int hasAddProductCount, long productid);
    }
}
