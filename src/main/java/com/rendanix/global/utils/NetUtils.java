/*
 * Answers connectivity questions for one Context and uploads a single picture. getActiveNetwork is
 * shared by isNetworkAvailable and getConnectedType, and getConnectedTypeStr turns the type code
 * into a label. uploadImage is static and does not use the Context. It blocks while it posts the
 * file as a multipart form, parses the JSON answer into a UserImageBean, reports through the
 * handler and also returns the bean.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Connectivity checks bound to one Context, and the image upload used by the avatar and id card
 * screens.
 */
public class NetUtils {

    /**
     * The "what" of the message sent when an upload fails.
     */
    public static final int MSG_UPLOAD_FAILED = 1002;

    /**
     * May be null; every query then behaves as if there were no network.
     */
    private final Context context;

    public NetUtils(Context context) {
        this.context = context;
    }

    /**
     * Null when there is no Context, no connectivity service or no active network; both callers
     * treat null as "no network".
     */
    private NetworkInfo getActiveNetwork() {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetwork();
        // True only when an active network exists and can carry data now.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 返回网络类型  wifi 1  其他网络 2  无网络 -1
     */
    public int getConnectedType() {
        NetworkInfo networkInfo = getActiveNetwork();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Wi-Fi gives 1 and every other active type gives 2, so a mobile or wired network is
            // labelled "3g" by getConnectedTypeStr.
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        }
        return -1;
    }

    /**
     * "wifi", "3g" for any other network, or "notnet".
     */
    public String getConnectedTypeStr() {
        switch (getConnectedType()) {
            case 1:
                return "wifi";
            case 2:
                return "3g";
            default:
                return "notnet";
        }
    }

    /**
     * Uploads the image at imagePath to the upload URL, on the calling thread. The parsed answer
     * goes to the handler as message {@code what}; a failed upload sends MSG_UPLOAD_FAILED.
     */
    public static UserImageBean uploadImage(String imagePath, Handler handler, int what) throws UnsupportedEncodingException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // The 15000 ms limit covers only opening the connection; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
        HttpPost httpPost = new HttpPost(NetworkConfig.getUploadUrl());
        MultipartEntity reqEntity = new MultipartEntity();
        // The multi-file upload in SystemPhotoUtils sends these same two field names, "userfile"
        // and "base64" = "1".
        reqEntity.addPart("userfile", new FileBody(new File(imagePath)));
        reqEntity.addPart("base64", new StringBody("1", Charset.forName("UTF-8")));
        httpPost.setEntity(reqEntity);

        UserImageBean userImageBean = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity resEntity = httpResponse.getEntity();
            if (resEntity != null) {
                // The body is read as UTF-8 text and parsed; consumeContent then releases the
                // response stream. Any exception, whether from a missing file, the network or
                // parsing, is only logged and leaves the bean null.
                userImageBean = GsonUtils.fromJson2(EntityUtils.toString(resEntity, HTTP.UTF_8), UserImageBean.class);
                resEntity.consumeContent();
            }
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
        // A bean counts as success even when its data is empty, unlike uploadFileList. Failure
        // sends an empty MSG_UPLOAD_FAILED message.
        if (userImageBean != null) {
            handler.obtainMessage(what, userImageBean).sendToTarget();
        } else {
            handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
        }
        // The caller gets the same bean, or null on failure.
        return userImageBean;
    }
}
