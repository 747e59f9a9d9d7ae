/*
 * Loads the express records for an order and reports them to the view. The request string goes to
 * a model created in the constructor. The listener classifies the response, shows any tmessage,
 * and then chooses success, token-invalid or failure. Network and parse problems go to the view's
 * generic error methods.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.global.manager.listener.OrderExpressListener;
import com.rendanix.global.manager.model.IOrderExpressModel;
import com.rendanix.global.manager.model.impl.OrderExpressModelImpl;
import com.rendanix.global.ui.iview.IOrderExpressView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class OrderExpressPresenter {
    private IOrderExpressView iOrderSnapExpressView;
    private IOrderExpressModel iOrderSnapModel;
    public OrderExpressPresenter(IOrderExpressView view) {
        this.iOrderSnapExpressView = view;
        iOrderSnapModel = new OrderExpressModelImpl();
    }
    /**
     * params is forwarded to queryOrderExpress unchanged.
     */
    public void getOrderExpressList(String params ) {
        iOrderSnapModel.queryOrderExpress(params, new OrderExpressListener() {
            @Override

            public void onSuccess(OrderExpressBean orderBean) {

                ResponseBean resp = ResponseCodeHandler.handleResponse(orderBean);

                if(!Utils.isNull(orderBean)&&!Utils.isNull(orderBean.tmessage)){
                    iOrderSnapExpressView.showTMessage(orderBean.tmessage);
                }

                // Success needs both the handler's success flag and a msg equal to "OK". A
                // successful response with any other msg is still reported as a failure, carrying
                // that msg.
                if(resp.success){
                    if(orderBean!=null&&"OK".equals(orderBean.msg)){
                        iOrderSnapExpressView.onLoadOrderExpressSuccess(orderBean);
                    }else {
                        iOrderSnapExpressView.onLoadOrderExpressFailure(orderBean.msg);
                    }
                }else if (resp.tokenMiss){
                    iOrderSnapExpressView.tokenInvalid();
                }else {
                    // Any other non-success response gets this fixed message instead of the
                    // server's msg.
                    iOrderSnapExpressView.onLoadOrderExpressFailure("\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u9519\u8bef");
                }

            }

            @Override
            public void onFailure(String result) {
                // The result string is dropped, and only the network error is shown.
                iOrderSnapExpressView.showNetError();
            }

            @Override
            public void parseError() {
                iOrderSnapExpressView.showParseError();
            }
        });
    }

}
