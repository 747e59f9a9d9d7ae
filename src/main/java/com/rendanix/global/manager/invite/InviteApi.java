/*
 * Two invitation calls that build their request the same way. Each builds the service URL and the
 * "method" field from one name, sends the user parameters with an empty "params" value, and sets
 * request type 600. Each uses separate success and error listeners. getInviteDetail parses the
 * reply into InviteFriendsBean and getFirstInvite into InviteBean. Neither method takes any caller
 * input besides its listeners and the LifecycleTransformer value.
 */
package com.rendanix.global.manager.invite;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.InviteBean;
import com.rendanix.global.manager.bean.invitefriends.InviteFriendsBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class InviteApi {
    /**
     * 好友邀请详情接口(new)
     * bubugao.mobile.global.member.invitenew.getDetail
     */
    public static void getInviteDetail(LifecycleTransformer observable, Callbacks.ResponseListener<InviteFriendsBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.invitenew.getDetail");
        Map<String, String> apiParams = HttpRequestHelper.buildUserParams();
        apiParams.put("method", "bubugao.mobile.global.member.invitenew.getDetail");
        // "params" is fixed to the empty string, so the server always receives the key with no
        // content, and a caller has no way to pass arguments through this method.
        apiParams.put("params", "");
        // Uses the split-listener overload; the LifecycleTransformer value comes last, after the error listener.
        HttpRequestHelper
                .create()
                .setRequestType(600)
                .requestLegacy(1, url, InviteFriendsBean.class, null, apiParams, listener, errorListener, observable);
    }

    /**
     * 首次填写邀请码(new)
     * bubugao.mobile.global.member.invitenew.firstInvite
     */
    public static void getFirstInvite(LifecycleTransformer observable, Callbacks.ResponseListener<InviteBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.member.invitenew.firstInvite");
        Map<String, String> apiParams = HttpRequestHelper.buildUserParams();
        apiParams.put("method", "bubugao.mobile.global.member.invitenew.firstInvite");
        // Same fixed empty "params" and request type 600 as getInviteDetail; only the method name
        // and the reply class, InviteBean, differ.
        apiParams.put("params", "");
        HttpRequestHelper
                .create()
                .setRequestType(600)
                .requestLegacy(1, url, InviteBean.class, null, apiParams, listener, errorListener, observable);
    }
}
