/*
 * Sends the shopping-card requests: listing cards, getting the result of applying chosen cards at
 * checkout, listing card spending records and binding a new card. Each method builds a URL and
 * "method" entry from one key and adds the caller's params string to the map from
 * HttpRequestHelper.buildUserParams. It then calls HttpRequestHelper.request with the reply bean
 * class, a single BaseResponseCallback and the lifecycle transformer. No state is kept in the
 * class between calls.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.paycenter.ShoppingCard;
import com.rendanix.global.manager.bean.paycenter.UseShoppingCardResultBean;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardBindBean;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardRecord;
import com.rendanix.library.network.NetworkConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class ShoppingCardApi {
    /**
     * 购物卡列表
     */
    public static void getShoppingCards(LifecycleTransformer rxCacheName, String params, BaseResponseCallback<ShoppingCard> callback) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.fin.card.list");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.trade.fin.card.list");
        paramsMap.put("params", params);
        // The reply is parsed into ShoppingCard and delivered through the one callback rather than
        // a listener pair.
        HttpRequestHelper.create().request(1, requestUrl, ShoppingCard.class, null, paramsMap, callback, rxCacheName);
    }

    /**
     * 选择购物卡后，获取使用结果
     */
    public static void getUseShoppingCardResult(LifecycleTransformer rxCacheName, String params, BaseResponseCallback<UseShoppingCardResultBean> callback) {
        // This key is in the trade.checkout namespace, while the other three use trade.fin.card;
        // the reply is parsed into UseShoppingCardResultBean.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.checkout.shoppingcard.get");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.trade.checkout.shoppingcard.get");
        paramsMap.put("params", params);
        HttpRequestHelper.create().request(1, requestUrl, UseShoppingCardResultBean.class, null, paramsMap, callback, rxCacheName);
    }

    /**
     * 购物卡消费记录
     */
    public static void getShoppingCardRecords(LifecycleTransformer rxCacheName, String params, BaseResponseCallback<ShoppingCardRecord> callback) {
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.fin.card.use.list");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.trade.fin.card.use.list");
        paramsMap.put("params", params);
        HttpRequestHelper.create().request(1, requestUrl, ShoppingCardRecord.class, null, paramsMap, callback, rxCacheName);
    }

    /**
     * 用户中心-添加购物卡
     */
    public static void bindShoppingCard(LifecycleTransformer rxCacheName, String params, BaseResponseCallback<ShoppingCardBindBean> callback) {
        // Binding a card sends whatever card details the caller put in params; the reply type is
        // ShoppingCardBindBean.
        final String requestUrl = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.fin.card.bind");
        final Map<String, String> paramsMap = HttpRequestHelper.buildUserParams();
        paramsMap.put("method", "amg.mobile.global.trade.fin.card.bind");
        paramsMap.put("params", params);
        HttpRequestHelper.create().request(1, requestUrl, ShoppingCardBindBean.class, null, paramsMap, callback, rxCacheName);
    }
}
