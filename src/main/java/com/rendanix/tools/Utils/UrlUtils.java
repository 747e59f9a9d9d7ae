/*
 * Normalizes links in two ways and URL-encodes or decodes text. formatUrl makes scheme-relative
 * links absolute for loading. extractPath reduces a link to host and path for use as a tracking
 * key. Both map null to "" and trim whitespace, and the aliases at the end forward to one or the
 * other unchanged.
 */
package com.rendanix.tools.Utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 链接处理：补全协议、取统计用的页面标识、编解码
 */
public final class UrlUtils {

    private static final String SCHEME = "https:";

    private UrlUtils() {
    }

    /**
     * 以"//"开头的链接补上https协议，null返回""，其余原样返回
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        // Trimming comes first, so " //a.com/x.jpg" still gets the https prefix. Any other form,
        // including a relative path such as "/x.jpg", comes back trimmed but otherwise as is.
        url = url.trim();
        if (url.startsWith("//")) {
            return SCHEME + url;
        }
        return url;
    }

    /**
     * 统计用的页面标识：去掉协议、参数和锚点，如 https://m.a.com/b.html?x=1 得到 m.a.com/b.html
     */
    public static String extractPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String key = url.trim();
        int end = key.length();
        // Query and fragment are cut before the scheme is stripped, so a "://" inside a query
        // value is not taken for the scheme.
        int query = key.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = key.indexOf('#');
        // The earlier mark wins: in "a.html#top?x=1" the # at index 6 precedes the ? at 10, so the
        // key is "a.html".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        key = key.substring(0, end);
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            key = key.substring(scheme + 3);
        } else if (key.startsWith("//")) {
            key = key.substring(2);
        }
        return key;
    }

    /**
     * UTF-8解码，解码失败时原样返回，null返回""
     */
    public static String decode(String url) {
        if (url == null) {
            return "";
        }
        try {
            // URLDecoder turns "+" into a space. It throws on a malformed escape such as "%zz",
            // and then the input comes back unchanged.
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * UTF-8编码，null返回""
     */
    public static String getEncodedUrl(String url) {
        if (url == null) {
            return "";
        }
        try {
            // The whole string is encoded, separators included: "a b/c" becomes "a+b%2Fc". This
            // suits a link placed as a parameter value, not a link to open.
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public static String decodeUrl(String url) {
        return decode(url);
    }

    public static String buildUrl(String url) {
        return formatUrl(url);
    }

    public static String format(String url) {
        return formatUrl(url);
    }

    public static String formatImageUrl(String url) {
        return formatUrl(url);
    }

    public static String getFullUrl(String url) {
        return formatUrl(url);
    }

    public static String getImageUrl(String url) {
        return formatUrl(url);
    }

    public static String normalize(String url) {
        return formatUrl(url);
    }

    public static String normalizeUrl(String url) {
        return formatUrl(url);
    }

    public static String resolve(String url) {
        return formatUrl(url);
    }

    public static String resolveUrl(String url) {
        return formatUrl(url);
    }

    public static String toAbsoluteUrl(String url) {
        return formatUrl(url);
    }

    public static String toFullUrl(String url) {
        return formatUrl(url);
    }

    public static String convertUrl(String url) {
        return extractPath(url);
    }

    public static String extractKey(String url) {
        return extractPath(url);
    }

    public static String formatTrackUrl(String url) {
        return extractPath(url);
    }

    public static String getPath(String url) {
        return extractPath(url);
    }

    public static String getTrackingUrl(String url) {
        return extractPath(url);
    }

    public static String getUrlKey(String url) {
        return extractPath(url);
    }

    public static String getUrlPath(String url) {
        return extractPath(url);
    }

    public static String toTrackParam(String url) {
        return extractPath(url);
    }

    public static String toTrackUrl(String url) {
        return extractPath(url);
    }

    public static String toWebUrl(String url) {
        return extractPath(url);
    }

    public static String trackingUrl(String url) {
        return extractPath(url);
    }
}
