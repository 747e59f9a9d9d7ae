/*
 * Seven coupon and checkout-discount service calls, each a static method that sends one request
 * and reports through callbacks instead of returning a value. Every method follows the same path.
 * It resolves the URL from NetworkConfig.servicePath and a service name, and takes the map
 * returned by HttpRequestHelper.buildUserParams. It then adds a "method" entry with that same
 * service name and a "params" entry holding the caller's string as given, and hands everything to
 * requestLegacy with the bean class the reply is parsed into. Nothing is stored between calls, so
 * the methods can be called in any order.
 */
package com.rendanix.global.manager.payment;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.manager.bean.usercenter.ExChangeCouponsBean;
import com.rendanix.global.manager.bean.usercenter.MyCouponBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Has only static methods, so callers never need an instance.
 */
public final class CouponApi {

    /**
     * Calls the same service as loadMyCoupons but has the reply parsed as CouponBean instead of
     * MyCouponBean, so the two differ only in the result type the listener receives.
     */
    public static void loadCoupons(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<CouponBean> listener, Callbacks.ErrorListener errorListener) {
        // The service name here must match the "method" value added below; both are separate
        // literals, so change them together.
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.coupon.get");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.coupon.get");
        // params is forwarded unchanged; no JSON is built or checked here, so the caller must
        // supply the body the service expects.
        paramsMap.put("params", params);
        // lifecycle, listener and errorListener go straight to requestLegacy; the constant 1 and
        // the null argument are the same in every call of this class.
        HttpRequestHelper.create().requestLegacy(1, url, CouponBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * doubleEleven
     */
    public static void useDoubleElevenCoupon(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<SettleAccountsBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.trade.coupon.use.doubleEleven");
        paramsMap.put("params", params);
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.coupon.use.doubleEleven");
        // The reply is parsed as SettleAccountsBean, the same type used by the two .opt variants
        // and loadDiscount, so one settlement listener type serves all four.
        HttpRequestHelper.create().requestLegacy(1, url, SettleAccountsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 双11
     */
    public static void useDoubleElevenCouponOpt(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<SettleAccountsBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        // Differs from useDoubleElevenCoupon only in the .opt suffix of the service name.
        paramsMap.put("method", "bubugao.mobile.global.trade.coupon.use.doubleEleven.opt");
        paramsMap.put("params", params);
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.coupon.use.doubleEleven.opt");
        HttpRequestHelper.create().requestLegacy(1, url, SettleAccountsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 双11
     */
    public static void cancelDoubleElevenCoupon(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<SettleAccountsBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        // Uses the cancel form of the .opt service name, which the URL on the next lines repeats.
        paramsMap.put("method", "bubugao.mobile.global.trade.coupon.cancel.doubleEleven.opt");
        paramsMap.put("params", params);
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.coupon.cancel.doubleEleven.opt");
        HttpRequestHelper.create().requestLegacy(1, url, SettleAccountsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 我的环球优惠券
     */
    public static void loadMyCoupons(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<MyCouponBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.coupon.get");
        paramsMap.put("params", params);
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.coupon.get");
        HttpRequestHelper.create().requestLegacy(1, url, MyCouponBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 兑换优惠券
     */
    public static void exchangeCoupons(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<ExChangeCouponsBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.member.coupon.exchange");
        paramsMap.put("params", params);
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.member.coupon.exchange");
        // ExChangeCouponsBean is used only by this call, so its listener cannot be shared with the
        // other methods here.
        HttpRequestHelper.create().requestLegacy(1, url, ExChangeCouponsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }

    /**
     * 结算页面优惠
     */
    public static void loadDiscount(LifecycleTransformer lifecycle, String params, Callbacks.ResponseListener<SettleAccountsBean> listener, Callbacks.ErrorListener errorListener) {
        Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "bubugao.mobile.global.trade.discount");
        paramsMap.put("params", params);
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.discount");
        HttpRequestHelper.create().requestLegacy(1, url, SettleAccountsBean.class, null, paramsMap, listener, errorListener, lifecycle);
    }
}
