/*
 * Writes behaviour events into the local collect store and uploads them from the shared BI worker
 * thread. onCollection fills a CollectParams from BusinessIntelligence's common config plus the
 * five event values, then saves it. uploadCollection passes BiManager.uploadData a callback that
 * relays start, success and failure to the caller's listener.
 */
package com.seldevan.bi.manager;

import android.content.Context;

import com.seldevan.bi.BusinessIntelligence;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.analytics.CollectParams;
import com.seldevan.bi.db.DBManager;
import com.seldevan.bi.executor.TaskExecutor;

/**
 * 采集管理：把行为与页面跳转写入本地采集队列，并在后台上传整个队列。
 */
public class CollectionMonitor {

    private static volatile CollectionMonitor instance;

    private CollectionMonitor() {
    }

    public static CollectionMonitor getInstance() {
        if (instance == null) {
            synchronized (CollectionMonitor.class) {
                if (instance == null) instance = new CollectionMonitor();
            }
        }
        return instance;
    }

    /**
     * @param bpm 行为
     * @param net 网络类型
     * @param pid 源页面ID
     * @param pn  目标页面ID
     * @param un  用户
     */
    public void onCollection(Context context, String bpm, String net, String pid, String pn, String un) {
        // Any failure while building or saving the record is printed and dropped, so recording an
        // event never throws into the caller.
        try {
            CollectParams query = BusinessIntelligence.getConfig(new CollectParams());
            query.bpm = bpm;
            query.netType = net;
            query.processId = pid;
            query.packageName = pn;
            query.userName = un;
            DBManager.saveCollection(context, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void uploadCollection(final Context context, final BusinessIntelligence.IUploadListener listener) {
        // The upload is queued on the single BI thread, so it runs after earlier queued tasks and
        // never overlaps another upload.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BiManager.uploadData(context, -1, new BiManager.UploadCallback() {
                    @Override
                    public void onStart() {
                        // listener is used without a null check, so callers must pass one.
                        listener.onBeginUpload();
                    }

                    @Override
                    public void onSuccess() {
                        listener.onUploadSuccess();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        listener.onUploadFail(e);
                    }
                });
            }
        });
    }
}
