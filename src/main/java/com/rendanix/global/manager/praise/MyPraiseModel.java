/*
 * Loads one page of products a member has praised and passes the list to a PraiseListListener,
 * showing a loading state while the request runs. The indicator is turned on before the request is
 * built and hidden first in both the response and the error callback. ResponseCodeHandler
 * classifies the reply. A success without data still counts as a load and passes null.
 */
package com.rendanix.global.manager.praise;

import com.rendanix.global.manager.api2.PraiseApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 我的点赞列表请求处理类
 */
public final class MyPraiseModel implements PraiseCallbacks.PraiseSubmitCallback {

    /**
     * Set once in the constructor; also drives the loading indicator.
     */
    private PraiseCallbacks.PraiseListListener view;
    private LifecycleTransformer lifecycle;

    public MyPraiseModel(PraiseCallbacks.PraiseListListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void onPraiseSubmitted(String memberId, int pageIndex, int pageSize) {
        view.showLoading(false, "");

        // The body is flat JSON with no "query" wrapper, for example
        // {"memberId":"m1","pageIndex":1,"pageSize":20}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("memberId", memberId);
        jsonObject.addProperty("pageIndex", pageIndex);
        jsonObject.addProperty("pageSize", pageSize);

        PraiseApi.getPraisedGoods(lifecycle, jsonObject.toString(), new Callbacks.ResponseListener<MyPraiseBean>() {
            @Override
            public void onResponse(MyPraiseBean bean) {
                // Hidden before the reply is classified, so the indicator is cleared on every
                // branch, including login-required.
                view.hideLoading();
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    if (bean.data != null) {
                        view.onPraiseProductsLoaded(bean.data.data);
                    } else {
                        // The listener must therefore accept a null list as a valid success
                        // result.
                        view.onPraiseProductsLoaded(null);
                    }
                } else if (responseBean.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    // Server-side failures pass on the message that ResponseCodeHandler extracted.
                    view.onPraiseListFailed(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException networkException) {
                // Hidden here as well, so a transport error also clears the indicator before the
                // failure is reported.
                view.hideLoading();
                view.onPraiseListFailed(networkException.getMessage());
            }
        });
    }
}
