/*
 * Wraps the older presenter.OrderDetailPresenter and turns its IOrderDetailView callbacks into
 * OrderDetailCallbacks calls. Specific success and failure callbacks map one to one, with null as
 * the message where the older view gives none. Generic network and parse errors carry no request
 * kind, so each public method records its kind in pending before calling the inner presenter, and
 * failPending reads it back. Toast, progress and message callbacks are dropped, and an invalid
 * token becomes onLoginRequired.
 */
package com.rendanix.global.manager.presenter.order;

import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.contract.OrderDetailCallbacks;
import com.rendanix.global.ui.iview.IOrderDetailView;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * One order for the older order page: its detail and tracking, confirming the receipt,
 * cancelling, buying again, deleting and marking the parcels received. The requests are
 * presenter.OrderDetailPresenter's; a network or parse failure goes to the failure callback of
 * the request that was sent last.
 */
public final class OrderDetailPresenter {

    /**
     * There is one constant per kind of request; DETAIL is also what failPending's default branch
     * handles.
     */
    private enum Request {
        DETAIL, TRACK, CONFIRM, CANCEL, BUY_AGAIN, DELETE, MARK_SHIP
    }

    private final com.rendanix.global.manager.presenter.OrderDetailPresenter order;
    private final OrderDetailCallbacks.OrderDetailView view;
    /**
     * Starts as DETAIL, so a generic error before any request is reported as a detail failure. For
     * example, if loadTrackInfo is called after confirmReceipt and before either answers, a
     * network error on the confirm reaches onTrackInfoFailure.
     */
    private Request pending = Request.DETAIL;

    public OrderDetailPresenter(final OrderDetailCallbacks.OrderDetailView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.order = new com.rendanix.global.manager.presenter.OrderDetailPresenter(new IOrderDetailView() {
            @Override
            public void getOrderDetailSuccess(OrderDetailBean bean) {
                view.onOrderDetailSuccess(bean);
            }

            @Override
            public void getOrderDetailFailure() {
                // The older view gives no reason here, so the message passed on is null.
                view.onOrderDetailFailure(null);
            }

            @Override
            public void getOrderTrackInfoSuccess(OrderTrackInfoBean bean) {
                view.onTrackInfoSuccess(bean);
            }

            @Override
            public void getOrderTrackInfoFailure() {
                view.onTrackInfoFailure(null);
            }

            @Override
            public void deleteOrderSuccess() {
                view.onDeleteSuccess();
            }

            @Override
            public void deleteOrderFailure() {
                view.onDeleteFailure(null);
            }

            @Override
            public void orderDetailConfirmSuccess() {
                view.onOperationSuccess();
            }

            @Override
            public void orderDetailConfirmFailure() {
                view.onOperationFailure(null);
            }

            @Override
            public void orderCancelSuccess() {
                view.onCancelSuccess();
            }

            @Override
            public void orderCancelFailure() {
                view.onCancelFailure(null);
            }

            @Override
            public void orderAddToCartSuccess() {
                view.onBuyAgainSuccess();
            }

            @Override
            public void orderAddToCartFailure(String msg) {
                view.onBuyAgainFailure(msg);
            }

            @Override
            public void markOrderShipSucessSuccess(OrderShipSucessMarkBean bean) {
                view.onShipSuccessMarked(bean);
            }

            @Override
            public void markOrderShipSucessFailure(String msg) {
                view.onShipSuccessMarkFailure(msg);
            }

            // Toasts and messages from the inner presenter are not shown; the page learns the
            // outcome only from the success and failure callbacks.
            @Override
            public void showToast(String message) {
            }

            @Override
            public void showToast(int messageId) {
            }

            @Override
            public void hideProgress() {
            }

            @Override
            public void showTMessage(String msg) {
            }

            // A network error does not name its request, so the recorded pending kind chooses the
            // failure callback.
            @Override
            public void showNetError() {
                failPending(null);
            }

            @Override
            public void tokenInvalid() {
                view.onLoginRequired();
            }

            @Override
            public void showProgress(boolean show, String msg) {
            }

            @Override
            public void showParseError() {
                failPending(null);
            }
        });
    }

    /**
     * Maps the recorded request kind to its failure callback and passes msg through; both callers
     * pass null. DETAIL, and any kind without its own case, falls to onOrderDetailFailure.
     */
    private void failPending(String msg) {
        switch (pending) {
            case TRACK:
                view.onTrackInfoFailure(msg);
                break;
            case CONFIRM:
                view.onOperationFailure(msg);
                break;
            case CANCEL:
                view.onCancelFailure(msg);
                break;
            case BUY_AGAIN:
                view.onBuyAgainFailure(msg);
                break;
            case DELETE:
                view.onDeleteFailure(msg);
                break;
            case MARK_SHIP:
                view.onShipSuccessMarkFailure(msg);
                break;
            default:
                view.onOrderDetailFailure(msg);
                break;
        }
    }

    /**
     * Every request takes its parameters as JSON text (the order id and what the action needs).
     */
    public void loadOrderDetail(String params) {
        // pending is set before the call, so any failure the call reports, even one reported at
        // once, is matched to this request.
        pending = Request.DETAIL;
        order.getOrderDetail(params);
    }

    public void requestOrderDetail(String params) {
        // Another name for loadOrderDetail; it also records DETAIL.
        loadOrderDetail(params);
    }

    public void loadTrackInfo(String params) {
        pending = Request.TRACK;
        order.getOrderTrackInfo(params);
    }

    public void confirmReceipt(String params) {
        pending = Request.CONFIRM;
        order.confirmOrder(params);
    }

    public void cancelOrder(String params) {
        pending = Request.CANCEL;
        order.cancelOrder(params);
    }

    /**
     * A store order is cancelled the same way as an online one.
     */
    public void cancelOfflineOrder(String params) {
        // Goes through cancelOrder and so records CANCEL, which sends its failures to
        // onCancelFailure.
        cancelOrder(params);
    }

    public void buyAgain(String params) {
        pending = Request.BUY_AGAIN;
        // Buying again is the inner addToCart call; its own failure message reaches
        // onBuyAgainFailure, while a network or parse error gives null.
        order.addToCart(params);
    }

    public void deleteOrder(String params) {
        pending = Request.DELETE;
        order.deleteOrder(params);
    }

    public void markShipSuccess(String params) {
        pending = Request.MARK_SHIP;
        order.markOrderShipSucess(params);
    }
}
