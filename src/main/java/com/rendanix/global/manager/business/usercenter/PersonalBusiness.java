/*
 * Wraps the member-center calls used for the personal profile: reading member info and statistics,
 * changing the nickname and head image, and uploading a picture. Every method takes a params
 * string that the caller has already built. It adds that string under "params" to the map from
 * getBaseParams and posts the form through NetCenter.gson. gson parses the reply into the bean
 * class it is given and reports to the listener or the error listener. The class keeps no fields,
 * so its methods do not depend on each other or on call order.
 */
package com.rendanix.global.manager.business.usercenter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.MemberInfoStatisticsBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class PersonalBusiness {
    /**
     * bubugao.mobile.global.member.center.getMemberInfo  根据用户id查询用户信息
     * */
    public static void getMemberInfo(String params,Response.Listener<MemberInfoBean> listener, Response.ErrorListener errorListener) {
        // NetCenter is obtained through getInstance rather than constructed, and the same pattern
        // is used in each method of this class.
        NetCenter netCenter = NetCenter.getInstance();
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.center.getMemberInfo");
        Map<String, String> mParams = netCenter.getBaseParams();
        // The "method" field repeats the remote name used to build the URL, and the two must match
        // whenever either one is edited.
        mParams.put("method", "bubugao.mobile.global.member.center.getMemberInfo");
        mParams.put("params", params);
        // The null argument passed to gson is the same in every call of this class. Only the URL,
        // the bean class and the listeners differ.
        netCenter.gson(Request.Method.POST, mURL, MemberInfoBean.class, null, mParams, listener, errorListener);

    }
    /**
     * bubugao.mobile.global.member.center.getGlobalMemberInfoById  根据用户id查询用户统计信息
     * */
    public static void getMemberInfoStatistics(String params,Response.Listener<MemberInfoStatisticsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.center.getGlobalMemberInfoById");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.center.getGlobalMemberInfoById");
        mParams.put("params", params);
        // The statistics reply has its own bean, MemberInfoStatisticsBean, even though the request
        // shape is identical to getMemberInfo.
        netCenter.gson(Request.Method.POST, mURL, MemberInfoStatisticsBean.class, null, mParams, listener, errorListener);

    }
    /**
     * bubugao.mobile.global.member.center.setNickName  设置用户昵称
     * */
    public static void setNickName(String params,Response.Listener<MemberInfoBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.center.setNickName");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.center.setNickName");
        mParams.put("params", params);
        // The nickname update is answered with MemberInfoBean, so its listener receives the same
        // type as getMemberInfo.
        netCenter.gson(Request.Method.POST, mURL, MemberInfoBean.class, null, mParams, listener, errorListener);

    }
    /**
     * bubugao.mobile.global.member.center.setUserHeadImg  设置用户头像
     * */
    public static void setAvator(String params,Response.Listener<MemberInfoBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        // The remote name is setUserHeadImg while the Java method is setAvator. Search by the
        // remote name when tracing this call on the server side.
        String mURL = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.member.center.setUserHeadImg");
        Map<String, String> mParams = netCenter.getBaseParams();
        mParams.put("method", "bubugao.mobile.global.member.center.setUserHeadImg");
        mParams.put("params", params);
        netCenter.gson(Request.Method.POST, mURL, MemberInfoBean.class, null, mParams, listener, errorListener);

    }
    /***
     * 图片上传
     */
    public static void uploadPic(String params,Response.Listener<UserImageBean> listener, Response.ErrorListener errorListener){
        NetCenter netCenter = NetCenter.getInstance();
        // Unlike the other methods, the target comes from URLs.getUploadURL and no "method" field
        // is added. Only the base parameters plus "params" are posted.
        String mURL = URLs.getUploadURL();

        Map<String,String> mParams=netCenter.getBaseParams();
        mParams.put("params",params);

        // The reply is parsed as UserImageBean, not MemberInfoBean.
        netCenter.gson(Request.Method.POST, mURL, UserImageBean.class, null, mParams, listener, errorListener);

    }
}
