/*
 * Requests the goods facet data used for screening, with no request body, and passes the bean to
 * the view when it carries data.
 */
package com.rendanix.weidian.presenter;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDScreeningBean;
import com.rendanix.weidian.contract.ScreeningContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class ScreeningPresenter implements ScreeningContract.Model {
    private ScreeningContract.View2 view;
    private LifecycleTransformer lifecycleProvider;

    public ScreeningPresenter(ScreeningContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestScreening() {
        ShopApi.getGoodsFacets(lifecycleProvider, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDScreeningBean) response);
            }

            public void handleResponse(WDScreeningBean data) {
                // A bean without data reports its msg as an error; a null bean reaches neither
                // view method, so the view gets no callback at all.
                if (data == null || data.data == null) {
                    if (data != null) {
                        view.showError(data.msg);
                    }
                } else {
                    // The whole bean goes to showScreening, not just its data.
                    view.showScreening(data);
                }

            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                // Network failures pass only the exception message.
                view.showError(e.getMessage());
            }
        });
    }
}
