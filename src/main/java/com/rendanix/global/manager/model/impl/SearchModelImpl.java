/*
 * Runs three search requests through SearchBusiness: a full search, autocomplete and hot words.
 * All three report to one SearchListener. Search and autocomplete share onSuccess and onFailure,
 * while hot words have their own pair of callbacks. Errors are logged before the listener is told.
 * No state is kept, so responses to overlapping requests arrive at the listener without any tag of
 * their own.
 */
package com.rendanix.global.manager.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.business.product.SearchBusiness;
import com.rendanix.global.manager.listener.SearchListener;
import com.rendanix.global.manager.model.ISearchModel;
import com.rendanix.tools.Utils.LogUtils;

/**
 * des:搜索接口
 */
public class SearchModelImpl implements ISearchModel {

    @Override
    public void searchModel(String params, final SearchListener listener) {
        SearchBusiness.search(params,new Response.Listener<SearchBean>() {
            @Override
            public void onResponse(SearchBean response) {
                // onSuccess receives a SearchBean here but a SearchAutoCompleteBean below. The
                // listener must either overload it or accept a common supertype and tell the two
                // apart.
                listener.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                // This failure shares onFailure with autocomplete, so the listener cannot tell
                // which of the two requests failed.
                listener.onFailure(error.getMessage());
            }
        });
    }

    @Override
    public void autoCompleteModel(String params, final SearchListener listener) {
        SearchBusiness.autoComplete(params,new Response.Listener<SearchAutoCompleteBean>() {
            @Override
            public void onResponse(SearchAutoCompleteBean response) {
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
    public void hotWordsModel(String params, final SearchListener listener) {
        SearchBusiness.hotWords(params,new Response.Listener<SearchHotWordsBean>() {
            @Override
            public void onResponse(SearchHotWordsBean response) {
                // Hot words use dedicated callbacks, so their results never mix with search or
                // autocomplete results.
                listener.onHotWordsSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.logException(error);
                listener.onHotWordsFailure(error.getMessage());
            }
        });
    }
}
