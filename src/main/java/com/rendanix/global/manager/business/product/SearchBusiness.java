/*
 * Wraps three search calls: a full search, autocomplete suggestions and hot words. Each call takes
 * a prebuilt params string and adds it, with its method name, to NetCenter's base parameters. It
 * then posts the request and delivers a result bean specific to that call.
 */
package com.rendanix.global.manager.business.product;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class SearchBusiness {
    /**
     * Uses the groupsearch method, and the caller's params string carries the whole query.
     */
    public static void search(String params, Response.Listener<SearchBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.searchs.groupsearch");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.searchs.groupsearch");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, SearchBean.class, null, param, listener, errorListener);
    }

    /**
     * Uses its own method and SearchAutoCompleteBean. Each call sends one POST, and nothing here
     * debounces or cancels earlier requests.
     */
    public static void autoComplete(String params, Response.Listener<SearchAutoCompleteBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.searchs.autoComplete");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.searchs.autoComplete");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, SearchAutoCompleteBean.class, null, param, listener, errorListener);
    }

    /**
     * This method name sits under "search", not "searchs" like the other two, so take care when
     * copying a name between these calls.
     */
    public static void hotWords(String params, Response.Listener<SearchHotWordsBean> listener, Response.ErrorListener errorListener) {
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL(URLs.API_USER_LOGIN, "bubugao.mobile.global.search.adWord.get");
        Map<String, String> param = netCenter.getBaseParams();
        param.put("method", "bubugao.mobile.global.search.adWord.get");
        param.put("params", params);
        netCenter.gson(Request.Method.POST, url, SearchHotWordsBean.class, null, param, listener, errorListener);
    }
}
