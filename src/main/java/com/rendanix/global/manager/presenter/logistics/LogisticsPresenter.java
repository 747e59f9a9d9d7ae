/*
 * Adapts a LogisticsListener to a LogisticsView: loaded tracking becomes showLogistics, and a
 * failure becomes showError with its message. The loading, hide and login-required calls pass
 * straight through. The wrapped DeliverOrderLogisticsPresenterImpl is built once in the
 * constructor and makes the request.
 */
package com.rendanix.global.manager.presenter.logistics;

import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.contract.DeliverOrderManager;
import com.rendanix.global.manager.deliverorder.DeliverOrderLogisticsPresenterImpl;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the tracking of a delivery order for a DeliverOrderManager view; the request is
 * DeliverOrderLogisticsPresenterImpl's.
 */
public final class LogisticsPresenter {

    private final DeliverOrderLogisticsPresenterImpl logistics;

    public LogisticsPresenter(final DeliverOrderManager.LogisticsView view, LifecycleTransformer lifecycle) {
        this.logistics = new DeliverOrderLogisticsPresenterImpl(new DeliverOrderCallbacks.LogisticsListener() {
            @Override
            public void onLogisticsLoaded(DeliverOrderLogisticsInfoBean bean) {
                view.showLogistics(bean);
            }

            @Override
            public void onLogisticsFailed(String errorMsg) {
                view.showError(errorMsg);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    public void loadLogisticsInfo(long deliverOrderId) {
        // The id is handed to the wrapped presenter as a selected delivery order. The tracking
        // comes back through the listener built in the constructor, not as a return value.
        logistics.onDeliverOrderIdSelected(deliverOrderId);
    }
}
