/*
 * Static wrappers that send baby-profile requests to the remote service, all along the same path.
 * Each one builds the endpoint URL from NetworkConfig.servicePath and a service method name, and
 * takes the user parameter map from HttpRequestHelper.buildUserParams. It adds that same method
 * name and the caller's params string to the map. It then hands everything to requestLegacy along
 * with the bean class the reply is parsed into. No state is kept between calls: outcomes reach the
 * caller only through the two listeners, and the LifecycleTransformer is simply passed through to
 * requestLegacy.
 */
package com.rendanix.global.manager.baby;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.baby.BabyActivityBean;
import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyArchivesBean;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.baby.BabyCouponListBean;
import com.rendanix.global.manager.bean.baby.BabyListBean;
import com.rendanix.global.manager.bean.baby.BabyProductListBean;
import com.rendanix.global.manager.bean.baby.BabySingleBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class BabyApi {

    /**
     * Saves a baby record; the caller's params string goes into the form untouched, without the
     * param wrapper that several cart calls add, so it must already be the full body the save
     * endpoint expects; the reply is parsed as BabyAddBean.
     */
    public static void saveBabyInfo(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<BabyAddBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The service method name is written twice, here in the URL and below in the method field;
        // edit both together or the URL and the form will name different endpoints.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.babyInfo.save");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.babyInfo.save");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabyAddBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

    /**
     * Deletes a baby record through the same pattern; the reply is parsed as the plain BabyBean
     * type, so the response listener must be typed to match.
     */
    public static void deleteBabyInfo(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<BabyBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.babyInfo.delete");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.babyInfo.delete");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabyBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

    /**
     * Fetches the user's baby list as BabyListBean; params is forwarded as given, and nothing here
     * checks it for null or emptiness.
     */
    public static void getBabyList(LifecycleTransformer lifecycleTransformer,String params, Callbacks.ResponseListener<BabyListBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.allbaby.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.allbaby.get");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabyListBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

    /**
     * 单个宝宝信息详情
     *
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void getBabyInfo(LifecycleTransformer lifecycleTransformer,String params, Callbacks.ResponseListener<BabySingleBean> responseListener, Callbacks.ErrorListener errorListener) {

        // Same flow with the babyInfo.get method; a single record is parsed as BabySingleBean,
        // while the list call above uses BabyListBean for the allbaby endpoint.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.babyInfo.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.babyInfo.get");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabySingleBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

    /**
     * 获取宝宝的可领的优惠券
     *
     * @param lifecycleTransformer
     * @param params
     */
    public static void getBabyCoupons(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<BabyCouponListBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Coupon lookup parsed into BabyCouponListBean; the error listener is passed to
        // requestLegacy in the same position as in every other method here, right after the
        // response listener.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.coupon.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.coupon.get");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabyCouponListBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

    /**
     * 获取宝宝的可参与的活动
     *
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     */
    public static void getBabyActivities(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<BabyActivityBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Activity lookup parsed into BabyActivityBean; the lifecycle transformer is always the
        // last argument given to requestLegacy.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.activity.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.activity.get");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabyActivityBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

    /**
     * Product lookup parsed into BabyProductListBean; apart from the method name and the bean
     * class it matches its neighbours, so adding an endpoint means copying one method and changing
     * both name strings and the class.
     */
    public static void getBabyProducts(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<BabyProductListBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.product.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.product.get");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabyProductListBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

    /**
     * Archive lookup parsed into BabyArchivesBean; like every method here it returns void and
     * reports its outcome only through the listeners.
     */
    public static void getBabyArchives(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<BabyArchivesBean> responseListener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.baby.archives.get");
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.baby.archives.get");
        paramsMap.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, BabyArchivesBean.class, null, paramsMap, responseListener, errorListener, lifecycleTransformer);
    }

}
