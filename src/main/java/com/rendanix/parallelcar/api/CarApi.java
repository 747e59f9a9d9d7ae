package com.rendanix.parallelcar.api;

import com.rendanix.global.api.HttpRequestHelper;
import com.rendanix.library.network.NetworkConfig;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.parallelcar.bean.PCCarArticleDetailGetBean;
import com.rendanix.parallelcar.bean.PCCarBrandListBean;
import com.rendanix.parallelcar.bean.PCCarMoreArticleListGetBean;
import com.rendanix.parallelcar.bean.PCGoodsListBean;
import com.rendanix.parallelcar.bean.PCGoodsListFacetBean;
import com.rendanix.parallelcar.bean.PCHomeBean;
import com.rendanix.parallelcar.bean.PCProductDetailBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

/**
 * The parallel-import car channel's requests to the app's API gateway. Each one sends the service
 * name both in the URL and as "method", and the JSON text of its query as "params", the way the
 * host app's own api classes do.
 */
public final class CarApi {

    private CarApi() {
    }

    /**
     * 平行车首页
     */
    public static void getHome(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<PCHomeBean> listener, Callbacks.ErrorListener errorListener) {
        request(transformer, "bubugao.mobile.global.parallelcar.home.get", params, PCHomeBean.class, listener, errorListener);
    }

    /**
     * 品牌列表
     */
    public static void getBrandList(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<PCCarBrandListBean> listener, Callbacks.ErrorListener errorListener) {
        request(transformer, "bubugao.mobile.global.parallelcar.brand.list", params, PCCarBrandListBean.class, listener, errorListener);
    }

    /**
     * 资讯列表
     */
    public static void getArticleList(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<PCCarMoreArticleListGetBean> listener, Callbacks.ErrorListener errorListener) {
        request(transformer, "bubugao.mobile.global.parallelcar.article.list", params, PCCarMoreArticleListGetBean.class, listener, errorListener);
    }

    /**
     * 资讯详情
     */
    public static void getArticleDetail(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<PCCarArticleDetailGetBean> listener, Callbacks.ErrorListener errorListener) {
        request(transformer, "bubugao.mobile.global.parallelcar.article.detail", params, PCCarArticleDetailGetBean.class, listener, errorListener);
    }

    /**
     * 车辆详情
     */
    public static void getProductDetail(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<PCProductDetailBean> listener, Callbacks.ErrorListener errorListener) {
        request(transformer, "bubugao.mobile.global.parallelcar.product.detail", params, PCProductDetailBean.class, listener, errorListener);
    }

    /**
     * 车辆搜索
     */
    public static void searchGoods(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<PCGoodsListBean> listener, Callbacks.ErrorListener errorListener) {
        request(transformer, "bubugao.mobile.global.parallelcar.search.goods", params, PCGoodsListBean.class, listener, errorListener);
    }

    /**
     * 搜索筛选项
     */
    public static void searchFacet(LifecycleTransformer transformer, String params, Callbacks.ResponseListener<PCGoodsListFacetBean> listener, Callbacks.ErrorListener errorListener) {
        request(transformer, "bubugao.mobile.global.parallelcar.search.facet", params, PCGoodsListFacetBean.class, listener, errorListener);
    }

    static <T> void request(LifecycleTransformer transformer, String method, String params, Class<T> clazz,
                            Callbacks.ResponseListener<T> listener, Callbacks.ErrorListener errorListener) {
        final String url = NetworkConfig.getServiceUrl(NetworkConfig.servicePath, method);
        Map<String, String> map = HttpRequestHelper.buildUserParams();
        map.put("method", method);
        map.put("params", params);
        HttpRequestHelper.create().requestLegacy(1, url, clazz, null, map, listener, errorListener, transformer);
    }
}
