/*
 * Stand-in API server: a refused request. Its code and message go into the answer envelope
 * ({"code":..., "msg":..., "data":...}) in place of "0000"/"OK".
 */
package server;

import com.google.gson.JsonElement;

public final class ApiError extends Exception {

    final String code;
    final JsonElement data;

    public ApiError(String code, String msg) {
        this(code, msg, null);
    }

    public ApiError(String code, String msg, JsonElement data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }
}
