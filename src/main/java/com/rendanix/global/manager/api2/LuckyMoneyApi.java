/*
 * Lists and transfers lucky-money entries through the callback form of HttpRequestHelper: both
 * methods call request with one BaseResponseCallback instead of requestLegacy with separate
 * success and error listeners. getLuckyMoneyList sends an empty JSON object as its body;
 * giveLuckyMoney copies a GiveCouponBean into a nested body. Both add their method string to the
 * user parameter map and resolve the URL from that same string.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.coupon.CouponListResponseBean;
import com.rendanix.global.manager.bean.usercenter.coupon.GiveCouponBean;
import com.rendanix.global.manager.bean.usercenter.coupon.GiveResponseBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class LuckyMoneyApi {
    public static void getLuckyMoneyList(LifecycleTransformer provider,
                                         BaseResponseCallback<CouponListResponseBean> callBack) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.luckmoney.get.list");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        // The list call takes no input, so params is "{}", the text of an empty JsonObject.
        JsonObject object = new JsonObject();
        map.put("method", "amg.mobile.global.luckmoney.get.list");
        map.put("params", object.toString());
        HttpRequestHelper.create().request(1, url, CouponListResponseBean.class, null, map,
                callBack, provider);
    }


    public static void giveLuckyMoney(LifecycleTransformer provider, GiveCouponBean giveCouponBean,
                                      BaseResponseCallback<GiveResponseBean> callBack) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.luckmoney.give.money");
        // The map is declared raw here, so puts are not type-checked; each value actually added is
        // still a String.
        final Map map = HttpRequestHelper.buildUserParams();
        JsonObject params = new JsonObject();
        map.put("method", "amg.mobile.global.luckmoney.give.money");
        params.addProperty("memberId", giveCouponBean.memberId);
        params.addProperty("luckyMoneySchemeId", giveCouponBean.luckyMoneySchemeId);
        params.addProperty("amount", giveCouponBean.amount);
        params.addProperty("giveAmount", giveCouponBean.giveAmount);
        params.addProperty("giveMemberMoblie", giveCouponBean.giveMemberMoblie);
        params.addProperty("luckyMoneyId", giveCouponBean.luckyMoneyId);
        // frShopId is added only when non-null, so a null frShopId leaves the key out of the body;
        // every other field is added whatever its value.
        if (giveCouponBean.frShopId != null)
            params.addProperty("frShopId", giveCouponBean.frShopId);
        params.addProperty("channel", giveCouponBean.channel);
        params.addProperty("luckyMoneyActiveTime", giveCouponBean.luckyMoneyActiveTime);
        params.addProperty("luckyMoneyCreateTime", giveCouponBean.luckyMoneyCreateTime);
        // The fields are wrapped under "param", as
        // {"param":{"memberId":…,…,"luckyMoneyCreateTime":…}}, a different wrapper key from the
        // "paramVo" and "addr" used by other builders in this package.
        JsonObject finalObject = new JsonObject();
        finalObject.add("param", params);
        map.put("params", finalObject.toString());
        LogUtils.logError("giveCoupon====>" + GsonHelper.GSON.toJson(map));
        HttpRequestHelper.create().request(1, url, GiveResponseBean.class, null, map,
                callBack, provider);
    }


}
