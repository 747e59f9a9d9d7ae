/*
 * Lists and deletes the member's stored certification records. Both calls post the caller's params
 * and parse the reply into IDCardListBean, so a delete answer has the same shape as a list answer.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class IDCardBusiness {

    public static void GetIDCardList(String params, Response.Listener<IDCardListBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.certification.getByMemberId");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.certification.getByMemberId");
        // The params string is forwarded unchanged; this method adds no member identifier of its
        // own.
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, IDCardListBean.class,null , baseParams, listener, errorListener);
    }


    public static void DelIDCard(String params, Response.Listener<IDCardListBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN,"bubugao.mobile.global.member.certification.del");
        Map<String, String> baseParams = netCenter.getBaseParams();
        // The caller must encode in params which record to delete.
        baseParams.put("method", "bubugao.mobile.global.member.certification.del");
        baseParams.put("params", params);
        // Reusing IDCardListBean lets one listener type serve both the list call and the delete
        // call.
        netCenter.gson(Request.Method.POST, url, IDCardListBean.class,null , baseParams, listener, errorListener);
    }
}
