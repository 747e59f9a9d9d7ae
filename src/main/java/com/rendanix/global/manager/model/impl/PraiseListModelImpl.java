/*
 * Loads the praise list through PraiseListBusiness and passes the PraiseListBean or the error
 * message to a PraiseListListener. No state is kept, and each call reports back only through its
 * own pair of callbacks.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.product.goods.PraiseListBean;
import com.rendanix.global.manager.business.goodslist.PraiseListBusiness;
import com.rendanix.global.manager.listener.PraiseListListener;
import com.rendanix.global.manager.model.IPraiseListModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * des:点赞列表模块实现类
 */
public class PraiseListModelImpl implements IPraiseListModel {

    private static final String TAG = PraiseListModelImpl.class.getSimpleName();

    @Override
    public void getPraiseListModel(String params, final PraiseListListener listener) {
        // params is handed over unchanged; building and checking it is up to the caller.
        PraiseListBusiness.getPraiseList(params,new Response.Listener<PraiseListBean>(){

            @Override
            public void onResponse(PraiseListBean response) {
                listener.onSuccess(response);
            }
        },new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The error is logged before onFailure is told. The message passed on may be null.
                listener.onFailure(error.getMessage());
            }
        });
    }
}
