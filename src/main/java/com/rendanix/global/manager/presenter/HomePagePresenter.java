/*
 * Drives the home page view with two independent requests through one HomePageModelImpl: the main
 * home page data and a list of normal products. Each method passes its params string to the model
 * and maps the listener callbacks onto the shared view, showing any server tmessage first. Both
 * flows report some errors through onGetHomePageDataFailed, so a product request can reach the
 * home page failure callback. The two methods share only the view and the model and can be called
 * in either order.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.listener.IHomePageListener;
import com.rendanix.global.manager.listener.INormalProductsListener;
import com.rendanix.global.manager.model.IHomePageModel;
import com.rendanix.global.manager.model.impl.HomePageModelImpl;
import com.rendanix.global.ui.iview.IHomePageView;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ResponseCodeHandler;

public class HomePagePresenter {
    private IHomePageView mHomePageView;
    private IHomePageModel mHomePageModel;

    public HomePagePresenter(IHomePageView view) {
        this.mHomePageView = view;
        this.mHomePageModel = new HomePageModelImpl();
    }

    public void getHomePageData(String params) {
        mHomePageModel.getHomePageData(params, new IHomePageListener() {
            @Override
            public void onSucess(HomePageBean homebean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(homebean);
                if (!Utils.isNull(homebean) && !Utils.isNull(homebean.tmessage)) {
                    mHomePageView.showTMessage(homebean.tmessage);
                }
                if (resp.success) {
                    // A success code with null data is still treated as a failure and carries the
                    // server msg.
                    if (homebean.data != null) {
                        mHomePageView.onGetHomePageDataSuccess(homebean);
                    } else {
                        mHomePageView.onGetHomePageDataFailed(homebean.msg);
                    }
                } else {
                    // This flow does not check tokenMiss: every non-success code, a missing token
                    // included, reaches onGetHomePageDataFailed with the server msg.
                    mHomePageView.onGetHomePageDataFailed(homebean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                // The failure text is dropped, and the view shows its generic network error.
                mHomePageView.showNetError();
            }

            @Override
            public void parseError() {
                mHomePageView.showParseError();
            }
        });
    }

    public void getNormalProductsData(String params) {
        mHomePageModel.getNormalProductsData(params, new INormalProductsListener() {
            @Override
            public void onSucess(NormalProductBean productBean) {
                ResponseBean resp = ResponseCodeHandler.handleResponse(productBean);
                if (!Utils.isNull(productBean) && !Utils.isNull(productBean.tmessage)) {
                    mHomePageView.showTMessage(productBean.tmessage);
                }
                if (resp.success) {
                    // Product success needs a case-sensitive "OK" msg and a non-null product
                    // list. Otherwise the server msg goes to the product failure callback.
                    if (productBean.msg.equals("OK") && productBean.data != null && productBean.data.productList != null) {
                        mHomePageView.onGetNormalProductDataSuccess(productBean);
                    } else {
                        mHomePageView.onGetNormalProductDataFailed(productBean.msg);
                    }
                } else {
                    // Non-token product errors go to the home page failure callback with a fixed
                    // Chinese "server returned bad data" text, not to the product failure
                    // callback.
                    if (resp.tokenMiss)
                        mHomePageView.tokenInvalid();
                    else
                        mHomePageView.onGetHomePageDataFailed("服务器返回数据错误");
                }
            }

            @Override
            public void onFailure(String result) {
                // A product network failure also lands in the home page failure callback, with a
                // fixed Chinese "network is poor, please retry" text instead of showNetError.
                mHomePageView.onGetHomePageDataFailed("网络不给力，请重试！");
            }

            @Override
            public void parseError() {
                // Parse errors from either request share this one view hook.
                mHomePageView.showParseError();
            }
        });
    }
}
