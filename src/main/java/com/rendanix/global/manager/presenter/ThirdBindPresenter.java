/*
 * Binds a third-party login to a mobile number. requestBind builds a JSON body from an encrypted
 * value, the mobile, the platform id and the platform's login fields, then sends it through
 * SetPasswordApi. The reply goes to handleBindMobile. Through ResponseCodeHandler it shows the
 * bound result, asks for login when the token is missing, or shows the error message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.ShareManager;
import com.rendanix.global.manager.api2.SetPasswordApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.ThirdBindMobileBean;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.global.manager.contract.ThirdPartyBindCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.seldevan.bi.report.SourceDataHelper;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public final class ThirdBindPresenter implements ThirdPartyBindCallbacks.ThirdPartyBindRequest {
    private ThirdPartyBindCallbacks.ThirdPartyBindListener view;
    private LifecycleTransformer lifecycleProvider;

    public ThirdBindPresenter(ThirdPartyBindCallbacks.ThirdPartyBindListener view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public void requestBind(String oldMobile, Map<String, String> response, String key, int type) {
        // The response map holds the platform's login fields. A missing key gives null, which
        // Gson's addProperty stores as a JSON null.
        JsonObject jsonObject = new JsonObject();
        // the password is sent RSA-encrypted with the server's public key
        String password = RsaUtil.encrypt(oldMobile,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6xApOdZdUsfFVhK8rviYpGgMhsf5h+f8FgqCdMeIeUjDQRFSo32zLY8pB/an+wRD9PyuHica/uYV4ZufZ/G7R+53/1/D0zrBQf14ytceP8zd/GQv2eBz6Q2IkUzTN1ylTucRipZ61adtazM6lxVSsAxLyEsmfW0jUf/60L83oXwIDAQAB");
        // The encrypted value comes from the oldMobile argument, while the key argument is what is
        // sent as the mobile.
        jsonObject.addProperty("pw", password);
        jsonObject.addProperty("client", "android");
        jsonObject.addProperty("mobile", key);
        // Sina reports the user id as "uid", the other platforms as "openid"
        if (SHARE_MEDIA.SINA.equals(ShareManager.getInstance().getPlatform())) {
            jsonObject.addProperty("openId", response.get("uid"));
        } else {
            jsonObject.addProperty("openId", response.get("openid"));
        }
        // platformId carries the caller's type value as a JSON number.
        jsonObject.addProperty("platformId", type);
        jsonObject.addProperty("thirdAccessToken", response.get("access_token"));
        jsonObject.addProperty("unionId", response.get("unionid"));
        // Both helpers receive the object before it is serialized below, so anything they add to
        // it goes out with the request.
        SourceDataHelper.addChannelInfo(AppInitializer.getInstance().getContext(), jsonObject);
        SourceDataHelper.addChannelTrackInfo(AppInitializer.getInstance().getContext(), jsonObject);
        SetPasswordApi.setPassword(lifecycleProvider, jsonObject.toString(), result -> {
            handleBindMobile((ThirdBindMobileBean) result);
        }, error -> {
            // Transport failures show the exception's toString text; server rejections instead
            // show the message chosen in handleBindMobile.
            view.showBindError(error.toString());
        });
    }

    public void handleBindMobile(ThirdBindMobileBean result) {
        ResponseBean response = ResponseCodeHandler.handleResponse(result);
        if (response.success) {
            view.showBindMobile(result);
        } else {
            if (response.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showBindError(response.msg);
            }
        }
    }
}
