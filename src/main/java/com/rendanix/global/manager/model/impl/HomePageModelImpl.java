/*
 * Loads the home page and its normal-product data through HomePageBusiness and relays each result
 * to the listener given with the call. Each request uses its own listener type. Errors are not
 * logged here; only their message text reaches onFailure.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.business.homepage.HomePageBusiness;
import com.rendanix.global.manager.listener.IHomePageListener;
import com.rendanix.global.manager.listener.INormalProductsListener;
import com.rendanix.global.manager.model.IHomePageModel;

public class HomePageModelImpl implements IHomePageModel {
    @Override
    public void getHomePageData(String url, final IHomePageListener listener) {
        HomePageBusiness.loadHomePageData(url, new Response.Listener<HomePageBean>() {
            @Override
            public void onResponse(HomePageBean response) {
                listener.onSucess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Concatenating the message onto a string literal turns a null message into the
                // text "null", so onFailure always receives a non-null string.
                String errorMsg = "" + error.getMessage();
                listener.onFailure(errorMsg);
            }
        });
    }

    @Override
    public void getNormalProductsData(String url, final INormalProductsListener listener) {
        HomePageBusiness.loadNormalProductData(url, new Response.Listener<NormalProductBean>() {
            @Override
            public void onResponse(NormalProductBean response) {
                listener.onSucess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is converted here, so if the error has no message, onFailure receives
                // null, unlike the home-page path above.
                listener.onFailure(error.getMessage());
            }
        });
    }
}
