/*
 * Fetches category types through goods.categories.type.get. The caller's params string and the
 * method name are added to the base parameters and POSTed, and the reply is typed as CategoryBean.
 */
package com.rendanix.global.manager.business.goodslist;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class CategoryBusiness {
    public static void getCategory(String params, Response.Listener<CategoryBean> listener,
                                   Response.ErrorListener errorListener){
        NetCenter netCenter = NetCenter.getInstance();
        // The URL is built with an empty first argument, unlike the cart requests, which pass
        // URLs.API_USER_LOGIN. The method name here must still match the "method" entry.
        String url = URLs.getURL("","bubugao.mobile.global.goods.categories.type.get");
        Map<String,String> map =  netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.goods.categories.type.get");
        map.put("params", params);
        netCenter.gson(Request.Method.POST,url,CategoryBean.class,null,map,listener,errorListener);
    }
}
