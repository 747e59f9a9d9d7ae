/*
 * Logs the member out by posting the caller's params with the logout method name to the login API
 * URL. The reply is passed, parsed as ResponseBean, to the listener or error listener.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

/**
 * @文件描述: 请求网络
 */
public class SettingsBusiness {

    /**
     * 接口功能: 退出登录
     * method: bubugao.mobile.global.member.login.logout
     * 参数类型  :  String
     */
    public static void loginOut(String params, Response.Listener<ResponseBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.login.logout");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.login.logout");
        mParams.put("params", params);
        // The reply is parsed into the generic ResponseBean rather than a member-specific bean, so
        // the listener gets no member data.
        netCenter.gson(Request.Method.POST, mURL, ResponseBean.class, null, mParams, listener, errorListener);
    }
}
