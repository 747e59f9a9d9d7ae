/*
 * Sends user actions and page transitions to the BusinessIntelligence collector and starts a batch
 * upload once enough records have built up. collectEvent and collectPage tag each record with the
 * network type string and with either the member id or "guest", then call upLoad. upLoad keeps its
 * state in static fields shared by every caller: it counts the record in size, picks the threshold
 * max from the network type and config, and uses isLoading so that only one upload runs at a time.
 * While BusinessIntelligence reports itself disabled, nothing is recorded or counted.
 */
package com.rendanix.global.utils;

import com.rendanix.tools.Utils.LogUtils;

import android.content.Context;

import com.rendanix.global.manager.ConfigManager;
import com.rendanix.global.manager.UserInfoManager;
import com.seldevan.bi.BusinessIntelligence;

/**
 * BI工具类
 */
public class BIUtils {

    //当前记录数
    public static int size = 0;
    //最大记录数
    static int max = 50;
    //是否正在传输数据
    static boolean isLoading = false;

    /**
     * 行为采集
     *
     * @param action 行为
     */
    public static void collectEvent(final Context context, String action) {
        LogUtils.debugWithTag("lyc", "collectEvent:" + action);
        if (BusinessIntelligence.isEnable()) {
            String un = "guest";
            if (UserInfoManager.getInstance().isLogin()) {
                un = "" + UserInfoManager.getInstance().getMemberId();
            }
            // An event record carries the action and leaves both page fields empty; collectPage
            // fills the page fields and leaves the action empty.
            BusinessIntelligence.getCollectionManager().onCollection(context, action, new NetUtils(context).getConnectedTypeStr(), "", "", un);
            upLoad(context);
        }
    }

    static void upLoad(final Context context) {
        try {
            // The count rises before the threshold check, so the record just collected counts
            // toward the current batch.
            size += 1;
            int netType = new NetUtils(context).getConnectedType();
            // 1：WIFI，2：移动网络
            if (netType == 1) {
                // On WIFI the default threshold is 10 unless BI_UPLOAD_SIZE_WIFI overrides it; any
                // other network type keeps the previous max, which starts at 50.
                max = 10;
                if (ConfigManager.getInstance().getConfigManagerMap().containsKey("BI_UPLOAD_SIZE_WIFI")) {
                    // A config value that is not an integer throws NumberFormatException, which
                    // the empty catch below absorbs, so this record is counted but no upload
                    // starts.
                    max = Integer.parseInt("" + ConfigManager.getInstance().getConfigManagerMap().get("BI_UPLOAD_SIZE_WIFI"));
                }
            } else if (netType == 2) {
                max = 50;
                if (ConfigManager.getInstance().getConfigManagerMap().containsKey("BI_UPLOAD_SIZE_4G")) {
                    max = Integer.parseInt("" + ConfigManager.getInstance().getConfigManagerMap().get("BI_UPLOAD_SIZE_4G"));
                }
            }
            LogUtils.debugWithTag("lyc", "size:" + size);
            // With max 10, the tenth record starts an upload; later records only raise size until
            // a callback clears isLoading.
            if (size >= max && !isLoading) {
                isLoading = true;
                // The count at start time is kept, so the success callback deletes that many rows
                // rather than the live size, which may grow during the upload.
                final int tempSize = size;
                BusinessIntelligence.upload(context, new BusinessIntelligence.IUploadListener() {
                    @Override
                    public void onBeginUpload() {

                    }

                    @Override
                    public void onUploadSuccess() {
                        BusinessIntelligence.delete(context, tempSize);
                        // The counter drops by the current max; for example, size 12 with max 10
                        // leaves 2.
                        size -= max;
                        isLoading = false;
                    }

                    @Override
                    public void onUploadFail(Exception e) {
                        // On failure only the flag is cleared, so size stays at or above max and
                        // the next collected record tries the upload again.
                        isLoading = false;
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * 页面跳转采集
     *
     * @param pid 源页面ID
     * @param pn  目标页面ID
     */
    public static void collectPage(Context context, String pid, String pn) {
        LogUtils.debugWithTag("lyc", "collectPage:" + pid + ":" + pn);
        if (BusinessIntelligence.isEnable()) {
            String un = "guest";
            if (UserInfoManager.getInstance().isLogin()) {
                un = "" + UserInfoManager.getInstance().getMemberId();
            }
            BusinessIntelligence.getCollectionManager().onCollection(context, "", new NetUtils(context).getConnectedTypeStr(), pid, pn, un);
            upLoad(context);
        }
    }

    /**
     * 清除数据库
     * @param context
     */
    public static void clear(Context context) {
        BusinessIntelligence.clear(context);
    }
}
