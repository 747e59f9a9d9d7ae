/*
 * Sends the requests for a return application and the after-sale rules: loading returnable
 * products, saving an application, listing rules and loading one rule's detail. Each method builds
 * the URL under NetworkConfig.servicePath from a method string and puts the same string as
 * "method" into the user parameter map from HttpRequestHelper.buildUserParams. It adds params and
 * calls requestLegacy with the reply bean class, so results arrive only through the listener pair.
 * No state is shared between calls, and any order, such as loading products before saving, is left
 * to the caller.
 */
package com.rendanix.global.manager.order.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleRuleListBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * Description: 退货申请及售后规则相关API
 */
public final class ReturnApplyApi {

    /**
     * Loads the products that can be returned, parsed as OrderReturnProductBean; params is sent as
     * built by the caller.
     */
    public static void fetchReturnProduct(LifecycleTransformer lifecycleProvider,
                                          String params,
                                          Callbacks.ResponseListener<OrderReturnProductBean> listener,
                                          Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.return.product.get");

        // The user map comes first so its fields go with the request; "method" and "params"
        // replace any same-named keys in it.
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.return.product.get");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                OrderReturnProductBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /**
     * Saving uses the same method-string family as the after-sale application list and detail
     * calls in AfterSaleApplyApi and AfterSaleDetailApi; the reply is parsed as
     * ReturnApplySaveBean.
     */
    public static void saveReturnApply(LifecycleTransformer lifecycleProvider,
                                       String params,
                                       Callbacks.ResponseListener<ReturnApplySaveBean> listener,
                                       Callbacks.ErrorListener errorListener) {
        // The URL and the "method" entry must carry the same string; editing one alone would make
        // the path and the parameter disagree.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.trade.reverseapply.save");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.trade.reverseapply.save");
        requestParams.put("params", params);

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                ReturnApplySaveBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /**
     * The only method in this file with no params argument; the rule list comes back as
     * AfterSaleRuleListBean.
     */
    public static void fetchRuleList(LifecycleTransformer lifecycleProvider,
                                     Callbacks.ResponseListener<AfterSaleRuleListBean> listener,
                                     Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.helpList.get");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.member.helpList.get");
        // The "params" key is still put, set to a fixed empty string, so this request carries the
        // same keys as the other calls.
        requestParams.put("params", "");

        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AfterSaleRuleListBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

    /**
     * One rule's detail is parsed as AfterSaleRuleDetailBean; params must name the rule, since
     * this method adds nothing to identify it.
     */
    public static void fetchRuleDetail(LifecycleTransformer lifecycleProvider,
                                       String params,
                                       Callbacks.ResponseListener<AfterSaleRuleDetailBean> listener,
                                       Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.help.detail");

        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.member.help.detail");
        requestParams.put("params", params);

        // The reply bean class and both listeners go to requestLegacy, and the lifecycleProvider
        // is passed last so the call can follow the caller's lifecycle.
        HttpRequestHelper.create().requestLegacy(
                1,
                url,
                AfterSaleRuleDetailBean.class,
                null,
                requestParams,
                listener,
                errorListener,
                lifecycleProvider);
    }

}
