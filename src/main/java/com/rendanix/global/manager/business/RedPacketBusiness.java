/*
 * Two red-packet requests share one shape. Each takes the base parameters from NetCenter, adds the
 * method name and the caller's params string, and POSTs to a URL built with an empty first
 * argument. Both type the reply as RedPacketBean and differ only in the remote method they name.
 */
package com.rendanix.global.manager.business;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.RedPacketBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

/**
 * @Description:Business of red packet
 */


public class RedPacketBusiness {

    /**
     * Calls trade.member.share.first. The method name appears both in the URL and in the "method"
     * entry, so renaming it means changing both.
     */
    public static void getDevicePacket(String params, Response.Listener<RedPacketBean> listener,
                                       Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("", "bubugao.mobile.global.trade.member.share.first");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.member.share.first");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, url, RedPacketBean.class, null, map, listener, errorListener);
    }

    /**
     * Same request as getDevicePacket, but sent to trade.share.paid.
     */
    public static void getPaiedPacket(String params, Response.Listener<RedPacketBean> listener,
                                      Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("", "bubugao.mobile.global.trade.share.paid");
        Map<String, String> map = netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.trade.share.paid");
        map.put("params", params);
        netCenter.gson(Request.Method.POST, url, RedPacketBean.class, null, map, listener, errorListener);
    }
}
