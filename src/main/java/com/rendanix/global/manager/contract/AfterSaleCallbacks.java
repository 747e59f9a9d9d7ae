/*
 * Covers after-sale flows: applying, viewing detail, saving a return application, and loading
 * return address and express data. It also holds String-keyed actions and several message-only
 * error listeners. Listeners extending LoadingView receive a bean, or a nested Data or OrderData
 * type, alongside error or warning messages. AfterSaleErrorListener, AfterSaleDetailErrorListener
 * and AfterSaleHintErrorListener declare the identical showError(String).
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;

import java.util.List;

public interface AfterSaleCallbacks {
    interface AfterSaleApplyListener extends LoadingView {
        void showApplyList(AfterSaleApplyListBean bean);
        /**
         * showApplyOrderDetail, showApplyOrderSummary and showApplyOrder take the same OrderData
         * type, so only the method called tells them apart.
         */
        void showApplyOrderDetail(AfterSaleApplyListBean.OrderData orderData);
        void showApplyOrderSummary(AfterSaleApplyListBean.OrderData orderData);
        void showApplyOrder(AfterSaleApplyListBean.OrderData orderData);
        void showApplyError(String message);
        void showApplyWarning(String message);
        void showApplyCancel(AfterSaleApplyCancelBean bean);
    }

    interface AfterSaleDetailListener extends LoadingView {
        void showAfterSaleDetail(AfterSaleDetailBean.Data data);
        void showAfterSaleDetailError(String message);
    }

    interface ReturnApplyListener extends LoadingView {
        void showReturnApplySaved(ReturnApplySaveBean bean);
        void showReturnApplyError(String message);
        void showReturnApplyWarning(String message);
        /**
         * Receives a List of OrderReturnProductBean.Data rather than the whole bean.
         */
        void showReturnProducts(List<OrderReturnProductBean.Data> data);
    }

    interface ReturnAddressDataListener extends LoadingView {
        void showReturnAddressData(AfterSaleDetailReturnAddressAndExpressBean.Data data);
        void showReturnAddressDataError(String message);
    }

    /**
     * Receives the same Data type as ReturnAddressDataListener, plus a List of Strings and a
     * completion signal.
     */
    interface ReturnAddressListener extends LoadingView {
        void showReturnAddress(AfterSaleDetailReturnAddressAndExpressBean.Data data, List<String> returnOrderStr);
        void showReturnAddressError(String message);
        void completeReturnAddress();
    }

    interface AfterSaleErrorListener {
        void showError(String message);
    }

    interface AfterSaleDetailErrorListener {
        void showError(String message);
    }

    interface AfterSaleStringCallbacks {
        void selectAfterSale(String saleId);
        void cancelAfterSale(String saleId);
    }

    interface AfterSaleQuantityCallbacks {
        /**
         * The WithKey variant replaces both ints with Strings rather than adding a key.
         */
        void changeQuantity(int value1, int value2);
        void changeQuantityWithKey(String value1, String value2);
    }

    interface AfterSaleRequestCallbacks {
        void requestAfterSale(String saleId);
        void requestAfterSaleWithKey(String key, String saleId);
    }

    interface AfterSaleHintErrorListener {
        void showError(String message);
    }

    interface AfterSaleWarningListener extends LoadingView {
        /**
         * Shares the name showAfterSaleDetailError with AfterSaleDetailListener, so a class
         * implementing both supplies one method for the two.
         */
        void showAfterSaleDetailError(String message);
        void completeWarning();
    }
}
