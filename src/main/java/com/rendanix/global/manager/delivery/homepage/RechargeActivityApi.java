/*
 * Loads recharge promotions and the tip text for a chosen recharge amount. The activity list
 * passes the caller's params string through with request type 300, while the tips call builds its
 * own JSON body from an activity id, a rule code and an amount. Both send through requestLegacy
 * with a listener pair and the lifecycle transformer.
 */
package com.rendanix.global.manager.delivery.homepage;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityBean;
import com.rendanix.global.manager.bean.rechargeactivity.RechargeActivityTipsBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * 充值活动
 */

public final class RechargeActivityApi {
    public static void getRechargeActivities(LifecycleTransformer lifecycle, String params,
                                             Callbacks.ResponseListener<RechargeActivityBean> listener,
                                             Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.recharge.activity");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.member.recharge.activity");
        parameters.put("params", params);
        // Request type 300 is set on the same helper instance that sends the activity list.
        HttpRequestHelper.create().setRequestType(300).requestLegacy(1, url,
                RechargeActivityBean.class, null, parameters, listener, errorListener, lifecycle);

    }

    /**
     * No request type is set for tips, unlike the activity list call above.
     */
    public static void getRechargeActivityTips(LifecycleTransformer lifecycle, int activityId, String activityRuleCode,
                                               double amount, Callbacks.ResponseListener<RechargeActivityTipsBean> listener,
                                               Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.recharge.activity.tips");
        Map<String, String> parameters = HttpRequestHelper.buildUserParams();
        parameters.put("method", "bubugao.mobile.global.member.recharge.activity.tips");
        JsonObject jsonObject = new JsonObject();
        // Amount is a double and goes out as a JSON number; amount 100.0, activityId 5 and rule
        // code "R1" give {"amount":100.0,"activityId":5,"activityRuleCode":"R1"}. A null rule code
        // is still written, as a JSON null.
        jsonObject.addProperty("amount", amount);
        jsonObject.addProperty("activityId", activityId);
        jsonObject.addProperty("activityRuleCode", activityRuleCode);
        parameters.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url,
                RechargeActivityTipsBean.class, null, parameters, listener, errorListener, lifecycle);

    }

}
