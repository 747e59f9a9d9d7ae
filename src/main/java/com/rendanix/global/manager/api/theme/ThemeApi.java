/*
 * Fetches home-page theme configuration: getHomeTheme resolves the URL from its method string,
 * adds that string and the caller's JSON params to the user parameter map, and sends through
 * requestLegacy, with results typed as HomeThemeBean.
 */
package com.rendanix.global.manager.api.theme;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.global.manager.bean.theme.HomeThemeBean;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public class ThemeApi {
    /**
     * 首页主题配置
     */
    public static void getHomeTheme(LifecycleTransformer provider, String params,
                                      Callbacks.ResponseListener<HomeThemeBean> listener,
                                      Callbacks.ErrorListener errorListener){
        // The same string is put under "method" below; keep the two identical.
        String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath,
                "bubugao.mobile.global.index.themeConfig.get");
        final Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", "bubugao.mobile.global.index.themeConfig.get");
        map.put("params", params);

        HttpRequestHelper.create().requestLegacy(1, url, HomeThemeBean.class, null, map, listener,
                errorListener, provider);
    }
}
