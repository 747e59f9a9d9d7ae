/*
 * Sends stored BI records to the upload URL as one form POST. upload asks DataCollector for size
 * records as a JSON array string, wraps it as biData inside a params field next to method and
 * eCode, and reports the outcome to the callback. onSuccess comes only for HTTP 200 with data
 * equal to "1", and onFailure for other status codes or any exception. Each request builds a new
 * Apache HttpClient with 20-second timeouts and a TLS socket factory.
 */
package com.seldevan.bi.upload;

import android.text.TextUtils;
import android.util.Log;

import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.data.DataCollector;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class BiUploader {

    private static final String TAG = "";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static BiUploader instance;

    private BiUploader () {
    }


    public static BiUploader getInstance() {
        if (instance == null) {
            synchronized (BiUploader.class) {
                if (instance == null) instance = new BiUploader();
            }
        }
        return instance;
    }

    /**
     * 上传BI数据
     *
     * @param size     上传记录数量
     * @param eCode    eCode参数
     * @param callback 回调
     */
    public void upload(final int size, final String eCode, final BiManager.UploadCallback callback) {
        try {
            String str = DataCollector.queryRecords(size);
            // With nothing to send the method returns before onStart, so the callback gets no call
            // at all.
            if (TextUtils.isEmpty(str) || "[]".equals(str)) return;
            if (callback != null) callback.onStart();
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(new URI(BiManager.getUploadUrl()));
            List<NameValuePair> params = new ArrayList<>();
            // 请求方法
            params.add(new BasicNameValuePair("method", "bubugao.mobile.global.bidata.save"));
            // 设置eCode
            params.add(new BasicNameValuePair("eCode", eCode));
            // 设置请求参数
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("biData", str);
            // biData holds the array as a string value, so it is escaped inside params, giving for
            // example {"biData":"[{...}]"}.
            params.add(new BasicNameValuePair("params", jsonObject.toString()));
            // 设置提交编码
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // 提交
            HttpResponse httpResponse = getHttpClient().execute(httpPost);

            Log.i(TAG, "BI upLoadCollection: " + "params=" + jsonObject.toString());

            // 结果
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonResult = new JSONObject(strResult);
                // A 200 whose data is not "1" calls neither onSuccess nor onFailure, so UploadTask
                // deletes nothing. A missing data field throws JSONException, which ends in
                // onFailure.
                if (jsonResult.getString("data").equals("1")) {
                    if (callback != null) {
                        callback.onSuccess();

                        Log.i(TAG, "BI upLoadCollection: " + "success");
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFailure(new Exception("network error"));
                    Log.i(TAG, "BI upLoadCollection: " + "fail");
                }
            }
        } catch (Exception e) {
            // Any exception, including a bad URI, an IO error or a JSON parse error, goes to
            // onFailure.
            if (callback != null) callback.onFailure(e);
        }
    }

    public HttpClient getHttpClient() {
        // A new client is built on every call; none is kept between uploads.
        return this.createHttpClient();
    }

    /**
     * synchronized serialises construction. If any setup step throws, a default client is returned
     * instead.
     */
    private synchronized HttpClient createHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty keystore, which KeyStore requires before it
            // can be used.
            trustStore.load(null, null);

            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
            HttpProtocolParams.setUseExpectContinue(params, true);

            // 20000 ms each for waiting on the connection pool, for connecting and for socket
            // reads.
            ConnManagerParams.setTimeout(params, 20000);
            HttpConnectionParams.setConnectionTimeout(params, 20000);
            HttpConnectionParams.setSoTimeout(params, 20000);

            SchemeRegistry registry = new SchemeRegistry();

            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            // The thread-safe manager lets the client be used from executor threads.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            e.printStackTrace();
            return new DefaultHttpClient();
        }
    }

    /**
     * Both socket-creation paths come from a TLS SSLContext initialised with null managers, which
     * means the platform's default key and trust managers apply; the truststore only reaches the
     * superclass, which still supplies the hostname verifier.
     */
    private class TlsSocketFactory extends SSLSocketFactory {

        /**
         * Field initialisers run after super(truststore) returns, so sslContext exists before the
         * constructor body calls init.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Wraps an already connected socket in TLS for the given host and port.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket that the connection manager connects itself.
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
