/*
 * Turns order-screen actions (detail, tracking, confirm, cancel, add to cart, delete, mark
 * received) into model requests and routes each model callback to the matching view method. The
 * constructor pairs the given view with a new OrderDetailModelImpl, and both stay fixed for the
 * presenter's life. Each success callback follows the same order: ResponseCodeHandler classifies
 * the bean, any non-null tmessage is shown, and then a token miss reports failure plus
 * tokenInvalid, a success reports the result, and anything else reports failure. Transport
 * failures go to showNetError and parse failures go to showParseError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderShipSucessMarkBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.global.manager.listener.OrderDetailListener;
import com.rendanix.global.manager.listener.OrderTrackInfoListener;
import com.rendanix.global.manager.model.IOrderDetailModel;
import com.rendanix.global.manager.model.impl.OrderDetailModelImpl;
import com.rendanix.global.ui.iview.IOrderDetailView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

/**
 * 订单详情 presenter
 */
public class OrderDetailPresenter {
    /**
     * Receives every result. It is set once in the constructor and never replaced, so all requests
     * report to the same view.
     */
    private IOrderDetailView iOrderDetailView;//iview
    /**
     * Performs the requests. Each public method hands it a listener, and the presenter reacts only
     * when the model invokes one of that listener's callbacks.
     */
    private IOrderDetailModel iOrderDetailModel;//model

    /**
     * Callers supply only the view. No request is sent until one of the public methods is called.
     */
    public OrderDetailPresenter(IOrderDetailView view) {
        this.iOrderDetailView = view;
        iOrderDetailModel = new OrderDetailModelImpl();
    }

    //订单详情
    public void getOrderDetail(String params) {
        // params is passed to the model unchanged. The presenter neither builds nor checks it, so
        // its format is set by the model and the caller.
        iOrderDetailModel.getOrderDetail(params, new OrderDetailListener() {

            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                // rs carries the tokenMiss and success flags tested below. It is computed before
                // the null check on the next line, so handleResponse gets the bean exactly as the
                // model delivered it.
                ResponseBean rs = ResponseCodeHandler.handleResponse(orderDetailBean);
                // The tmessage, when present, is shown whatever the outcome, including alongside a
                // failure or a token miss. Checking the bean for null first means a missing bean
                // skips this step instead of dereferencing it.
                if(!Utils.isNull(orderDetailBean)&&!Utils.isNull(orderDetailBean.tmessage)){
                    iOrderDetailView.showTMessage(orderDetailBean.tmessage);
                }
                // tokenMiss is tested before success, so a response carrying both flags is handled
                // as a token miss.
                if(rs.tokenMiss){
                    // The request's failure callback comes first and tokenInvalid second, so the
                    // view receives both signals for one response.
                    iOrderDetailView.getOrderDetailFailure();
                    iOrderDetailView.tokenInvalid();
                } else if(rs.success){
                    // The bean is passed on whole, including the tmessage already shown above.
                    iOrderDetailView.getOrderDetailSuccess(orderDetailBean);
                } else {
                    iOrderDetailView.getOrderDetailFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                // The model's result string is dropped; the view only learns that the network call
                // failed.
                iOrderDetailView.showNetError();
            }

            // OrderDetailListener also declares the mark-received callbacks. They stay empty here
            // because this request reports only through onSuccess.
            @Override
            public void onMarkOrderShipSucessSuccess(OrderShipSucessMarkBean orderShipSucessMarkBean) {

            }
            @Override
            public void onMarkOrderShipSucessFailure(String result) {

            }
            @Override
            public void parseError() {
                // A response the model could not parse gets its own view signal, separate from
                // both a network error and a server-reported failure.
                iOrderDetailView.showParseError();
            }
        });
    }


    //获取物流信息
    public void getOrderTrackInfo(String params)
    {
        // Uses the same three-way split as getOrderDetail, but through OrderTrackInfoListener,
        // which has no mark-received callbacks, and through the track-info view methods.
        iOrderDetailModel.getOrderTrackInfo(params, new OrderTrackInfoListener() {

            @Override
            public void onSuccess(OrderTrackInfoBean orderTrackInfoBean) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(orderTrackInfoBean);
                if(!Utils.isNull(orderTrackInfoBean)&&!Utils.isNull(orderTrackInfoBean.tmessage)){
                    iOrderDetailView.showTMessage(orderTrackInfoBean.tmessage);
                }
                // As in the other handlers, a token miss ends the request as a failure before
                // tokenInvalid is raised.
                if(rs.tokenMiss){
                    iOrderDetailView.getOrderTrackInfoFailure();
                    iOrderDetailView.tokenInvalid();
                } else if(rs.success){
                    iOrderDetailView.getOrderTrackInfoSuccess(orderTrackInfoBean);
                } else {
                    iOrderDetailView.getOrderTrackInfoFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                iOrderDetailView.showNetError();
            }
            @Override
            public void parseError() {
                iOrderDetailView.showParseError();
            }
        });
    }

    //确认订单
    public void confirmOrder(String params) {
        // Confirm reuses OrderDetailListener, but only onSuccess, onFailure and parseError act.
        // The parsed bean is not passed on, because orderDetailConfirmSuccess takes no argument.
        iOrderDetailModel.confirmOrder(params, new OrderDetailListener() {
            @Override
            public void onMarkOrderShipSucessSuccess(OrderShipSucessMarkBean orderShipSucessMarkBean) {

            }
            @Override
            public void onMarkOrderShipSucessFailure(String result) {

            }
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                // The flags are evaluated exactly as in getOrderDetail, so confirm, cancel and
                // delete share one status rule.
                ResponseBean rs = ResponseCodeHandler.handleResponse(orderDetailBean);
                if(!Utils.isNull(orderDetailBean)&&!Utils.isNull(orderDetailBean.tmessage)){
                    iOrderDetailView.showTMessage(orderDetailBean.tmessage);
                }
                if(rs.tokenMiss){
                    iOrderDetailView.orderDetailConfirmFailure();
                    iOrderDetailView.tokenInvalid();
                } else if(rs.success){
                    iOrderDetailView.orderDetailConfirmSuccess();
                } else {
                    iOrderDetailView.orderDetailConfirmFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                iOrderDetailView.showNetError();
            }

            @Override
            public void parseError() {
                iOrderDetailView.showParseError();
            }
        });
    }

    //取消订单
    public void cancelOrder(String params) {
        // Cancel has the same shape as confirm and reports success with no data.
        iOrderDetailModel.cancelOrder(params, new OrderDetailListener() {
            @Override
            public void onMarkOrderShipSucessSuccess(OrderShipSucessMarkBean orderShipSucessMarkBean) {

            }
            @Override
            public void onMarkOrderShipSucessFailure(String result) {

            }
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(orderDetailBean);
                if(!Utils.isNull(orderDetailBean)&&!Utils.isNull(orderDetailBean.tmessage)){
                    iOrderDetailView.showTMessage(orderDetailBean.tmessage);
                }
                if(rs.tokenMiss){
                    iOrderDetailView.orderCancelFailure();
                    iOrderDetailView.tokenInvalid();
                } else if(rs.success){
                    iOrderDetailView.orderCancelSuccess();
                } else {
                    iOrderDetailView.orderCancelFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                iOrderDetailView.showNetError();
            }

            @Override
            public void parseError() {
                iOrderDetailView.showParseError();
            }
        });
    }

    //订单详情加入购物车
    public void addToCart(String params) {
        // Unlike confirm, cancel and delete, both failure branches here forward the bean's msg to
        // the view.
        iOrderDetailModel.addToCart(params, new OrderDetailListener() {
            @Override
            public void onMarkOrderShipSucessSuccess(OrderShipSucessMarkBean orderShipSucessMarkBean) {

            }
            @Override
            public void onMarkOrderShipSucessFailure(String result) {

            }
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                ResponseBean rs = ResponseCodeHandler.handleResponse(orderDetailBean);
                if(!Utils.isNull(orderDetailBean)&&!Utils.isNull(orderDetailBean.tmessage)){
                    iOrderDetailView.showTMessage(orderDetailBean.tmessage);
                }
                if(rs.tokenMiss){
                    iOrderDetailView.orderAddToCartFailure(orderDetailBean.msg);
                    iOrderDetailView.tokenInvalid();
                } else if(rs.success){
                    iOrderDetailView.orderAddToCartSuccess();

                } else {
                    iOrderDetailView.orderAddToCartFailure(orderDetailBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                iOrderDetailView.showNetError();
            }

            @Override
            public void parseError() {
                iOrderDetailView.showParseError();
            }
        });
    }

    /*删除订单*/
    public void deleteOrder(String params) {
        // Delete follows the same three-way split as confirm and cancel, with no data passed to
        // the view on success.
        iOrderDetailModel.deleteOrder(params, new OrderDetailListener() {
            @Override
            public void onMarkOrderShipSucessSuccess(OrderShipSucessMarkBean orderShipSucessMarkBean) {

            }
            @Override
            public void onMarkOrderShipSucessFailure(String result) {

            }
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                ResponseBean bean = ResponseCodeHandler.handleResponse(orderDetailBean);
                if(!Utils.isNull(orderDetailBean)&&!Utils.isNull(orderDetailBean.tmessage)){
                    iOrderDetailView.showTMessage(orderDetailBean.tmessage);
                }
                if(bean.tokenMiss){
                    iOrderDetailView.deleteOrderFailure();
                    iOrderDetailView.tokenInvalid();
                } else if(bean.success){
                    iOrderDetailView.deleteOrderSuccess();
                } else {
                    iOrderDetailView.deleteOrderFailure();
                }
            }

            @Override
            public void onFailure(String result) {
                iOrderDetailView.showNetError();
            }

            @Override
            public void parseError() {
                iOrderDetailView.showParseError();
            }
        });
    }
    //标记订单已经收货
    public void markOrderShipSucess(String params) {
        // Mark-received reuses OrderDetailListener but answers through
        // onMarkOrderShipSucessSuccess and onMarkOrderShipSucessFailure, so onSuccess is left
        // empty here.
        iOrderDetailModel.markOrderShipSucess(params, new OrderDetailListener() {
            @Override
            public void onMarkOrderShipSucessSuccess(OrderShipSucessMarkBean orderShipSucessMarkBean) {
                // The same response check is applied to the mark bean. On success, the whole bean
                // goes to the view, and a non-token failure passes the bean's msg.
                ResponseBean rs = ResponseCodeHandler.handleResponse(orderShipSucessMarkBean);
                if(!Utils.isNull(orderShipSucessMarkBean)&&!Utils.isNull(orderShipSucessMarkBean.tmessage)){
                    iOrderDetailView.showTMessage(orderShipSucessMarkBean.tmessage);
                }
                if(rs.tokenMiss){
                    iOrderDetailView.getOrderDetailFailure();
                    iOrderDetailView.tokenInvalid();
                } else if(rs.success){
                    iOrderDetailView.markOrderShipSucessSuccess(orderShipSucessMarkBean);
                } else {
                    iOrderDetailView.markOrderShipSucessFailure(orderShipSucessMarkBean.msg);
                }
            }
            @Override
            public void onMarkOrderShipSucessFailure(String result) {
                // Both failure paths end in markOrderShipSucessFailure: here with the model's
                // result string, and above with the server msg. Transport failures still go to
                // showNetError through onFailure.
                iOrderDetailView.markOrderShipSucessFailure(result);
            }
            // Empty because the mark request reports through the mark-specific callbacks above.
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {

            }

            @Override
            public void onFailure(String result) {
                iOrderDetailView.showNetError();
            }

            @Override
            public void parseError() {
                iOrderDetailView.showParseError();
            }
        });
    }
}
