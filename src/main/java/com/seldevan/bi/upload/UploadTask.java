/*
 * Decides whether to upload stored BI records and deletes them after a successful upload. run
 * counts the records, compares the count with a limit chosen from the active network type and
 * optional config overrides, and when the limit is reached calls BiManager.uploadData with that
 * count. On success the same count is passed to BiManager.delete. Runs hold the class lock, so the
 * bodies of two tasks never overlap.
 */
package com.seldevan.bi.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seldevan.bi.AppConfig;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.data.DataCollector;

import java.util.Map;

public class UploadTask implements Runnable{

    private Context context;
    private boolean forceUpload;

    public UploadTask(Context context, boolean forceUpload) {
        // Keeps the application context, so a task queued from an activity does not hold that
        // activity.
        this.context = context.getApplicationContext();
        this.forceUpload = forceUpload;
    }

    @Override
    public void run() {
        synchronized (UploadTask.class) {

            try {
                final int snapshot;
                final int uploadLimit;

                if (forceUpload) {
                    // A forced run skips counting and passes -1 as both the upload size and the
                    // delete count.
                    snapshot = -1;
                } else {
                    // 查询一次BI记录数
                    snapshot = DataCollector.getRecordCount();
                }
                uploadLimit = getUploadLimit(context);

                // On Wi-Fi with no config override the limit is 10: with 9 stored records nothing
                // happens, and at 10 an upload starts.
                if (snapshot >= uploadLimit || forceUpload) {
                    // 上传BI统计数据
                    BiManager.uploadData(context, snapshot, new BiManager.UploadCallback() {
                        @Override
                        public void onStart() {
                            // empty
                        }

                        @Override
                        public void onSuccess() {
                            BiManager.delete(snapshot);
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mobile defaults to 50 and Wi-Fi to 10, each replaced by BI_UPLOAD_SIZE_4G or
     * BI_UPLOAD_SIZE_WIFI when present in the config map. With no network, 5 is returned without
     * reading the config, and a non-numeric config value keeps the default.
     */
    private static int getUploadLimit(Context context) {

        int size = 5;
        final int type = getNetworkType(context);
        final String key;
        final Map<String, String> configMap = AppConfig.getInstance().getConfigMap();

        switch (type) {
            case 2:
                key = "BI_UPLOAD_SIZE_4G";
                size = 50;
                break;
            case 1:
                key = "BI_UPLOAD_SIZE_WIFI";
                size = 10;
                break;
            default:
                return size;
        }

        if (configMap != null && configMap.containsKey(key)) {
            try {
                size = Integer.parseInt(configMap.get(key));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return size;
    }

    /**
     * 获取网络类型
     *
     * @param context 上下文
     * @return -1:无网络,2:移动网络,1:WIFI网络
     */
    private static int getNetworkType(Context context) {
        // -1 stands for no context, no service or no available network, and leads getUploadLimit
        // to its default of 5.
        int result = -1;
        if (context == null) {
            return result;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.isAvailable()) {
            result = networkInfo.getType() != ConnectivityManager.TYPE_WIFI ? 2 : 1;
        }
        return result;
    }
}
