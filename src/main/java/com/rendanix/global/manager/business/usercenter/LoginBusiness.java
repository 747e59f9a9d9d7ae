/*
 * Covers sign-in and start-up requests: password login, third-party login for WEIXIN, QQ and SINA,
 * fetching a captcha image, the start-up image with system parameters, and incremental area data
 * updates. Each call gets base params from NetCenter, sets the method field to an endpoint name
 * that also forms the URL child, adds a params string and posts it. Replies are parsed into the
 * bean for that endpoint. thirdLogin picks its endpoint from a SHARE_MEDIA value, and
 * updateAddress is the only method that builds its own params JSON.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;
import com.google.gson.JsonObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginBusiness {
    public static void Login(String json, Response.Listener<LoginBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.login");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.login");
        // json is sent unchanged as the params field, so credentials arrive exactly as the caller
        // encoded them.
        baseParams.put("params", json);
        netCenter.gson(Request.Method.POST, url, LoginBean.class, null, baseParams, listener, errorListener);
    }


    /**
     * 第三方登录接口
     *
     * @param params
     * @param platform      第三方平台
     * @param listener
     * @param errorListener
     */
//    #  微博登陆       bubugao.mobile.global.member.login.sina
//    #  QQ登陆         bubugao.mobile.global.member.login.qq
//    #  微信登陆       bubugao.mobile.global.member.login.weixin
    public static void thirdLogin(String params, SHARE_MEDIA platform, Response.Listener<LoginBean> listener, Response.ErrorListener errorListener) {
        // Both start empty and are filled only by one of the three cases below.
        String method = "";
        String urlChild = "";
        NetCenter netCenter = NetCenter.getInstance();
        Map<String, String> baseParams = netCenter.getBaseParams();
        // Switching on a null platform throws NullPointerException. Any SHARE_MEDIA value other
        // than these three skips every case, so no method field is put and urlChild stays as
        // initialised.
        switch (platform) {
            case WEIXIN:
                method = "bubugao.mobile.global.member.login.weixin";
                // In each case method is written into baseParams at once and copied to urlChild,
                // so for these three platforms the URL and the method field name the same login
                // endpoint.
                baseParams.put("method", method);
                urlChild = method;
                break;
            case QQ:
                method = "bubugao.mobile.global.member.login.qq";
                baseParams.put("method", method);
                urlChild = method;
                break;
            case SINA:
                method = "bubugao.mobile.global.member.login.sina";
                baseParams.put("method", method);
                urlChild = method;
                break;
        }

        // The URL is built only after the switch, because urlChild is not known until the platform
        // has been matched.
        String url = URLs.getURL(URLs.API_USER_LOGIN, urlChild);
        baseParams.put("params", params);

        netCenter.gson(Request.Method.POST, url, LoginBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 请求验证码
     *
     * @param params        #     获取登陆需要的图片验证码    bubugao.mobile.global.member.login.getCaptchaImage
     * @param listener
     * @param errorListener
     */
    public static void requireCaptcha(String params, Response.Listener<CaptchaBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.login.getCaptchaImage");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.member.login.getCaptchaImage");
        // The captcha endpoint is posted like the others, and params carries whatever the server
        // needs to issue the image.
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, CaptchaBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 获取有效期内的启动页图片
     *
     * @param params        #获取有效期内的启动页图片   bubugao.mobile.global.sysParamAndLoading.get
     * @param listener
     * @param errorListener
     */
    public static void loadingImageRequire(String params, Response.Listener<LoadingAdBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.sysParamAndLoading.get");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.sysParamAndLoading.get");
        baseParams.put("params", params);
        netCenter.gson(Request.Method.POST, url, LoadingAdBean.class, null, baseParams, listener, errorListener);
    }

    /**
     * 地区数据增量更新
     *
     * @param vercode
     * @param listener
     * @param errorListener
     */
    public static void updateAddress(String vercode, Response.Listener<AddressBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.area.incremental.update");
        Map<String, String> baseParams = netCenter.getBaseParams();
        baseParams.put("method", "bubugao.mobile.global.area.incremental.update");
        // Unlike the other calls, this one builds params itself: for vercode "12" the body is
        // {"version":"12"}, made by Gson's JsonObject and serialised with toString.
        JsonObject param = new JsonObject();
        param.addProperty("version", vercode);
        baseParams.put("params", param.toString());
        netCenter.gson(Request.Method.POST, url, AddressBean.class, null, baseParams, listener, errorListener);
    }
}
