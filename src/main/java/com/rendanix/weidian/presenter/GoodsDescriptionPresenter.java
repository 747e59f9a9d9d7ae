/*
 * Fetches the description text for one product id and sends the outcome to the view: the text when
 * it is present, and a warning otherwise.
 */
package com.rendanix.weidian.presenter;

import android.text.TextUtils;

import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.weidian.api.ShopApi;
import com.rendanix.weidian.bean.WDGoodsDetailInfoDescgetBean;
import com.rendanix.weidian.contract.SimpleContract;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class GoodsDescriptionPresenter implements SimpleContract.Model {
    private SimpleContract.View2 view;

    private LifecycleTransformer lifecycleProvider;

    public GoodsDescriptionPresenter(SimpleContract.View2 view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestData(String productId) {
        // The body is a JSON object with a single productId field, sent in its string form.
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("productId", productId);

        ShopApi.getGoodsDescription(lifecycleProvider, requestBody.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WDGoodsDetailInfoDescgetBean) response);
            }

            public void handleResponse(WDGoodsDetailInfoDescgetBean data) {
                // A null bean, a code other than "0000", missing data or empty info each count as
                // failure; the warning carries the server msg, or null when no bean arrived.
                if (data == null || !"0000".equals(data.code)
                        || data.data == null || TextUtils.isEmpty(data.data.info)) {
                    view.showWarning(data == null ? null : data.msg);
                } else {
                    // On this success path the description text goes to the view through
                    // showError.
                    view.showError(data.data.info);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException e) {
                view.showWarning(e.getMessage());
            }
        });
    }
}
