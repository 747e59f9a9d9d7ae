/*
 * Loads seckill products for two different callers: a seckill product list reported to an
 * ISecKillListener, and the home-page seckill recommendation reported to an IHomeSeckillListener.
 * Both pass params unchanged to SecKillBusiness, log any error and then send its message, which
 * may be null, to the matching failure callback. No state is shared between the two methods.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.homepage.HomeRecomSeckillBean;
import com.rendanix.global.manager.bean.homepage.SecKillProductBean;
import com.rendanix.global.manager.business.homepage.SecKillBusiness;
import com.rendanix.global.manager.listener.IHomeSeckillListener;
import com.rendanix.global.manager.listener.ISecKillListener;
import com.rendanix.global.manager.model.ISecKillModel;
import com.rendanix.tools.Utils.LogUtils;

public class SecKillModelImpl implements ISecKillModel {
    @Override
    public void getSecKillProducts(final String params, final ISecKillListener listener) {
        // The parsed SecKillProductBean goes straight to onSuccess without any check of its
        // content.
        SecKillBusiness.getSecKillProducts(params, new Response.Listener<SecKillProductBean>() {
            @Override
            public void onResponse(SecKillProductBean response) {
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void getHomeSecKillProducts(String params, final IHomeSeckillListener listener) {
        // The home-page variant uses its own bean and listener type, so its results never reach an
        // ISecKillListener.
        SecKillBusiness.getHomeSecKillProducts(params,new Response.Listener<HomeRecomSeckillBean>() {
            @Override
            public void onResponse(HomeRecomSeckillBean response) {
                listener.onGetHomeSeckillSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // The failure callback here is named onGetHomeSeckillFailed, not Failure as in the
                // rest of this package.
                listener.onGetHomeSeckillFailed(error.getMessage());
            }
        });
    }
}
