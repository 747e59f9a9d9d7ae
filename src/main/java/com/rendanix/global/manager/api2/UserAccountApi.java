/*
 * Sends six account and member requests through one shared pattern. Each static method looks up a
 * server URL for a fixed method name and starts from the map HttpRequestHelper.buildUserParams()
 * returns. It adds that same name under "method" and the caller's string under "params". It then
 * hands everything to requestLegacy with the response bean class, both listeners and the lifecycle
 * transformer. Every method returns void, so the caller learns the outcome through the listeners
 * it passes; getMemberInfo and checkImageCensor also set request type 60 on the helper before
 * sending.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.usercenter.userinfo.CheckNameUserBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.CheckPornBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.ModifyUserBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.PhoneMailBean;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * The class has no fields, only static methods. In each method the ResponseListener's type
 * argument and the class literal passed to requestLegacy name the same bean, for example
 * UserInformationBean in getUserInfo; keep the two aligned when adding a call.
 */
public class UserAccountApi {
    /**
     * 用户个人信息
     *
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void getUserInfo(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<UserInformationBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The method name appears twice, here to pick the URL and below as the "method" parameter;
        // a rename must change both strings or the URL and the parameter will disagree.
        String server = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.account.info.get");
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.account.info.get");
        // The caller's params string is stored as is; this method neither builds nor validates it.
        requestParams.put("params", params);
        // The literal 1 and the null fourth argument are the same in all six methods; only the
        // URL, the bean class and the listeners vary between calls.
        HttpRequestHelper.create().requestLegacy(
                1,
                server,
                UserInformationBean.class,
                null,
                requestParams,
                responseListener,
                errorListener,
                lifecycleTransformer);
    }

    /**
     * 更新用户信息
     *
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void updateUserInfo(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<ModifyUserBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Same flow as getUserInfo but with the info.update name; its response type ModifyUserBean
        // is shared with updateMemberTarget.
        String server = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.account.info.update");
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.account.info.update");
        requestParams.put("params", params);
        HttpRequestHelper.create().requestLegacy(
                1,
                server,
                ModifyUserBean.class,
                null,
                requestParams,
                responseListener,
                errorListener,
                lifecycleTransformer);
    }

    /**
     *校验用户名
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void checkUserName(LifecycleTransformer lifecycleTransformer, String params, Callbacks.ResponseListener<CheckNameUserBean> responseListener, Callbacks.ErrorListener errorListener) {
        // Uses the check.name method name for both the URL and the parameter; the reply is parsed
        // as CheckNameUserBean.
        String server = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.account.check.name");
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.mobile.global.account.check.name");
        requestParams.put("params", params);
        HttpRequestHelper.create().requestLegacy(
                1,
                server,
                CheckNameUserBean.class,
                null,
                requestParams,
                responseListener,
                errorListener,
                lifecycleTransformer);
    }

    /**
     *更新会员target
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void updateMemberTarget(LifecycleTransformer lifecycleTransformer, String params , Callbacks.ResponseListener<ModifyUserBean> responseListener, Callbacks.ErrorListener errorListener){
        // This name has a different prefix from the account calls above, but goes through the same
        // servicePath lookup and helper.
        String server = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.detail.target.update");
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.member.detail.target.update");
        requestParams.put("params", params);
        HttpRequestHelper.create().requestLegacy(
                1,
                server,
                ModifyUserBean.class,
                null,
                requestParams,
                responseListener,
                errorListener,
                lifecycleTransformer);
    }

    /**
     *获取手机号和邮箱
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void getMemberInfo(LifecycleTransformer lifecycleTransformer, String params , Callbacks.ResponseListener<PhoneMailBean> responseListener, Callbacks.ErrorListener errorListener) {
        String server = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.info.get");
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "bubugao.mobile.global.member.info.get");
        requestParams.put("params", params);
        // Unlike the first four methods, this call chains setRequestType(60) on the new helper
        // before requestLegacy; without it the request goes out with whatever type create() leaves
        // set.
        HttpRequestHelper.create().setRequestType(60).requestLegacy(
                1,
                server,
                PhoneMailBean.class,
                null,
                requestParams,
                responseListener,
                errorListener,
                lifecycleTransformer);
    }

    /**
     * 图片色情
     * @param lifecycleTransformer
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void checkImageCensor(LifecycleTransformer lifecycleTransformer, String params , Callbacks.ResponseListener<CheckPornBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The image check uses the same user parameter map as the account calls; what to check
        // travels inside params.
        String server = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.qiniu.image.censor");
        Map<String, String> requestParams = HttpRequestHelper.buildUserParams();
        requestParams.put("method", "amg.qiniu.image.censor");
        requestParams.put("params", params);
        // Also sets request type 60, matching getMemberInfo.
        HttpRequestHelper.create().setRequestType(60).requestLegacy(
                1,
                server,
                CheckPornBean.class,
                null,
                requestParams,
                responseListener,
                errorListener,
                lifecycleTransformer);
    }
}
