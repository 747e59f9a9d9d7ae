/*
 * Lists after-sale applications and cancels one, each by a single NetCenter POST.
 * getAfterSaleApplyList sends trade.reverseapply.all.get and parses into AfterSaleApplyListBean;
 * cancelAfterSaleApply sends trade.reverseapply.cancel and parses into AfterSaleApplyCancelBean.
 * The class keeps no state, and the params string for each call is built by the caller and sent
 * unchanged.
 */
package com.rendanix.global.manager.business.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyCancelBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleApplyListBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class AfterSaleApplyListBusiness {
    public static void getAfterSaleApplyList(final String params,
            final Response.Listener<AfterSaleApplyListBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.reverseapply.all.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.reverseapply.all.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, AfterSaleApplyListBean.class, null, map, listener, errorListener);
    }

    public static void cancelAfterSaleApply(final String params,
            final Response.Listener<AfterSaleApplyCancelBean> listener,
            final Response.ErrorListener errorListener) {

        NetCenter netCenter = NetCenter.getInstance();
        // Like the list call, this uses URLs.API_USER_LOGIN as the first URL argument and repeats
        // the method name in the map.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.reverseapply.cancel");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.reverseapply.cancel");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, AfterSaleApplyCancelBean.class, null, map, listener, errorListener);

    }
}
