/*
 * Bridges a web page's script to the app for a tag picker. The page calls vSetupInfoOfTag to ask
 * for tags. That method builds a JSON payload and hands a javascript: URL to the
 * LoadJavascriptCallback; the URL calls the page's named function back. The page reports the
 * chosen tag through vSearchByTag, which only writes it to the debug log.
 */
package com.rendanix.global.utils.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TagClouldJsCallback {

    private Context mContext;

    /**
     * Receives each built javascript: string; this class itself runs no script on the WebView.
     */
    private BBGJsCallback.LoadJavascriptCallback mLoadJavascriptCallback;

    private WebView webview;

    public TagClouldJsCallback(Context context, WebView webview, BBGJsCallback.LoadJavascriptCallback callback) {
        this.mContext = context;
        this.webview = webview;
        this.mLoadJavascriptCallback = callback;
    }


    /**
     * 初始化获取标签
     *
     * @param funName           h5回调方法名
     * @param callbackMethod    回调方式
     * @param callbackMethodKey h5回调key
     */
    @JavascriptInterface
    public void vSetupInfoOfTag(final String funName, final String callbackMethod, final String callbackMethodKey) {

        // Without a function name there is nothing to call back, so the request is dropped and the
        // page gets no reply.
        if (Utils.isEmpty(funName)) {
            return;
        }


        JSONObject j = new JSONObject();
        try {
            // A fixed tag list of 26 entries alternating between two values; a JSONArray keeps
            // duplicates as they are.
            JSONArray array = new JSONArray();
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            array.put("123");
            array.put("456");
            j.put("tags", array);
            j.put("system", "ANDROID");
            // The caller's callbackMethod and callbackMethodKey go back unchanged; a null value
            // leaves its key out, since JSONObject.put with null removes the key.
            j.put("callbackMethod", callbackMethod);
            j.put("callbackMethodKey", callbackMethodKey);
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still sent, so the page may receive
            // fewer keys.
            LogUtils.logException(e);
        }

        // The JSON text is wrapped in single quotes, so the page function gets it as one string
        // argument it must parse, e.g. cb('{"tags":[...],"system":"ANDROID",...}').
        String javascript = "javascript:" + funName + "('" + j.toString() + "')";

        // JavascriptInterface methods run on the WebView's bridge thread, not the UI thread, so
        // this callback is invoked from that thread.
        mLoadJavascriptCallback.callback(javascript);

    }

    /**
     * 记录h5选择的标签
     *
     * @param tag  选择的标签内容
     */
    @JavascriptInterface
    public void vSearchByTag(String tag) {

        // Only logs the selected tag; nothing is stored or returned to the page.
        Log.d("lyc", tag );

    }
}
