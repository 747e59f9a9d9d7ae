/*
 * Gathers what a payment screen needs through three independent POST calls: the order's payment
 * details, the available payment methods, and announcements of a given type. Each method builds
 * the URL and the method field from one endpoint name, adds the caller's params string, and has
 * NetCenter parse the reply into its own bean. No call depends on another, so callers may issue
 * them in any order.
 */
package com.rendanix.global.manager.business.settlement;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.pay.OrderPayInfoBean;
import com.rendanix.global.manager.bean.pay.PayAnnouncementBean;
import com.rendanix.global.manager.bean.pay.PaymentsBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

/**
 * 获取订单支付信息
 */

public class OrderPayInfoBusiness {

    /**
     * 获取订单支付信息 bubugao.mobile.global.trade.pay.info.get
     * @param params
     * @param listener
     * @param errorListener
     */
    public static void getOrderPayInfo(String params,Response.Listener<OrderPayInfoBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The endpoint name is repeated in the method field on the next lines. Keep both copies in
        // step, or the URL and the method field will name different operations.
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.trade.pay.info.get");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.trade.pay.info.get");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, OrderPayInfoBean.class,null , baseParams, listener, errorListener);
    }

    /**
     *     获取支付方式 bubugao.mobile.global.trade.pay.method.get
     * @param params
     * @param listener
     * @param errorListener
     */
    public static void getOrderPayMethod(String params,Response.Listener<PaymentsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.trade.pay.method.get");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.trade.pay.method.get");
        baseParams.put("params", params);
        // Replies are parsed into PaymentsBean, not OrderPayInfoBean, so listeners for this call
        // take a different type.
        netCenter.gson(Request.Method.POST, url, PaymentsBean.class,null , baseParams, listener, errorListener);
    }

    /**
     * 按公告类型获取相关支付公告 bubugao.mobile.global.announcement.getByType
     * @param params
     * @param listener
     * @param errorListener
     */
    public static void getPayAnnouncement(String params,Response.Listener<PayAnnouncementBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.announcement.getByType");
        Map<String, String> baseParams = netCenter.getBaseParams();
        // The wanted announcement type travels inside the params string; this method adds no type
        // of its own.
        baseParams.put("method", "bubugao.mobile.global.announcement.getByType");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, PayAnnouncementBean.class,null , baseParams, listener, errorListener);
    }
}
