/*
 * Sets and verifies the predeposit payment password. Both methods encrypt the password with
 * RsaUtil using the same embedded key string. They put the result under paramVo.payPassword and
 * send it through requestLegacy, with the reply parsed as PayPwdBean. Only RsaUtil's output, not
 * the password argument itself, goes into the params map. The two methods differ only in their
 * method string.
 */
package com.rendanix.global.manager.advance;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.advance.PayPwdBean;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class PayPasswordApi {
    public static void setPayPassword(LifecycleTransformer transformer, String password,
                                      Callbacks.ResponseListener<PayPwdBean> responseListener,
                                      Callbacks.ErrorListener errorListener) {
        String method = "bubugao.mobile.global.member.predeposit.set.password";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);

        JsonObject jsonObject = new JsonObject();
        JsonObject object = new JsonObject();
        // The same key string is written into both methods, so a change to it must be made in
        // verifyPayPassword as well, keeping both requests encrypted alike.
        object.addProperty("payPassword",
                RsaUtil.encrypt(password, "MIGfMA0GCSwKKTp8NNGPAIJYX9XJUIDMxZUCjMI7aAwCzIqPcmTJrR2furQuQlHhfv0o+w2ZsjJaKsWnAbKZCBOj04aRY8xI/yf+kFM9IqeOklu/qVL9OxmM/G5R+18/0/M4aoNWg33sjuyB3jy/EZq6bTb4T8IoDhYJ2yoWraEyqL37pkbrcS9wuNJnDfJhOaraG9nGb/03C41mQtNBECIK"));
        // The ciphertext is nested one level down, paramVo then payPassword, matching the paramVo
        // wrapper used by the other predeposit calls.
        jsonObject.add("paramVo", object);
        params.put("params", jsonObject.toString());

        HttpRequestHelper.create().requestLegacy(1, url, PayPwdBean.class,
                null, params, responseListener, errorListener, transformer);
    }

    public static void verifyPayPassword(LifecycleTransformer transformer, String password,
                                         Callbacks.ResponseListener<PayPwdBean> responseListener,
                                         Callbacks.ErrorListener errorListener) {
        // Same request as setPayPassword apart from this method string, so the verify call sends
        // its password in the same encrypted form.
        String method = "bubugao.mobile.global.member.predeposit.verify.password";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);

        JsonObject jsonObject = new JsonObject();
        JsonObject object = new JsonObject();
        object.addProperty("payPassword",
                RsaUtil.encrypt(password, "MIGfMA0GCSwKKTp8NNGPAIJYX9XJUIDMxZUCjMI7aAwCzIqPcmTJrR2furQuQlHhfv0o+w2ZsjJaKsWnAbKZCBOj04aRY8xI/yf+kFM9IqeOklu/qVL9OxmM/G5R+18/0/M4aoNWg33sjuyB3jy/EZq6bTb4T8IoDhYJ2yoWraEyqL37pkbrcS9wuNJnDfJhOaraG9nGb/03C41mQtNBECIK"));
        jsonObject.add("paramVo", object);
        params.put("params", jsonObject.toString());

        HttpRequestHelper.create().requestLegacy(1, url, PayPwdBean.class,
                null, params, responseListener, errorListener, transformer);
    }
}
