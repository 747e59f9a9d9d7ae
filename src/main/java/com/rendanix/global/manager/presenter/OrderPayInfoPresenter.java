/*
 * Fetches three data sets for the payment screen: pay info for given orders, the available pay
 * methods, and a pay announcement. Each method sends a request body to a model built in the
 * constructor. The OrderPayInfoListener type is shared by all three requests, so each call fills
 * in only its own callbacks and leaves the others empty. Success callbacks run the shared response
 * check, show any tmessage, and then split on token miss, success and failure. Transport failures
 * reach showNetError.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.manager.listener.OrderPayInfoListener;
import com.rendanix.global.manager.model.IOrderPayInfoModel;
import com.rendanix.global.manager.model.impl.OrderPayInfoModelImpl;
import com.rendanix.global.ui.iview.IOrderPayInfoView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.google.gson.JsonObject;

/**
 * 订单支付
 */

public class OrderPayInfoPresenter {
    /**
     * Receives the results of all three requests; it is set once in the constructor.
     */
    private IOrderPayInfoView mIOrderPayInfoView;//iview

    private IOrderPayInfoModel mOrderPayInfoModel;//model

    public OrderPayInfoPresenter(IOrderPayInfoView view) {
        this.mIOrderPayInfoView = view;
        mOrderPayInfoModel = new OrderPayInfoModelImpl();
    }


    /*获取订单支付信息*/

    public void getOrderPayInfo(String orderIds,Long paymentMethod) {

        // The body is built here rather than by the caller. For example, orderIds "12,13" with
        // paymentMethod 3 becomes {"orderIds":"12,13","paymentMethod":3}, with the Long written as
        // a JSON number.
        JsonObject js=new JsonObject();
        js.addProperty("orderIds",orderIds);
        js.addProperty("paymentMethod",paymentMethod);

        // Only onOrderPayInfoSuccess, onOrderPayInfoFailure and parseError act for this request.
        mOrderPayInfoModel.getOrderPayInfo(js.toString(), new OrderPayInfoListener() {
            @Override
            public void onOrderPayInfoSuccess(OrderPayInfoBean result) {

                // The flags from the shared handler decide which view method runs below.
                ResponseBean resp = ResponseCodeHandler.handleResponse(result);

                if(!Utils.isNull(result)&&!Utils.isNull(result.tmessage)){
                    mIOrderPayInfoView.showTMessage(result.tmessage);
                }

                // A token miss calls only tokenInvalid, with no failure callback.
                if (resp.tokenMiss) {

                    mIOrderPayInfoView.tokenInvalid();

                } else if (resp.success) {

                    // Only result.data is handed on, whereas getOrderPayMethod passes the whole
                    // bean.
                    mIOrderPayInfoView.onOrderPayInfoSuccess(result.data);

                } else {

                    // The server msg travels with the failure so the view can display it.
                    mIOrderPayInfoView.onOrderPayInfoFailure(result.msg);
                }

            }

            @Override
            public void onOrderPayInfoFailure(String result) {

                // This model callback signals a transport failure, so it maps to showNetError
                // rather than to the view's onOrderPayInfoFailure.
                mIOrderPayInfoView.showNetError();
            }

            @Override
            public void onOrderPayMethodSuccess(PaymentsBean result) {

            }

            @Override
            public void onOrderPayMethodFailure(String result) {

            }

            @Override
            public void onPayAnnouncementSuccess(PayAnnouncementBean result) {

            }

            @Override
            public void onPayAnnouncementFailure(String result) {

            }

            @Override
            public void parseError() {

                mIOrderPayInfoView.showParseError();
            }
        });
    }


    /**
     * params is forwarded unchanged, so here the caller builds the body, unlike in
     * getOrderPayInfo.
     */
    public void getOrderPayMethod(String params)
    {
        mOrderPayInfoModel.getOrderPayMethod(params, new OrderPayInfoListener() {
            @Override
            public void onOrderPayInfoSuccess(OrderPayInfoBean result) {

            }

            @Override
            public void onOrderPayInfoFailure(String result) {

            }

            @Override
            public void onOrderPayMethodSuccess(PaymentsBean result) {

                ResponseBean resp = ResponseCodeHandler.handleResponse(result);

                if(!Utils.isNull(result)&&!Utils.isNull(result.tmessage)){
                    mIOrderPayInfoView.showTMessage(result.tmessage);
                }
                if (resp.tokenMiss) {
                    mIOrderPayInfoView.tokenInvalid();
                } else if (resp.success) {
                    // The whole PaymentsBean goes to the view.
                    mIOrderPayInfoView.onOrderPayMethodSuccess(result);
                } else {
                    mIOrderPayInfoView.onOrderPayMethodFailure(result.msg);
                }
            }

            @Override
            public void onOrderPayMethodFailure(String result) {
                // A transport failure for the method list shows the same network error as the
                // other requests.
                mIOrderPayInfoView.showNetError();
            }

            @Override
            public void onPayAnnouncementSuccess(PayAnnouncementBean result) {

            }

            @Override
            public void onPayAnnouncementFailure(String result) {

            }

            @Override
            public void parseError() {
                mIOrderPayInfoView.showParseError();
            }
        });
    }

    public void getPayAnnouncement(String params)
    {
        // The body sent is always {"type":"2"}, with type written as a JSON string.
        JsonObject js=new JsonObject();
        js.addProperty("type","2");
        mOrderPayInfoModel.getPayAnnouncement(js.toString(), new OrderPayInfoListener() {
            @Override
            public void onOrderPayInfoSuccess(OrderPayInfoBean result) {

            }

            @Override
            public void onOrderPayInfoFailure(String result) {

            }

            @Override
            public void onOrderPayMethodSuccess(PaymentsBean result) {

            }

            @Override
            public void onOrderPayMethodFailure(String result) {

            }

            @Override
            public void onPayAnnouncementSuccess(PayAnnouncementBean result) {

                // The announcement response goes through the same handler as the other two
                // requests.
                ResponseBean resp = ResponseCodeHandler.handleResponse(result);

                if(!Utils.isNull(result)&&!Utils.isNull(result.tmessage)){
                    mIOrderPayInfoView.showTMessage(result.tmessage);
                }else {
                    mIOrderPayInfoView.onPayAnnouncementFailure(result.msg);
                }

                if (resp.tokenMiss) {

                    mIOrderPayInfoView.tokenInvalid();

                } else if (resp.success) {
                    // On success, this branch calls the view only when data is non-null and
                    // non-empty, so an empty announcement list triggers no success callback.
                    if(!Utils.isNull(result.data)&&!result.data.isEmpty()){
                        mIOrderPayInfoView.onPayAnnouncementSuccess(result.data);
                    }
                } else {
                    mIOrderPayInfoView.onPayAnnouncementFailure(result.msg);
                }

            }

            @Override
            public void onPayAnnouncementFailure(String result) {

                // A transport failure for the announcement shows the same network error as the
                // other requests.
                mIOrderPayInfoView.showNetError();
            }

            @Override
            public void parseError() {

                mIOrderPayInfoView.showParseError();
            }
        });
    }
}
