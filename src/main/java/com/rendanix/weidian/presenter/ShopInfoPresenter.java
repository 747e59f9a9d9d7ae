/*
 * Serves the shop survey screen with two independent ShopApi requests: shop info through
 * getShopInfo and survey data through getShopSurvey. Shop info goes to showInfo unchecked, and its
 * failures go to showError. Survey data is shown only when its list is non-empty; empty lists and
 * failures go to showWarning. The two requests share only the view and the lifecycle, so their
 * replies may arrive in either order.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.bean.WDSurveyBean;
import com.rendanix.weidian.contract.SurveyContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ShopInfoPresenter implements SurveyContract.Model {

    private SurveyContract.View2 view;
    private LifecycleTransformer lifecycle;

    public ShopInfoPresenter(SurveyContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void requestSurvey() {
        ShopApi.getShopInfo(lifecycle, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDInfoBean bean = (WDInfoBean) response;
                handleResponse(bean);
            }

            // The bean is forwarded without checks, so a null reply reaches showInfo as null.
            public void handleResponse(WDInfoBean bean) {
                view.showInfo(bean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showError(error.getMessage());
            }

        });
    }

    @Override
    public void requestSurveyList() {
        ShopApi.getShopSurvey(lifecycle, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                WDSurveyBean bean = (WDSurveyBean) response;
                handleResponse(bean);
            }

            public void handleResponse(WDSurveyBean bean) {
                // A missing or empty list is treated like a failure and reported through
                // showWarning with an empty string. A network error uses the same call with its
                // message.
                if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                    view.showSurvey(bean);
                } else {
                    view.showWarning("");
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showWarning(error.getMessage());
            }
        });
    }
}
