/*
 * Connects an order screen to the order model. Each public method passes a params string built by
 * the caller to the matching IOrderModel call. It then turns the asynchronous listener callback
 * into IOrderView calls. All four flows first show any server tmessage, then sort the response
 * into success, token loss or failure. Transport failures and parse errors go to their own view
 * hooks. The presenter keeps no state between calls beyond the view and the model.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.manager.listener.OrderListener;
import com.rendanix.global.manager.model.IOrderModel;
import com.rendanix.global.manager.model.impl.OrderModelImpl;
import com.rendanix.global.ui.iview.IOrderView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class OrderPresenter {

    /**
     * Created in the constructor, so each presenter uses its own OrderModelImpl.
     */
    private IOrderModel iOrderModel;

    private IOrderView orderView;

    public OrderPresenter(IOrderView orderView) {
        this.orderView = orderView;
        iOrderModel = new OrderModelImpl();
    }

    /**
     * params goes to the model unchanged; the presenter builds no request body, so the caller must
     * supply the format the model expects.
     */
    public void loadOrder(final String params) {
        iOrderModel.loadOrder(params, new OrderListener() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                // The handler's ResponseBean decides the branch below. The tmessage display runs
                // before it, so a server message appears whatever the outcome, token loss
                // included.
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(orderBean);
                if (!Utils.isNull(orderBean) && !Utils.isNull(orderBean.tmessage)) {
                    orderView.showTMessage(orderBean.tmessage);
                }
                if (responseBean.success) {
                    orderView.loadOrderSuccess(orderBean);
                } else if (responseBean.tokenMiss) {
                    orderView.tokenInvalid();
                } else {
                    // Server-side failures get the same fixed retry message as transport failures,
                    // and orderBean.msg is not shown.
                    orderView.loadOrderFailure("网络不给力，请重试！");
                }
            }

            @Override
            public void onFailure(String result) {
                // result is ignored; the view always gets the fixed retry message.
                orderView.loadOrderFailure("网络不给力，请重试！");
            }

            @Override
            public void parseError() {
                orderView.showParseError();
            }
        });
    }

    public void confirmSign(final String params) {
        iOrderModel.confirmSign(params, new OrderListener() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(orderBean);
                if (!Utils.isNull(orderBean) && !Utils.isNull(orderBean.tmessage)) {
                    orderView.showTMessage(orderBean.tmessage);
                }
                if (responseBean.success) {
                    // Only an empty string goes to the view on success, so no order data comes
                    // back from signing.
                    orderView.confirmSignSuccess("");
                } else if (orderBean.tokenMiss) {
                    orderView.tokenInvalid();
                } else {
                    orderView.confirmSignFailure("网络不给力，请重试！");
                }
            }

            @Override
            public void onFailure(String result) {
                orderView.confirmSignFailure("网络不给力，请重试！");
            }

            @Override
            public void parseError() {
                orderView.showParseError();
            }
        });
    }

    public void cancelOrder(final String params) {
        iOrderModel.cancelOrder(params, new OrderListener() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(orderBean);
                if (!Utils.isNull(orderBean) && !Utils.isNull(orderBean.tmessage)) {
                    orderView.showTMessage(orderBean.tmessage);
                }
                if (responseBean.success) {
                    // As with signing, success sends only an empty string to the view.
                    orderView.cancelOrderSuccess("");
                } else if (orderBean.tokenMiss) {
                    orderView.tokenInvalid();
                } else {
                    orderView.cancelOrderFailure("网络不给力，请重试！");
                }
            }

            @Override
            public void onFailure(String result) {
                orderView.cancelOrderFailure("网络不给力，请重试！");
            }

            @Override
            public void parseError() {
                orderView.showParseError();
            }
        });
    }

    public void buyAgain(final String params) {
        iOrderModel.buyAgain(params, new OrderListener() {
            @Override
            public void onSuccess(OrderBean orderBean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(orderBean);
                if (!Utils.isNull(orderBean) && !Utils.isNull(orderBean.tmessage)) {
                    orderView.showTMessage(orderBean.tmessage);
                }
                if (responseBean.success) {
                    orderView.buyAgainSuccess("");
                } else if (orderBean.tokenMiss) {
                    orderView.tokenInvalid();
                } else {
                    // Of the four flows, only buyAgain shows the server's own msg on a server-side
                    // failure; a transport failure still gets the fixed message.
                    orderView.buyAgainFailure(orderBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                orderView.buyAgainFailure("网络不给力，请重试！");
            }

            @Override
            public void parseError() {
                orderView.showParseError();
            }
        });
    }

}
