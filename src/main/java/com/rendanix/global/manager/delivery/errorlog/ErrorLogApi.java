/*
 * Uploads a batch of collected error-log entries in one request and reports the outcome to the
 * caller's listeners. The list is serialized with GsonUtils, nested under "errorList" inside
 * "applogsJson", and sent as the "params" form field next to the user parameters and the method
 * name.
 */
package com.rendanix.global.manager.delivery.errorlog;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.errorlog.ErrorLogBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.tools.Utils.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

public final class ErrorLogApi {

    /**
     * The same method name builds the URL and fills the "method" field, so both must change
     * together. The last argument is null where other calls in this package pass a lifecycle
     * transformer.
     */
    public static void uploadErrorLogs(List<ErrorLogBean> errors,
                                       Callbacks.ResponseListener<ResponseBean> listener, Callbacks.ErrorListener errorListener) {
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, "bubugao.mobile.global.applogs.add");
        Map<String, String> params = HttpRequestHelper.buildUserParams();
        params.put("method", "bubugao.mobile.global.applogs.add");
        JsonObject jsonObject = new JsonObject();
        JsonObject errorObject = new JsonObject();
        // Re-parsing the serialized string gives a JsonArray, which is added as a nested element
        // rather than a quoted string. For two beans the field becomes
        // {"applogsJson":{"errorList":[{...},{...}]}}.
        errorObject.add("errorList", new JsonParser().parse(GsonUtils.toJson2(errors)).getAsJsonArray());
        jsonObject.add("applogsJson", errorObject);
        params.put("params", jsonObject.toString());
        HttpRequestHelper.create().requestLegacy(1, url, ResponseBean.class, null, params, listener, errorListener, null);
    }

}
