/*
 * Stand-in API server: one gateway call as a method sees it: the form fields that
 * HttpRequestHelper sends (method, params as JSON text, the common parameters such as timestamp,
 * versionCode, idfa, mChannel), the parsed params, and the session when a user is logged in.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {

    private final StubServer server;
    private final StubServer.Request request;
    public final String method;
    State.Session session;
    final Map<String, JsonElement> extra = new LinkedHashMap<>();
    private JsonObject params;

    Call(StubServer server, StubServer.Request request, String method) {
        this.server = server;
        this.request = request;
        this.method = method;
    }

    public State state() {
        return server.state;
    }

    /** A form (or query, or top-level JSON) field of the request, or null. */
    public String field(String name) {
        return request.fields.get(name);
    }

    public String header(String name) {
        return request.headers.get(name.toLowerCase());
    }

    /** The "params" field as a JSON object; an absent or empty one is {}. */
    public JsonObject params() throws ApiError {
        if (params == null) {
            String text = field("params");
            if (text == null || text.trim().isEmpty()) {
                params = new JsonObject();
            } else {
                JsonElement parsed;
                try {
                    parsed = new JsonParser().parse(text);
                } catch (RuntimeException e) {
                    throw new ApiError(StubServer.CODE_BAD_PARAMS, "params不是JSON");
                }
                if (!parsed.isJsonObject()) {
                    throw new ApiError(StubServer.CODE_BAD_PARAMS, "params不是JSON对象");
                }
                params = parsed.getAsJsonObject();
            }
        }
        return params;
    }

    /** A params entry as text (numbers and booleans too), or null when absent or JSON null. */
    public String str(String key) throws ApiError {
        return Json.str(params(), key);
    }

    /** A params entry that must be present and not empty, else 0001 "key不能为空". */
    public String required(String key) throws ApiError {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, key + "不能为空");
        }
        return value.trim();
    }

    public int integer(String key, int fallback) throws ApiError {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, key + "不是数字: " + value);
        }
    }

    /** A nested params object (e.g. "loginRequestVo", "adsParam", "query"), or {} when absent. */
    public JsonObject object(String key) throws ApiError {
        JsonElement value = params().get(key);
        if (value == null || value.isJsonNull()) {
            return new JsonObject();
        }
        if (value.isJsonPrimitive()) {
            try {
                value = new JsonParser().parse(value.getAsString());
            } catch (RuntimeException e) {
                throw new ApiError(StubServer.CODE_BAD_PARAMS, key + "不是JSON对象");
            }
        }
        if (!value.isJsonObject()) {
            throw new ApiError(StubServer.CODE_BAD_PARAMS, key + "不是JSON对象");
        }
        return value.getAsJsonObject();
    }

    /** The logged-in session, or null (methods added with addMember always have one). */
    public State.Session session() {
        return session;
    }

    /** The logged-in user's record, or 0099 when no user is logged in. */
    public JsonObject user() throws ApiError {
        if (session == null) {
            throw new ApiError(StubServer.CODE_TOKEN_INVALID, "请先登录");
        }
        return state().user(session.memberId);
    }

    /** The device the request comes from (the common parameters uuId, idfa or eCode). */
    public String device() {
        for (String key : new String[]{"uuId", "appUUID", "idfa", "eCode"}) {
            String value = field(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** Adds a field beside code/msg/data in the answer (e.g. "time"). */
    public void extra(String key, JsonElement value) {
        extra.put(key, value);
    }
}
