/*
 * Builds one DeliverOrderDetailPresenterImpl whose detail listener forwards each result straight
 * to the page: a loaded bean goes to onDetailLoaded, a failure message to onLoadError, and loading
 * and login-expiry events pass through unchanged. loadDetail is the only entry point.
 */
package com.rendanix.global.manager.presenter.order;

import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderDetailBean;
import com.rendanix.global.manager.contract.DeliverOrderCallbacks;
import com.rendanix.global.manager.contract.DeliverOrderManager;
import com.rendanix.global.manager.deliverorder.DeliverOrderDetailPresenterImpl;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads one delivery order for a DeliverOrderManager view; the request is
 * DeliverOrderDetailPresenterImpl's.
 */
public final class DeliverOrderPresenter {

    private final DeliverOrderDetailPresenterImpl detail;

    public DeliverOrderPresenter(final DeliverOrderManager.DeliverOrderView view, LifecycleTransformer lifecycle) {
        // The lifecycle is handed to the inner presenter together with this listener.
        this.detail = new DeliverOrderDetailPresenterImpl(new DeliverOrderCallbacks.DeliverDetailListener() {
            @Override
            public void onDeliverDetailLoaded(DeliverOrderDetailBean bean) {
                view.onDetailLoaded(bean);
            }

            @Override
            public void onDeliverDetailFailed(String errorMsg) {
                view.onLoadError(errorMsg);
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

    public void loadDetail(long shopId, long deliverOrderId) {
        // The argument order flips here: the page passes the shop id first, while the inner call
        // is given the delivery order id first and the shop id second.
        detail.onDeliverOrderRangeRequested(deliverOrderId, shopId);
    }
}
