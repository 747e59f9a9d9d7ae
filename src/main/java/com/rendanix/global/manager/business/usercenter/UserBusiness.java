/*
 * Sends the member login request. The caller's params string goes under "params" and the login
 * method name under "method" in the NetCenter base parameters, which are then posted to the URL
 * built from that same name.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

/**
 * @功能描述: 用户登录入口
 */

public class UserBusiness {

    /**
     * 用户登录
     */
    public static void getUser(String params, Response.Listener<LoginBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.login");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.login");
        mParams.put("params", params);
        // The reply is parsed as LoginBean, the same type RegisterBusiness.loginSMS returns.
        netCenter.gson(Request.Method.POST, mURL, LoginBean.class, null, mParams, listener, errorListener);
    }

}
