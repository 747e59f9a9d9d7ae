/*
 * Parses the raw string returned by an Alipay login authorization. The constructor runs
 * parseResult at once. parseResult strips braces, cuts out the resultStatus, memo and result
 * sections with getContent, maps the status code to a message, and turns the &-separated result
 * into a JSONObject via string2JSON. isLoginScuess, getUpdateJsonInfo and getUpdateMap then read
 * that JSONObject, so they depend on parsing having reached it.
 */
package com.rendanix.global.manager.bean.usercenter;

import android.util.Log;

import com.rendanix.tools.Utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayLoginResult {

    /**
     * Holds the readable message looked up for the code, not the code itself; resultCode keeps the
     * code.
     */
    String resultStatus = null;//返回码
    String memo = null;//返回码简述
    String result = null;//返回内容。包含授权码和用户编号。内容在extras的子节点里
    boolean isSignOk = false;
    private String mResult;//原始字符数据
    private JSONObject mJsonResult;
    String resultCode = "";

    public AlipayLoginResult(String result) {
        this.mResult = result;
        parseResult();
    }

    /**
     * Filled once when the class loads; codes missing from it get the fallback message in
     * parseResult.
     */
    private static final Map<String, String> sResultStatus = new HashMap<String, String>();

    static {
        //返回码
        sResultStatus.put("9000", "操作成功");
        sResultStatus.put("4000", "系统异常");
        sResultStatus.put("4001", "数据格式不正确");
        sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许授权");
        sResultStatus.put("4004", "该用户已解除绑定");
        sResultStatus.put("4005", "绑定失败或没有绑定");
        sResultStatus.put("4006", "授权失败");
        sResultStatus.put("4010", "重新绑定账户");
        sResultStatus.put("6000", "授权服务正在进行升级操作");
        sResultStatus.put("6001", "授权取消");
        sResultStatus.put("7001", "网页授权失败");
    }

    public JSONObject getJsonResult() {
        return mJsonResult;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
      return resultCode;
    }

    /**
     * Recomputes the memo section from the raw string on every call; the part after result= is
     * reachable only as parsed JSON through getJsonResult.
     */
    public String getResult() {
        return getContent(mResult.replace("{", "").replace("}", ""), "memo=", ";result");
    }

    /**
     * Success needs code 9000 and a result_code of "200" in the parsed pairs; string2JSON stores
     * values as strings, hence the string comparison. A missing result_code makes getString throw,
     * which yields false.
     */
    public boolean isLoginScuess() {
        try {
            return getResultCode().equals("9000") && mJsonResult != null &&
                    mJsonResult.getString("result_code").toString().equals("200");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Braces go first so the markers match plain text. For example,
     * resultStatus={9000};memo={};result={a=1&result_code=200} becomes
     * resultStatus=9000;memo=;result=a=1&result_code=200, giving code 9000, an empty memo and the
     * pairs a and result_code. A null raw string throws inside the try, leaving resultCode empty
     * and the JSON null.
     */
    public void parseResult() {

        try {
            String rs = mResult.replace("{", "").replace("}", "");

            // This local shadows the field: the code goes to resultCode and the field gets the
            // message.
            String resultStatus = getContent(rs, "resultStatus=", ";memo");

            if (sResultStatus.containsKey(resultStatus)) {
                this.resultStatus = sResultStatus.get(resultStatus);
            } else {
                this.resultStatus = "其他错误";
            }
            this.resultCode = resultStatus;
            this.memo = getContent(rs, "memo=", ";result");
            this.result = getContent(rs, "result=", null);
            mJsonResult = getJsonResult(result);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Returns an empty object rather than null when the input cannot be parsed, because
     * string2JSON catches its own errors, including a null input.
     */
    private JSONObject getJsonResult(String result) {
        JSONObject resultJson = null;
        try {
            resultJson = string2JSON(result, "&");
        } catch (Exception e) {
            LogUtils.logException(e);
            Log.i("Result", "Exception =" + e);
        }
        return resultJson;
    }


    /**
     * Splits on the separator, then takes the key before the first = and keeps everything after it
     * as the value, so a=b=c gives key a and value b=c. A piece without = makes substring throw,
     * which ends the loop with only the pairs read so far, and an empty input yields an empty
     * object.
     */
    public JSONObject string2JSON(String result, String split) {
        JSONObject json = new JSONObject();
        try {
            int index = 0;
            String[] results = result.split(split);
            for (int i = 0; i < results.length; i++) {
                String[] values = results[i].split("=");
                index = values[0].length() + 1;
                json.put(values[0], results[i].substring(index, results[i].length()));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return json;
    }

    // 截取 start 与 end 之间的内容；截取失败时返回原字符串
    private String getContent(String str, String start, String end) {
        // startIndex is computed outside the try, so a null str throws to the caller. The original
        // string comes back only when substring throws, for instance when end is absent (index -1)
        // or is found before start.
        String result = str;
        int startIndex = str.indexOf(start) + start.length();
        try {
            if (end != null) {
                int endIndex = str.indexOf(end);
                result = str.substring(startIndex, endIndex);
            } else {
                result = str.substring(startIndex);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return result;
    }

    /**
     * Copies three keys under new names in order; a missing key throws JSONException and leaves
     * only the keys already copied. mJsonResult must be non-null, since only JSONException is
     * caught.
     */
    public JSONObject getUpdateJsonInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authCode",mJsonResult.get("auth_code"));
            jsonObject.put("userId",mJsonResult.get("user_id"));
            jsonObject.put("openId",mJsonResult.get("alipay_open_id"));
        } catch (JSONException e) {
           LogUtils.logError("e:解析json错误未获取");
        }
        return jsonObject;
    }

    /**
     * openid takes user_id and unionid is set to an empty string; a missing user_id leaves the map
     * empty because the exception stops before either put.
     */
    public Map getUpdateMap(){
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("openid", mJsonResult.get("user_id"));
            params.put("unionid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
