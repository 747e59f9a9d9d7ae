/*
 * Builds and sends predeposit account requests: card recharge, SMS code sending, phone
 * verification and phone binding. Each method resolves the URL from its method string and adds
 * that string to the user parameter map. It then wraps its inputs in a Gson JsonObject under a
 * fixed key, predepositVo for the recharge and paramVo for the rest. The wrapper is serialized
 * into the params entry and passed to requestLegacy. The sessionId and code taken by
 * verifyBindPhone and bindPhone come from the caller; nothing here links them to the sendSmsCode
 * reply.
 */
package com.rendanix.global.manager.advance;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.advance.SendSmsBean;
import com.rendanix.global.manager.bean.advance.VerifyCodeBean;
import com.rendanix.global.manager.bean.usercenter.advance.AdvancePayBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public final class AdvanceApi {
    public static void rechargePredeposit(LifecycleTransformer transformer, String json,
                                          Callbacks.ResponseListener<AdvancePayBean> responseListener,
                                          Callbacks.ErrorListener errorListener) {
        String method = "bubugao.mobile.global.member.predeposit.recharge";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);

        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);

        // Pulls card number, card password and check code out of a flat three-field JSON string
        String[] strs = json.split(",");
        // Example: {"cardNum":"123","cardPwd":"456","checkCode":"ab"} splits on commas into three
        // pieces. Splitting the first on ':' and taking index 1 gives "123" with its quotes, which
        // the replace then removes. Keys are not checked, so the fields must come in this order,
        // and no value may hold a comma or colon, or the pieces shift.
        String cardNum = strs[0].split(":")[1].replace("\"", "").trim();
        String cardPwd = strs[1].split(":")[1].replace("\"", "").trim();
        // Only the last piece carries the object's closing brace, so only it strips '}'. The first
        // piece's '{' sits in the key part and is dropped with index 0.
        String verifyCode = strs[2].split(":")[1].replace("\"", "").replace("}", "").trim();

        // The names sent differ from the local ones: the password goes out as cardpwd and the
        // verify code as checkCode.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cardNum", cardNum);
        jsonObject.addProperty("cardpwd", cardPwd);
        jsonObject.addProperty("checkCode", verifyCode);

        JsonObject object = new JsonObject();
        object.add("predepositVo", jsonObject);
        params.put("params", object.toString());

        HttpRequestHelper.create()
                .requestLegacy(1, url, AdvancePayBean.class, null, params,
                        responseListener, errorListener, transformer);

    }

    public static void sendSmsCode(LifecycleTransformer transformer, String mobile, String blackBox,
                                   Callbacks.ResponseListener<SendSmsBean> responseListener,
                                   Callbacks.ErrorListener errorListener) {
        String method = "amg.mobile.global.member.predeposit.sendSmsCode";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);

        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);

        JsonObject jsonObject = new JsonObject();
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("blackBox", blackBox);
        // The blackBox value is passed through as given, beside a fixed source of android.
        json.addProperty("source", "android");
        jsonObject.add("paramVo", json);

        params.put("params", jsonObject.toString());

        HttpRequestHelper.create().requestLegacy(1, url, SendSmsBean.class,
                null, params, responseListener, errorListener, transformer);
    }

    public static void verifyBindPhone(LifecycleTransformer transformer, String mobile, String sessionId,
                                    String verifyCode, Callbacks.ResponseListener<VerifyCodeBean> responseListener,
                                    Callbacks.ErrorListener errorListener) {
        String method = "bubugao.mobile.global.member.predeposit.verify.BindPhone";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);

        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);

        JsonObject jsonObject = new JsonObject();
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        // These phone calls send the platform under client, whereas sendSmsCode sends it under
        // source.
        json.addProperty("client", "android");
        json.addProperty("sessionId", sessionId);
        json.addProperty("smsCode", verifyCode);
        jsonObject.add("paramVo", json);

        params.put("params", jsonObject.toString());

        HttpRequestHelper.create().requestLegacy(1, url, VerifyCodeBean.class, null,
                params, responseListener, errorListener, transformer);

    }

    public static void bindPhone(LifecycleTransformer transformer, String mobile, String sessionId,
                                 String verifyCode, Callbacks.ResponseListener<VerifyCodeBean> responseListener,
                                 Callbacks.ErrorListener errorListener) {
        // The body is identical to verifyBindPhone's, so only the method string tells the two
        // requests apart.
        String method = "bubugao.mobile.global.member.predeposit.BindPhone";
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);

        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", method);

        JsonObject jsonObject = new JsonObject();
        JsonObject json = new JsonObject();
        json.addProperty("mobile", mobile);
        json.addProperty("client", "android");
        json.addProperty("sessionId", sessionId);
        json.addProperty("smsCode", verifyCode);
        jsonObject.add("paramVo", json);

        params.put("params", jsonObject.toString());

        HttpRequestHelper.create().requestLegacy(1, url, VerifyCodeBean.class, null,
                params, responseListener, errorListener, transformer);

    }

}
