/*
 * Search requests for the goods list. getGoodsList calls searchs.groupsearch and replies with
 * GoodsListBean; getGoodsListFacet calls searchs.getFacet and replies with GoodsListFacetBean.
 * Both pass the caller's params string through unchanged, add it and the method name to the base
 * parameters, and POST the result.
 */
package com.rendanix.global.manager.business.goodslist;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

public class GoodsListBusiness {
    /**
     * The method name is repeated in the URL and in the "method" entry, so the two must stay in
     * step.
     */
    public static void getGoodsList(String params, Response.Listener<GoodsListBean> listener,
                                    Response.ErrorListener errorListener){
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("","bubugao.mobile.global.searchs.groupsearch");
        Map<String,String> map =  netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.searchs.groupsearch");
        map.put("params", params);
        netCenter.gson(Request.Method.POST,url,GoodsListBean.class,null,map,listener,errorListener);
    }
    /**
     * A separate request for facet data. It shares no fields with getGoodsList, so the two can be
     * issued in either order.
     */
    public static void getGoodsListFacet(String params, Response.Listener<GoodsListFacetBean> listener,
                                    Response.ErrorListener errorListener){
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("","bubugao.mobile.global.searchs.getFacet");
        Map<String,String> map =  netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.searchs.getFacet");
        map.put("params", params);
        netCenter.gson(Request.Method.POST,url,GoodsListFacetBean.class,null,map,listener,errorListener);
    }
}
