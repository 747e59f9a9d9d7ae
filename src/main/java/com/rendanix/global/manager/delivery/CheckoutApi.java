/*
 * Wraps the checkout service calls: choosing an address or store, reading and updating the
 * checkout, switching delivery type, checking the three-kilometre range and placing an order. Each
 * method follows the same steps: start from the user's base params, add the method name and a
 * params string, build the URL from that same method name, and call requestLegacy with the reply
 * class, the listeners and the caller's lifecycle transformer. Only selectAddress builds its
 * params JSON here; the others take a JSON string the caller has already built.
 */
package com.rendanix.global.manager.delivery;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.ThreeKmVerifyBean;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 结算相关接口
 */

public final class CheckoutApi {

    /**
     * 选择门店 or 选择地址 获取结算信息数据
     */
    public static void selectAddress(LifecycleTransformer lifecycle, int addressId, String addressType, boolean isThreeKm, int isPresell, Callbacks.ResponseListener<SettleAccountsBean> listener,
                                     Callbacks.ErrorListener errorListener) {
        String method = "bubugao.mobile.global.trade.address.select.new.o2o";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);
        // For example, addressId 12, addressType "2", isThreeKm true and isPresell 0 produce
        // {"addrId":12,"buyType":"2","source":"android","isThreeKm":"1"}.
        JsonObject paramObj = new JsonObject();
        paramObj.addProperty("addrId", addressId);
        paramObj.addProperty("buyType", addressType);
        paramObj.addProperty("source", "android");
        // The boolean is sent as the string "1" or "0", not as a JSON boolean.
        paramObj.addProperty("isThreeKm", isThreeKm ? "1" : "0");
        // presellType is added only for a positive value; for example, isPresell 2 adds
        // "presellType":2, while zero or a negative value leaves the key out.
        if (isPresell > 0) {
            paramObj.addProperty("presellType", isPresell);
        }
        // The whole object travels as one string under the params key, next to the method key.
        params.put("params", paramObj.toString());

        HttpRequestHelper.create().requestLegacy(1,
                url,
                SettleAccountsBean.class,
                null,
                params,
                listener,
                errorListener,
                lifecycle);
    }

    /**
     * 获取结算信息
     */
    public static void getCheckout(LifecycleTransformer lifecycle, String paramObj, Callbacks.ResponseListener<SettleAccountsBean> listener, Callbacks.ErrorListener error) {
        // This reads the current checkout and parses the reply into the same SettleAccountsBean
        // that selectAddress and updateCheckout return.
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("params", paramObj);
        String method = "amg.mobile.global.trade.checkout.get";
        params.put("method", method);

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                SettleAccountsBean.class,
                null,
                params,
                listener,
                error,
                lifecycle);
    }

    /**
     * 更新结算信息
     */
    public static void updateCheckout(LifecycleTransformer lifecycle, String paramObj, Callbacks.ResponseListener<SettleAccountsBean> listener, Callbacks.ErrorListener error) {
        // This is the same flow as getCheckout with a different method name; the caller's string
        // carries the changed fields.
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("params", paramObj);
        String method = "amg.mobile.global.trade.checkout.update";
        params.put("method", method);

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                SettleAccountsBean.class,
                null,
                params,
                listener,
                error,
                lifecycle);
    }

    /**
     * 下单
     */
    public static void addOrder(LifecycleTransformer lifecycle, String paramObj, Callbacks.ResponseListener<AddOrderBean> listener, Callbacks.ErrorListener error) {
        // The reply is parsed as AddOrderBean rather than SettleAccountsBean.
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        String method = "amg.mobile.global.trade.order.add";
        params.put("method", method);
        params.put("params", paramObj);

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AddOrderBean.class,
                null,
                params,
                listener,
                error,
                lifecycle);
    }

    /**
     * 验证是否在3公里范围内
     */
    public static void verifyThreeKm(LifecycleTransformer lifecycle, String paramObj, Callbacks.ResponseListener<ThreeKmVerifyBean> listener, Callbacks.ErrorListener error) {
        // The reply is parsed as ThreeKmVerifyBean; the caller's JSON string is sent as it is.
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        String method = "bubugao.mobile.global.trade.check.threeKm.get";
        params.put("method", method);
        params.put("params", paramObj);

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                ThreeKmVerifyBean.class,
                null,
                params,
                listener,
                error,
                lifecycle);
    }

    /**
     * 切换配送方式
     */
    public static void selectDeliveryType(LifecycleTransformer lifecycle, String paramObj, Callbacks.ResponseListener<SettleAccountsBean> listener, Callbacks.ErrorListener error) {
        // Switching delivery type returns a full SettleAccountsBean, the same type the checkout
        // reads return.
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        String method = "bubugao.mobile.global.trade.checkout.select.deliveryType";
        params.put("method", method);
        params.put("params", paramObj);

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                SettleAccountsBean.class,
                null,
                params,
                listener,
                error,
                lifecycle);
    }
}
