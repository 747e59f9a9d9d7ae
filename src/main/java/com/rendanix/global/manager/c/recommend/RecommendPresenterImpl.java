/*
 * Fetches recommended products for one product id and passes the parsed result, or the error text,
 * to a RecommendProductContract.View2.
 */
package com.rendanix.global.manager.c.recommend;

import com.rendanix.global.manager.api.RecommendProductRequests;
import com.rendanix.global.manager.bean.product.RecommendProductBean;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class RecommendPresenterImpl implements RecommendProductContract.Model {

    private final LifecycleTransformer lifecycle;
    private final RecommendProductContract.View2 view;

    public RecommendPresenterImpl(RecommendProductContract.View2 view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }
    @Override
    public void requestRecommend(String productId) {

        JsonObject object = new JsonObject();
        // The body is a one-field JSON string such as {"productId":"42"}. A null id is written by
        // Gson as {"productId":null}.
        object.addProperty("productId", productId);

        RecommendProductRequests.getRecommendProduct(lifecycle, object.toString(), new Callbacks.ResponseListener<RecommendProductBean>() {
            @Override
            public void onResponse(RecommendProductBean recommendProductBean) {

                // No ResponseCodeHandler check is made here, so every parsed response, whatever
                // its code, reaches showRecommend and the view must judge it.
                view.showRecommend(recommendProductBean);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // The view receives error.toString(), whereas the other presenters in this
                // document pass error.getMessage().
                view.showRecommendError(error.toString());
            }
        });



    }
}
