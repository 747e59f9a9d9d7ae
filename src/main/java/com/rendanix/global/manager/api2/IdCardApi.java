/*
 * Handles the member's identity-card records: listing, deleting, saving, marking one as default,
 * and switching the card used at checkout. All of these go through HttpRequestHelper.requestLegacy
 * with a map built from buildUserParams. The exception is recognizeIdCard, which skips that
 * helper. It builds a JSON body holding a base64 photo and sends it straight to an external OCR
 * URL through NetCacheManager, adapting that library's callback to the same response and error
 * listener pair. The class keeps no state between calls. saveIdCard is the one method that changes
 * an argument it receives.
 */
package com.rendanix.global.manager.api2;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.library.network.NetCacheManager;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.TypedCallback;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.seldevan.bi.report.JsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

public final class IdCardApi {
    /**
     * These string tags name the two card faces. recognizeIdCard copies whatever side string it is
     * given into the configure field unchanged.
     */
    public static final String FRONT_SIDE = "front";
    public static final String BACK_SIDE = "back";
    public static final String UPLOAD_ACTION = "upload";
    public static final int FRONT_CODE = 0x34E39;
    public static final int BACK_CODE = 0x45370;

    /**
     * 获取域名下的所有身份证信息
     *
     * @param params    请求参数
     */
    public static void getIdCards(LifecycleTransformer lifecycle, String params,
                                  Callbacks.ResponseListener<IDCardListBean> responseListener,
                                  Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.certification.getByMemberId");
        // The variable is named headers, but it is the request parameter map given to
        // requestLegacy in the same position where the other API classes pass params.
        Map<String, String> headers = HttpRequestHelper.buildUserParams();
        headers.put("method", "bubugao.mobile.global.member.certification.getByMemberId");
        headers.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, IDCardListBean.class, null, headers, responseListener, errorListener, lifecycle);
    }

    /**
     * 删除身份证信息
     */
    public static void deleteIdCard(LifecycleTransformer lifecycle, String params,
                                    Callbacks.ResponseListener<IDCardListBean> responseListener, Callbacks.ErrorListener errorListener) {
        // A delete also parses its response into IDCardListBean, so the listener gets the same
        // type as from getIdCards.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.certification.del");
        Map<String, String> headers = HttpRequestHelper.buildUserParams();
        headers.put("method", "bubugao.mobile.global.member.certification.del");
        headers.put("params", params);
        HttpRequestHelper.create()
                .requestLegacy(1, url, IDCardListBean.class, null, headers, responseListener, errorListener, lifecycle);
    }

    /**
     * @param type 数据类型
     * @param data 数据内容
     */
    public static JsonObject buildDataField(int type, String data) {
        // Wraps one value in the {dataType, dataValue} pair used inside the OCR request. For
        // example, buildDataField(50, "abc") gives {"dataType":50,"dataValue":"abc"}.
        JsonObject fieldObject = new JsonObject();
        fieldObject.addProperty("dataType", type);
        fieldObject.addProperty("dataValue", data);
        return fieldObject;
    }

    /**
     * 访问阿里云服务，提交照片的base64字符串， 获取里面的身份证信息
     * 获取身份证信息
     *
     * @param data 照片的base64字符串
     * @param side 身份证的正反面
     */
    public static void recognizeIdCard(LifecycleTransformer lifecycle, String data, String side,
                                       final Callbacks.ResponseListener<JsonObject> responseListener,
                                       final Callbacks.ErrorListener errorListener) {
        /*
         * 请求URL
         * https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json
         * 请求Header
         * Content-Type:application/json; charset=UTF-8
         * POST内容 1、 inputs[0][configure] dataType：50 side 参数
         *          2、inputs[0][image] dataType：50 dataValue 用base64格式编码的图片内容
         */

        final JsonObject postObject = new JsonObject();
        // Builds the body as one input in an array. With side "front", the result is
        // {"inputs":[{"image":{"dataType":50,"dataValue":<data>},"configure":{"dataType":50,"dataValue":"{\"side\":\"front\"}"}}]}.
        // Note that configure's dataValue is the JSON text of configureObject, not a nested
        // object.
        JsonArray inputsObject = new JsonArray();
        JsonObject configureObject=new JsonObject();
        JsonObject fileObject = new JsonObject();
        configureObject.addProperty("side",side);
        fileObject.add("image", buildDataField(50,data));
        fileObject.add("configure", buildDataField(50,configureObject.toString()));
        inputsObject.add(fileObject);
        postObject.add("inputs",inputsObject);

        // A new HashMap is built here rather than using buildUserParams, because this request goes
        // to the OCR URL below and not to a service path from NetworkConfig.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "");//此处参数填写阿里云服务器的APPCODE
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // The application context comes from AppInitializer and not from the caller. The caller's
        // lifecycle is bound so the request follows that screen.
        NetCacheManager.with(AppInitializer.getInstance().getContext())
                .setCacheType(12)
                .bindLifecycle(lifecycle)
                .url("https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json")
                .body(postObject)
                .headers(headers)
                .callback(new TypedCallback<JsonObject>(JsonObject.class) {
                    @Override
                    public void onSuccess(JsonObject o) {
                        // When responseListener is null, nothing is reported on success, and the
                        // null-body branch below is skipped as well.
                        if (responseListener != null) {
                            if (o != null) {
                                responseListener.onResponse(o);
                            } else {
                                // A successful callback with a null body is turned into a
                                // NetworkException with the message "o is null!", so callers see
                                // it as an error.
                                errorListener.onErrorResponse(new NetworkException("o is null!"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // The failure is wrapped so errorListener gets the original message and
                        // keeps the throwable as the cause.
                        errorListener.onErrorResponse(new NetworkException(throwable.getMessage(), throwable));
                    }

                    @Override
                    public void onStart() {

                    }
                }).execute();

    }

    /**
     * 保存身份证信息
     */
    public static void saveIdCard(LifecycleTransformer lifecycle, IDCardInfoBean idCardInfo,
                                  Callbacks.ResponseListener<IDCardInfoBaseBean> responseListener, Callbacks.ErrorListener errorListener) {
        JsonObject params = new JsonObject();
        // This overwrites idCard on the caller's own bean with the RsaUtil.encrypt result before
        // serializing. Calling saveIdCard twice with the same bean sends the encrypted text
        // through encrypt a second time.
        idCardInfo.idCard = RsaUtil.encrypt(idCardInfo.idCard, "");
        // The bean goes through JsonUtils to a string and back to a JsonObject, so it can be
        // nested under "certification". The text sent is therefore {"certification":{...bean
        // fields...}}.
        params.add("certification", JsonUtils.parseJsonObject(JsonUtils.toJsonString(idCardInfo)));

        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.member.certification.save");
        Map<String, String> headers = HttpRequestHelper.buildUserParams();
        headers.put("method", "bubugao.mobile.global.member.certification.save");
        headers.put("params", params.toString());
        HttpRequestHelper.create()
                .requestLegacy(1, url, IDCardInfoBaseBean.class, null, headers, responseListener, errorListener, lifecycle);
    }

    public static void updateCheckout(LifecycleTransformer lifecycle, String buyType, int certificationId, int presellType, long memberId,
                                      Callbacks.ResponseListener<SettleAccountsBean> responseListener, Callbacks.ErrorListener errorListener) {
        UpdateTradeRequestBean data = new UpdateTradeRequestBean();
        // UpdateParams is an inner class, so it has to be created through an existing
        // UpdateTradeRequestBean instance with data.new.
        UpdateTradeRequestBean.UpdateParams params = data.new UpdateParams();
        params.buyType = buyType;
        params.cardId = String.valueOf(certificationId);
        params.source = "android";
        // presellType is set only when it is positive. For zero or a negative value, the field
        // keeps its default.
        if (presellType > 0)
            params.presellType = presellType;
        // The operation is sent as the ordinal of CARD_SWITCH. Reordering the constants of
        // OperType changes the number the server receives.
        params.operType = UpdateTradeRequestBean.OperType.CARD_SWITCH.ordinal();
        params.memberId = memberId;
        data.params = params;
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "amg.mobile.global.trade.checkout.update");
        Map<String, String> postParams = HttpRequestHelper.buildUserParams();
        // Gson serializes the whole data object, so the fields set above arrive nested under its
        // params field and not at the top level.
        postParams.put("params", new Gson().toJson(data));
        postParams.put("method", "amg.mobile.global.trade.checkout.update");
        HttpRequestHelper.create()
                .requestLegacy(1, url, SettleAccountsBean.class, null, postParams, responseListener, errorListener, lifecycle);

    }

    public static void setDefaultIdCard(LifecycleTransformer lifecycle, int idCardId,
                                        Callbacks.ResponseListener<SettleAccountsBean> responseListener, Callbacks.ErrorListener errorListener) {
        // The id is sent as a number inside a one-field JSON object, and the response is parsed
        // into SettleAccountsBean.
        JsonObject params = new JsonObject();
        params.addProperty("", idCardId);
        Map<String, String> headers = HttpRequestHelper.buildUserParams();
        headers.put("method", "amg.mobile.global.member.certification.set.default");
        headers.put("params", params.toString());
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "amg.mobile.global.member.certification.set.default");
        HttpRequestHelper.create()
                .requestLegacy(1, url, SettleAccountsBean.class, null, headers, responseListener, errorListener, lifecycle);
    }
}
