/*
 * Sends add and remove requests for a product favourite through PraiseApi and turns each answer
 * into exactly one success or one failure call on the view. Every reply is first checked with
 * ResponseCodeHandler. A reply the handler rejects and a network error both end in the failure
 * call, carrying either the handler's message or the exception's message. The view and lifecycle
 * given to the constructor are shared by both requests and are not changed afterwards.
 */
package com.rendanix.global.manager.presenter.goods;

import com.google.gson.JsonObject;
import com.rendanix.global.manager.api2.PraiseApi;
import com.rendanix.global.manager.bean.AddPraiseBean;
import com.rendanix.global.manager.bean.CancelPraiseBean;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.contract.goods.FavoriteContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Adds a product to the user's favourites or takes it out (the praise.goods methods).
 */
public class FavoritePresenter {

    private FavoriteContract.Callback view;
    /**
     * Passed unchanged to each PraiseApi call together with its body and listeners.
     */
    private LifecycleTransformer lifecycle;

    public FavoritePresenter(FavoriteContract.Callback view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    /**
     * The body is the text of a one-field object, for example {"productId":42} for id 42; on
     * success the view receives the reply's data.
     */
    public void addFavorite(long productId) {
        JsonObject object = new JsonObject();
        object.addProperty("productId", productId);
        PraiseApi.addPraise(lifecycle, object.toString(), new Callbacks.ResponseListener<AddPraiseBean>() {
            @Override
            public void onResponse(AddPraiseBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                if (result.success) {
                    view.onAddFavoriteSuccess(response.data);
                } else {
                    view.onAddFavoriteFailure(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onAddFavoriteFailure(error.getMessage());
            }
        });
    }

    /**
     * @param params   the products to take out, as JSON text ({"productId":..})
     * @param position handed back with the answer
     */
    public void cancelFavorite(String params, final int position) {
        PraiseApi.cancelPraise(lifecycle, params, new Callbacks.ResponseListener<CancelPraiseBean>() {
            @Override
            public void onResponse(CancelPraiseBean response) {
                ResponseBean result = ResponseCodeHandler.handleResponse(response);
                // A reply the handler accepts still counts as a failure unless its data flag is
                // true; the view then gets the handler's message. position is echoed back
                // unchanged so the caller can match the answer to the item it asked to remove.
                if (result.success && response.data) {
                    view.onCancelFavoriteSuccess(position);
                } else {
                    view.onCancelFavoriteFailure(result.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.onCancelFavoriteFailure(error.getMessage());
            }
        });
    }
}
