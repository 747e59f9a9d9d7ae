/*
 * Checks device connectivity through ConnectivityManager for the Context it was built with. When
 * no connected network is found, it dismisses the loading dialog of the foreground activity and
 * shows a confirm dialog whose button opens system settings. Other instance methods report whether
 * Wi-Fi or mobile networks are available, and classify the active network as a number or a short
 * name. The static upload method posts an image file as multipart data to the upload URL. It
 * parses the JSON reply into a PCUserImageBean and reports the result both through a Handler
 * message and its return value.
 */
package com.rendanix.parallelcar.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.rendanix.library.network.NetworkConfig;
import com.rendanix.parallelcar.AdNavigator;
import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.parallelcar.bean.PCUserImageBean;
import com.rendanix.tools.Utils.JsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.manager.AppManager;
import com.rendanix.tools.dialog.DialogCreator;
import com.rendanix.tools.toast.ToastUtils;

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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class NetUtils {


    /**
     * Last error dialog built here. It is kept so that repeated failed checks reuse a dialog that
     * is still showing instead of creating another one.
     */
    Dialog dialog = null;

    /**
     * Used for system service lookups, dialog creation and launching settings. When it is null,
     * every check returns its "no network" result.
     */
    private Context context = null;

    public NetUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when there is an active network that is connected and whose state is
     * CONNECTED. Every other path falls through to the error dialog and returns false: null
     * context, missing ConnectivityManager, no active network, or a caught exception. A failed
     * check therefore has a visible UI side effect.
     */
    public boolean isNetworkAvailable() {
        try {
            if (this.context != null) {
                // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivity == null) {
                    showNetworkErrorDialog();
                    return false;
                } else {
                    // 获取网络连接管理的对象
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    // A network that reports isConnected but whose state is not CONNECTED does not
                    // return here and ends on the error path below.
                    if (info != null && info.isConnected()) {
                        // 当前网络是连接的
                        if (info.getState() == NetworkInfo.State.CONNECTED) {
                            // 当前所连接的网络可用
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
        showNetworkErrorDialog();
        return false;
    }

    @SuppressLint("NewApi")
    private void showNetworkErrorDialog() {
        // Only PCBaseFragmentActivity has dismissLoadingDialog, so the foreground activity's
        // spinner is cleared only for that type, before the dialog is built.
        Activity aty = AppManager.getInstance()
                .currentActivity();
        if (aty != null && PCBaseFragmentActivity.class.isInstance(aty)) {
            ((PCBaseFragmentActivity) aty).dismissLoadingDialog();
        }
        // A new dialog is created only when none exists or the previous one is no longer showing.
        if (dialog == null || (!dialog.isShowing())) {
            dialog =  DialogCreator.getInstance()
                    .createConfirmDialog(context,
                            "当前网络不可用,请检查网络设置。",
                            "去设置",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openNetworkSettings();
                                }
                            });

        }
    }

    /**
     * Opens the general system settings screen (ACTION_SETTINGS), not a network-specific page. If
     * starting the activity throws, a toast is shown instead.
     */
    private void openNetworkSettings() {
        try {
            // 打开网络设置界面
            Intent intent = new Intent(Settings.ACTION_SETTINGS);

            this.context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(context, R.string.pc_toastSetingNetwork);
        }
    }

    /**
     * 是否可用WIFI
     */
    public boolean isWifiAvailable() {
        // Reports isAvailable for the Wi-Fi type, not whether it is connected. Returns false for a
        // null context or when no info exists for that type.
        if (this.context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 是否可用手机信号
     */
    public boolean isMobileAvailable() {
        // Same as the Wi-Fi check, but for the mobile network type.
        if (this.context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取当前网络类型
     *
     * @return 1 WIFI ,2 2G/3G ,-1 无网络
     */
    public int getNetworkType() {
        // Any active, available network that is not Wi-Fi maps to 2. For example, an active mobile
        // network returns 2, Wi-Fi returns 1, and no active available network returns -1.
        if (this.context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                int type = info.getType();
                return type == ConnectivityManager.TYPE_WIFI ? 1 : 2;
            }
        }
        return -1;
    }

    /**
     * 获取当前的网络类型(WIFI,2G/3G等)
     */
    public String getNetworkTypeName() {
        // String form of getNetworkType: "wifi", "3g" for every other active available type, and
        // "notnet" otherwise.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return "wifi";
                } else {
                    return "3g";
                }
            }
        }
        return "notnet";

    }




    /**
     * Message what codes sent to the caller's Handler. A SUCCESS_WHAT message carries the parsed
     * bean as its obj.
     */
    public final static int SUCCESS_WHAT = 1000;
    public final static int FAILURE_WHAT = 1001;

    /**
     * Blocks on client.execute, so it must run off the main thread. The handler gets FAILURE_WHAT
     * when the reply parses to null. When the response has no entity or an exception is caught, no
     * message is sent and null is returned.
     */
    public static PCUserImageBean uploadUserImage(String imgPath,
                                                  Handler handler) throws UnsupportedEncodingException {
        PCUserImageBean imgBean = null;
        HttpClient client = AdNavigator.getInstance().getHttpClient();
        // Requests HTTP/1.1 and sets a 15000 ms connection timeout. This timeout bounds only
        // connection setup, not the wait for the response body.
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
        HttpPost post = new HttpPost(
                NetworkConfig.getUploadUrl());
        File file = new File(imgPath);
        MultipartEntity entity = new MultipartEntity();
        FileBody fileBody = new FileBody(file);
        // The file goes in the "userfile" part, with a fixed "base64" field of "1" sent in UTF-8.
        entity.addPart("userfile", fileBody);
        entity.addPart("base64", new StringBody("1", Charset.forName("UTF-8")));
        post.setEntity(entity);
        try {
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                String resultString = EntityUtils.toString(resEntity, "utf-8");
                imgBean = JsonUtils.fromJson(
                        resultString, PCUserImageBean.class);
                if (imgBean != null) {
                    handler.obtainMessage(SUCCESS_WHAT, imgBean).sendToTarget();
                } else {
                    handler.sendEmptyMessage(FAILURE_WHAT);
                }
            }
            if (resEntity != null) {
                // Releases the entity's remaining content. This step is skipped if an exception
                // was thrown earlier.
                resEntity.consumeContent();
            }
        } catch (Exception e) {
            // I/O and parsing failures are only logged here. The caller sees a null return.
            LogUtils.logException(e);
        }
        return imgBean;
    }

}
