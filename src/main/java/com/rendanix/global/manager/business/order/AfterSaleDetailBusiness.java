/*
 * Reads one after-sale application and its return logistics, and submits logistics, through three
 * NetCenter POST calls under trade.reverseapply. getAfterSaleApplyDetail parses one.get into
 * AfterSaleDetailBean, AfterSaleLogisticesLoad parses logistices.load into
 * AfterSaleDetailReturnAddressAndExpressBean, and AfterSaleLogisticesAdd posts logistices.add and
 * parses AfterSaleDetailAddExpressBean. Each method builds its URL from URLs.API_USER_LOGIN and
 * the method name, adds method and params to NetCenter's base map, and returns at once; results
 * reach only the listeners.
 */
package com.rendanix.global.manager.business.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailAddExpressBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailBean;
import com.rendanix.global.manager.bean.usercenter.order.AfterSaleDetailReturnAddressAndExpressBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class AfterSaleDetailBusiness {
    public static void getAfterSaleApplyDetail(final String params,
            final Response.Listener<AfterSaleDetailBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.reverseapply.one.get");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.reverseapply.one.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, AfterSaleDetailBean.class, null, map, listener, errorListener);
    }

    public static void AfterSaleLogisticesAdd(final String params,
            final Response.Listener<AfterSaleDetailAddExpressBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Both copies of this method name are sent exactly as written, so any edit must change the
        // URL argument and the map entry alike.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.reverseapply.logistices.add");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.reverseapply.logistices.add");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, AfterSaleDetailAddExpressBean.class, null, map, listener,
                errorListener);
    }

    public static void AfterSaleLogisticesLoad(final String params,
            final Response.Listener<AfterSaleDetailReturnAddressAndExpressBean> listener,
            final Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // Same reverseapply.logistices prefix as the add call above; the two differ only in the
        // last token and the reply class.
        String URL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.trade.reverseapply.logistices.load");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.reverseapply.logistices.load");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, URL, AfterSaleDetailReturnAddressAndExpressBean.class, null, map,
                listener, errorListener);

    }
}
