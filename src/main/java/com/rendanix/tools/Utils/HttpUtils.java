/*
 * Exposes download.DownloadUtils under the nested name HttpUtils.DownloadUtils through an empty
 * subclass.
 */
package com.rendanix.tools.Utils;

/**
 * 以 HttpUtils.DownloadUtils 的写法使用 {@link com.rendanix.tools.Utils.download.DownloadUtils}
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    public static class DownloadUtils extends com.rendanix.tools.Utils.download.DownloadUtils {
    }
}
