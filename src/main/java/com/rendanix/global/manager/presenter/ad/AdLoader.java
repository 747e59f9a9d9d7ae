/*
 * Requests ads from AdApi and sends each outcome to the AdListener view held by the instance. The
 * two system-ad methods and the orderIds variant build an "adsParam" JSON object with channelClass
 * fixed at "1". They deliver the cast bean to showSystemAd or showSystemNewAd, and any network
 * error ends in completeAd. runAction fetches a card with no request body and falls back to skipAd
 * when the response or its data is null, or when the call fails. The same lifecycle transformer is
 * passed into every request.
 */
package com.rendanix.global.manager.presenter.ad;

import com.rendanix.global.manager.ad.AdApi;
import com.rendanix.global.manager.bean.ad.AdSystemBean;
import com.rendanix.global.manager.bean.ad.AdSystemNewBean;
import com.rendanix.global.manager.bean.ad.IqiyiCardBean;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 获取广告
 */
public class AdLoader implements AdCallbacks.AdActionCallbacks {
    /**
     * Page name constants. The methods below take the page as a plain string and do not reference
     * these constants.
     */
    public static final String PAY_SUCCESS = "paysuccess";
    public static final String ORDER_DETAIL = "orderdetail";
    public static final String GOODS_SHOW = "goodsshow";
    public static final String COMMENT_CENTER = "commentcenter";
    public static final String MEMBER_CENTER = "membercenter";

    /**
     * Receives every result. It is called from the asynchronous response and error callbacks, so
     * it must still be usable when a request completes.
     */
    private AdCallbacks.AdListener view;
    private LifecycleTransformer lifecycle;

    public AdLoader(AdCallbacks.AdListener view, LifecycleTransformer lifecycle) {
        this.view = view;
        this.lifecycle = lifecycle;
    }

    @Override
    public void runActionWithTwo(String channel, String page) {
        // Builds {"adsParam":{"channel":...,"channelClass":"1","page":...}}. channelClass is the
        // literal "1" in all three system-ad methods.
        JsonObject json = new JsonObject();
        json.addProperty("channel", channel);
        json.addProperty("channelClass", "1");
        json.addProperty("page", page);

        JsonObject object = new JsonObject();
        object.add("adsParam", json);

        AdApi.loadAdSystem(lifecycle, object.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // The response is cast without a type check, so loadAdSystem must deliver an
                // AdSystemBean here, or a ClassCastException is thrown.
                handleResult((AdSystemBean) response);
            }

            public void handleResult(AdSystemBean response) {
                view.showSystemAd(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                // On failure the view is not given an error. Only completeAd is called, and the
                // exception is dropped.
                view.completeAd();
            }
        });
    }

    @Override
    public void runActionWithThree(String categoryId, String channel, String page) {
        // Same request as runActionWithTwo, with an extra categoryId field inside adsParam.
        JsonObject json = new JsonObject();
        json.addProperty("categoryId", categoryId);
        json.addProperty("channel", channel);
        json.addProperty("channelClass", "1");
        json.addProperty("page", page);

        JsonObject object = new JsonObject();
        object.add("adsParam", json);

        AdApi.loadAdSystem(lifecycle, object.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AdSystemBean) response);
            }

            public void handleResult(AdSystemBean response) {
                view.showSystemAd(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.completeAd();
            }
        });
    }

    @Override
    public void runOtherAction(String channel, String page, String orderIds) {
        // Adds orderIds to the adsParam body and calls loadAdSystemNew. Its result is cast to
        // AdSystemNewBean and passed to showSystemNewAd.
        JsonObject json = new JsonObject();
        json.addProperty("channel", channel);
        json.addProperty("channelClass", "1");
        json.addProperty("page", page);
        json.addProperty("orderIds", orderIds);

        JsonObject object = new JsonObject();
        object.add("adsParam", json);

        AdApi.loadAdSystemNew(lifecycle, object.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((AdSystemNewBean) response);
            }

            public void handleResult(AdSystemNewBean response) {
                view.showSystemNewAd(response);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.completeAd();
            }
        });
    }

    @Override
    public void runAction() {
        // No JSON body is built; only the lifecycle and the two listeners are passed.
        AdApi.loadIqiyiCard(lifecycle, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResult((IqiyiCardBean) response);
            }

            public void handleResult(IqiyiCardBean response) {
                // A null response, or a response with null data, is handled like a network
                // failure, so skipAd covers both empty results and errors.
                if (null == response || null == response.data) {
                    view.skipAd();
                } else {
                    view.showIqiyiCard(response);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException ex) {
                view.skipAd();
            }
        });
    }
}
