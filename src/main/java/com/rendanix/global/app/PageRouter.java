/*
 * Holds the URI schemes for native and Flutter pages, a map of page aliases, and an entry point
 * for opening a page by URI. openPage logs the part of the URI before any query string and returns
 * false for every input, so callers always see that no page was opened.
 */
package com.rendanix.global.app;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {

    public static final String NATIVE_PAGE_SCHEME = "rendanix://nativePage";
    public static final String FLUTTER_PAGE_SCHEME = "rendanix://flutterPage";
    public static final String FLUTTER_FRAGMENT_PAGE_SCHEME = "rendanix://flutterFragmentPage";


    /**
     * 页面别名映射
     */
    public static final Map<String, String> PAGE_ALIASES = new HashMap<String, String>() {
        {
            // Double-brace initialization builds an anonymous HashMap subclass; each alias maps to
            // itself, and the public map can be changed by any caller.
            put("entrance_page", "entrance_page");
            put("grid_page", "grid_page");
            put("list_page", "list_page");
            put("search_page", "search_page");
            put("search_result", "search_result");
        }
    };

    /**
     * 根据URL打开页面
     *
     * @param context 上下文
     * @param uri     目标页面
     * @param params  页面附加参数
     */
    public static boolean openPage(Context context, String uri, Map params) {
        // Delegates with request code 0.
        return openPage(context, uri, params, 0);
    }

    /**
     * 根据URL打开页面
     *
     * @param context     上下文
     * @param uri         目标页面
     * @param params      页面附加参数
     * @param requestCode 请求码
     */
    public static boolean openPage(Context context, String uri, Map params, int requestCode) {
        Log.i("openPageByUrl", uri.split("\\?")[0]);

        return false;
    }
}
