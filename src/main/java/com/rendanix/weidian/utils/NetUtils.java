/*
 * Wraps connectivity checks for one Context and uploads an avatar image as a multipart HTTP post.
 * isNetworkConnected is the only check with a side effect. When it fails, it hides the progress
 * indicator of the foreground activity and shows a settings dialog, tracked in networkDialog so
 * repeated failures do not stack dialogs. The other instance checks only report the Wi-Fi, mobile
 * or active network state. The static upload posts a file, reports the parsed result to a Handler
 * as MSG_UPLOAD_SUCCESS or MSG_UPLOAD_FAILED, and also returns it.
 */
package com.rendanix.weidian.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import com.rendanix.library.network.NetworkConfig;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.core.ActivityHolder;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity2;
import com.rendanix.weidian.base.BaseActivity3;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDUserImageBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetUtils {

    /**
     * Holds the last dialog shown by showNetworkErrorDialog. It is checked before another is
     * shown, so at most one is visible per instance.
     */
    Dialog networkDialog = null;
    private Context context;
    /**
     * Message codes sent by uploadUserImage. A success message carries the WDUserImageBean in obj.
     */
    public static final int MSG_UPLOAD_SUCCESS = 1000;
    public static final int MSG_UPLOAD_FAILED = 1001;

    public NetUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the active network is connected. A null context, a missing
     * ConnectivityManager, no active network, or any exception all fall through to the error
     * dialog and return false.
     */
    public boolean isNetworkConnected() {
        try {
            if (context != null) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager == null) {
                    showNetworkErrorDialog();
                    return false;
                }
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        showNetworkErrorDialog();
        return false;
    }

    @SuppressLint("NewApi")
    private void showNetworkErrorDialog() {
        //先隐藏进度条
        Activity activity = ActivityHolder.getInstance().getActivity();
        // Hides progress on the activity held by ActivityHolder. Types are tested from
        // BaseActivity4 down to BaseActivity2, and the first match wins.
        if (activity != null) {
            if (BaseActivity4.class.isInstance(activity)) {
                ((BaseActivity4) activity).hideProgress();
            } else if (BaseActivity3.class.isInstance(activity)) {
                ((BaseActivity3) activity).hideProgress();
            } else if (BaseActivity2.class.isInstance(activity)) {
                ((BaseActivity2) activity)
                        .hideProgress();
            }
        }

        // Only builds a new dialog when none exists yet or the previous one has been dismissed.
        // Its button leads to openNetworkSettings.
        if (networkDialog == null || !networkDialog.isShowing()) {
            networkDialog = AlertDialogManager.getInstance()
                    .showMessageWithButton(context, "当前网络不可用,请检查网络设置。", "去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openNetworkSettings();
                        }
                    });
        }


    }

    /**
     * Opens the general system settings screen. If no activity handles the intent, or the context
     * cannot start it, a toast is shown instead.
     */
    private void openNetworkSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.wd_toastSetingNetwork);
        }
    }

    /**
     * Reports whether Wi-Fi is available, not whether it is connected. Returns false when the
     * context is null or no Wi-Fi info exists.
     */
    public boolean isWifiAvailable() {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }


    /**
     * Same check as isWifiAvailable, for the mobile data network.
     */
    public boolean isMobileAvailable() {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * 返回网络类型  wifi 1  其他网络 2  无网络 -1
     */
    public int getNetworkType() {
        // Maps the active network to a code. Wi-Fi gives 1, any other available type gives 2, and
        // no active network or an unavailable one gives -1.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) ? 2 : 1;
            }
        }

        return -1;
    }

    /**
     * Same decision as getNetworkType, returned as a name. Every non-Wi-Fi type, including
     * ethernet, is reported as "3g".
     */
    public String getNetworkTypeName() {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) ? "wifi" : "3g";
            }
        }

        return "notnet";
    }

    /**
     * 上传用户头像
     */
    public static WDUserImageBean uploadUserImage(String imagePath, final Handler handler) throws UnsupportedEncodingException {
        // Executes the request synchronously on the calling thread. The Handler carries the
        // outcome back to whichever thread owns it.
        HttpClient httpClient = NetworkClient.getInstance().createHttpClient();

        HttpParams params = httpClient.getParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Only the connect timeout is set here (15 seconds). The socket read timeout is whatever
        // the client from NetworkClient already has.
        HttpConnectionParams.setConnectionTimeout(params, 15000);

        HttpPost httpPost = new HttpPost(NetworkConfig.getUploadUrl());
        File file = new File(imagePath);
        MultipartEntity reqEntity = new MultipartEntity();
        FileBody bin = new FileBody(file);
        // The file goes in the part named userfile. A text part named base64 with value "1" is
        // added, encoded as UTF-8.
        reqEntity.addPart("userfile", bin);
        reqEntity.addPart("base64", new StringBody("1", Charset.forName("UTF-8")));
        httpPost.setEntity(reqEntity);

        WDUserImageBean userImageBean = null;
        try {
            // Exceptions are only logged. If one happens before a message is sent, the Handler
            // receives nothing, and the method returns null or the bean parsed so far.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity resEntity = httpResponse.getEntity();
            if (resEntity != null) {
                String str = EntityUtils.toString(resEntity, HTTP.UTF_8);
                userImageBean = GsonUtils.fromJson2(str, WDUserImageBean.class);
                if (userImageBean != null) {
                    handler.obtainMessage(MSG_UPLOAD_SUCCESS, userImageBean).sendToTarget();
                } else {
                    handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            } else {
                handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
            }
            // Consumes the rest of the response body so the underlying connection can be released.
            if (resEntity != null) {
                resEntity.consumeContent();
            }
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }

        return userImageBean;
    }
}
