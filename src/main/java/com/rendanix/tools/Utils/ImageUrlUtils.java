package com.rendanix.tools.Utils;

/**
 * 图片与页面链接的补全、统计标识，规则同 {@link UrlUtils}
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String buildUrl(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String completeUrl(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String formatUrl(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String getFullUrl(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String getImageUrl(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String getUrl(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String resolve(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String toUrl(String url) {
        return UrlUtils.formatUrl(url);
    }

    public static String getUrlKey(String url) {
        return UrlUtils.extractPath(url);
    }

    public static String pageKey(String url) {
        return UrlUtils.extractPath(url);
    }

    public static String toTrackUrl(String url) {
        return UrlUtils.extractPath(url);
    }

    public static String videoUrl(String url) {
        return UrlUtils.extractPath(url);
    }
}
