/*
 * Calls the search and coupon-search remote methods. Nearly every method takes a caller-built
 * params string and puts it into the map unchanged, so building and serializing the JSON body is
 * the caller's job. getSimpleCoupon is the exception and builds {"couponId":n} itself. Each call
 * resolves the URL from its remote method name, sets the same name under "method", and sends
 * through a new HttpRequestHelper. Methods that report through Callbacks listeners use
 * requestLegacy; getHotWords, getSimpleCoupon and getDarkCode use request with a
 * BaseResponseCallback.
 */
package com.rendanix.global.manager.api;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchDarkCodeBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListCouponBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListObtainCouponBean;
import com.rendanix.global.manager.bean.goodslist.RecommendKeywordBean;
import com.rendanix.global.manager.bean.goodslist.SimpleCouponBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class SearchApi {

    public static void searchAutoComplete(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<SearchAutoCompleteBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.searchs.autoComplete");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.searchs.autoComplete");

        // No validation or wrapping happens here, so params must already be in the form the
        // autocomplete method expects.
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, SearchAutoCompleteBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    public static void getHotWords(LifecycleTransformer lifecycleTransformer, String type, BaseResponseCallback<SearchHotWordsBean> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.search.adWord.get.new");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.search.adWord.get.new");
        // The type argument is used as the entire params value and is not wrapped in JSON here.
        paramsMap.put("params", type);
        // setRequestType receives 30 * 60 = 1800 here, where the goods detail calls pass 600. It
        // is applied on the same helper before request is called.
        HttpRequestHelper.create().setRequestType(30 * 60).request(1, url, SearchHotWordsBean.class, null, paramsMap, listener, lifecycleTransformer);
    }

    public static void searchGroup(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<GoodsListBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.searchs.groupsearch");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.searchs.groupsearch");
        // searchGroup, getSearchFacet, getSearchCoupons, obtainSearchCoupon and
        // getRecommendKeywords differ only in remote method name and response type. All of them
        // forward params unchanged.
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, GoodsListBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getSearchFacet(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<GoodsListFacetBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.searchs.getFacet");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.searchs.getFacet");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, GoodsListFacetBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getSearchCoupons(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<GoodsListCouponBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.coupon.search.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.coupon.search.get");

        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, GoodsListCouponBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getSimpleCoupon(LifecycleTransformer lifecycleTransformer, long couponId, BaseResponseCallback<SimpleCouponBean> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.coupon.scheme.get");
        JsonObject reqParamInfo = new JsonObject();
        // couponId is a long, so it serializes as a JSON number, giving {"couponId":123} with no
        // wrapper object.
        reqParamInfo.addProperty("couponId", couponId);

        Map<String, String> paramsMap = HttpRequestHelper.create().buildUserParams();
        paramsMap.put("method", "amg.mobile.global.coupon.scheme.get");
        paramsMap.put("params", reqParamInfo.toString());
        // The result arrives through the single BaseResponseCallback rather than separate success
        // and error listeners.
        HttpRequestHelper.create().request(1, url, SimpleCouponBean.class, null, paramsMap, listener, lifecycleTransformer);
    }

    public static void obtainSearchCoupon(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<GoodsListObtainCouponBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.coupon.search.obtain");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.coupon.search.obtain");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, GoodsListObtainCouponBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getRecommendKeywords(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<RecommendKeywordBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.searchs.recommend");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.searchs.recommend");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, RecommendKeywordBean.class, null, paramsMap, listener, errorListener, lifecycleTransformer);
    }

    public static void getDarkCode(LifecycleTransformer lifecycleTransformer, String type, BaseResponseCallback<SearchDarkCodeBean> listener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.search.url.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.search.url.get");
        // As in getHotWords, type is passed straight through as the whole params value.
        paramsMap.put("params", type);
        HttpRequestHelper.create().request(1, url, SearchDarkCodeBean.class, null, paramsMap, listener, lifecycleTransformer);
    }

}
