/*
 * Buffers error logs through SpUtils as one JSON array under ERROR_LOG_KEY and sends them to the
 * server in batches. saveErrorLog rereads the stored list, appends to it and writes it back, then
 * starts an upload once ten or more logs are stored; uploadErrorLogs can also be called directly.
 * Stored logs are removed only after the server answers with code "0000", so a failed upload
 * leaves them in place for the next attempt.
 */
package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.errorlog.ErrorLogBean;
import com.rendanix.global.manager.delivery.errorlog.ErrorLogApi;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.SpUtils;

import java.util.List;

public final class ErrorLogManager {

    /**
     * Upload threshold: once it is reached, every later save retries the upload until a successful
     * response clears the store.
     */
    private static final int MAX_LOG_COUNT = 10;
    private static final String ERROR_LOG_KEY = "error_log_preferences_key";

    private static volatile ErrorLogManager instance;

    public static ErrorLogManager getInstance() {
        if (null == instance) {
            synchronized (ErrorLogManager.class) {
                if (null == instance) {
                    instance = new ErrorLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存错误信息：
     * 该方法会判断当前错误日志的数量，当达到{@link #MAX_LOG_COUNT}值的时候就会提交！
     * 如果想要手动提交的话(本地日志的数量大于0)，请手动调用{@link #uploadErrorLogs()}
     *
     * @param errorLog 错误日志
     */
    public synchronized void saveErrorLog(ErrorLogBean errorLog) {
        // synchronized stops two concurrent saves from reading the same list and each writing back
        // only its own addition.
        List<ErrorLogBean> errorLogList = getErrorLogs();
        errorLogList.add(errorLog);
        String errorLogJson = GsonUtils.toJson2(errorLogList);

        SpUtils.putString(ERROR_LOG_KEY, errorLogJson);

        /*
         * 统一提交日志
         */
        if (errorLogList.size() >= MAX_LOG_COUNT) {
            uploadErrorLogs();
        }
    }

    public List<ErrorLogBean> getErrorLogs() {

        String errorLogStr = SpUtils.getString3(ERROR_LOG_KEY, "");

        List<ErrorLogBean> errorLogList = GsonUtils.parseList(errorLogStr, ErrorLogBean.class);

        return errorLogList;
    }

    /**
     * 立即提交错误日志信息：
     * 提交服务器成功后就会清除本地所有的日志信息。
     */
    public void uploadErrorLogs() {
        final List<ErrorLogBean> errorLogList = getErrorLogs();
        // Nothing is sent when parsing yields null or an empty list.
        if (null == errorLogList || errorLogList.size() <= 0) {
            return;
        }
        ErrorLogApi.uploadErrorLogs(errorLogList, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleUploadResponse((ResponseBean) response);
            }

            public void handleUploadResponse(ResponseBean result) {
                if (result != null && "0000".equals(result.code)) {
                    SpUtils.putString(ERROR_LOG_KEY, "");
                }
            }
        }, new Callbacks.ErrorListener() {
            // Network errors are ignored, so the logs stay stored and are sent again by the next
            // upload.
            @Override
            public void onErrorResponse(NetworkException error) {

            }
        });
    }
}
