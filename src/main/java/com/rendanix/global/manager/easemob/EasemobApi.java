/*
 * Requests the current user's IM configuration and account, and hands the parsed IMConfigResponse
 * to a single callback. The service URL and the "method" field are built from the same name, so a
 * rename must touch both lines.
 */
package com.rendanix.global.manager.easemob;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.imconfig.IMConfigResponse;
import com.rendanix.library.network.NetworkConfig;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class EasemobApi {
    /**
     * 用户配置+环信账号信息获取
     * amg.global.crm.easemob.configAndAccount.get
     */
    public static void fetchConfigAndAccount(LifecycleTransformer disposable, String longParam, BaseResponseCallback<IMConfigResponse> listener) {
        // longParam is stored unchanged as the "params" entry, so the caller must encode every
        // argument into it; an empty string still sends the key, with no content.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.global.crm.easemob.configAndAccount.get");
        Map<String, String> userParams = HttpRequestHelper.buildUserParams();
        userParams.put("method", "amg.global.crm.easemob.configAndAccount.get");
        userParams.put("params", longParam);
        // The listener and the LifecycleTransformer value pass straight through, and no request type is set here.
        HttpRequestHelper.create().request(1, url, IMConfigResponse.class, null, userParams, listener, disposable);
    }
}
