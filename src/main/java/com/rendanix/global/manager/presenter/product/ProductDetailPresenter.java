/*
 * Builds JSON request bodies for recommended products and sends both kinds through one private
 * load method to RecommendApi.loadNewRecommend. The LifecycleTransformer given to the constructor
 * is passed along with every request. ResponseCodeHandler checks each response: on success the
 * whole bean goes to onNormalProductsLoaded, otherwise the handler's msg goes to onRequestFailed.
 * A network error's message also goes to onRequestFailed.
 */
package com.rendanix.global.manager.presenter.product;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.contract.ProductContract;
import com.rendanix.global.manager.recommend.RecommendApi;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The recommended products shown where a page has nothing else to show (an empty search, a
 * product no longer sold), page by page.
 */
public class ProductDetailPresenter {

    private ProductContract.RecommendView view;
    private LifecycleTransformer lifecycle;

    public ProductDetailPresenter(ProductContract.RecommendView view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * The products recommended in a city.
     */
    public void loadNormalProducts(int pageNo, int pageSize, String cityCode, String pageMark) {
        // The four fields are added in order and serialized by load. For example, (2, 10, "c1",
        // "m") becomes {"pageNo":2,"pageSize":10,"cityCode":"c1","pageMark":"m"}.
        JsonObject object = new JsonObject();
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        object.addProperty("cityCode", cityCode);
        object.addProperty("pageMark", pageMark);
        load(object);
    }

    /**
     * The products recommended beside some products (comma separated ids).
     */
    public void loadRecommendList(int pageNo, int pageSize, String productIds, String pageMark) {
        // The body matches loadNormalProducts but has productIds in place of cityCode. The ids
        // string is sent as given, without being split.
        JsonObject object = new JsonObject();
        object.addProperty("pageNo", pageNo);
        object.addProperty("pageSize", pageSize);
        object.addProperty("productIds", productIds);
        object.addProperty("pageMark", pageMark);
        load(object);
    }

    private void load(JsonObject params) {
        RecommendApi.loadNewRecommend(lifecycle, params.toString(), new Callbacks.ResponseListener<NormalProductBean>() {
            @Override
            public void onResponse(NormalProductBean response) {
                // ResponseCodeHandler decides success, not the bean itself. On failure the view
                // gets result.msg but never the response.
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    view.onNormalProductsLoaded(response);
                } else {
                    view.onRequestFailed(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Both failure kinds end in onRequestFailed, so from the callback alone the view
                // cannot tell a network error from a rejected response.
                view.onRequestFailed(error.getMessage());
            }
        });
    }
}
