/*
 * Calls goods.detailInfo.praisePerson.get by POSTing the base parameters, the method name and the
 * caller's params string, with the reply typed as PraiseListBean.
 */
package com.rendanix.global.manager.business.goodslist;

import com.android.volley.Request;
import com.android.volley.Response;
import com.rendanix.global.manager.bean.product.goods.PraiseListBean;
import com.rendanix.global.net.NetCenter;
import com.rendanix.global.net.URLs;

import java.util.Map;

/**
 * @Description:Business of praise list
 */

public class PraiseListBusiness {
    public static void getPraiseList(String params, Response.Listener<PraiseListBean> listener,
                                  Response.ErrorListener errorListener){
        NetCenter netCenter = NetCenter.getInstance();
        String url = URLs.getURL("", "bubugao.mobile.global.goods.detailInfo.praisePerson.get");
        Map<String,String> map =  netCenter.getBaseParams();
        map.put("method", "bubugao.mobile.global.goods.detailInfo.praisePerson.get");
        // The item to load is carried only in params, which this class neither builds nor checks.
        map.put("params", params);
        netCenter.gson(Request.Method.POST,url, PraiseListBean.class,null,map,listener,errorListener);
    }
}
