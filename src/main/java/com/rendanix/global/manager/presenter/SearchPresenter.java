/*
 * Drives the search screen through SearchApi: autocomplete suggestions for a typed query, the
 * hot-word list shown when the search is cleared, and a lookup of whether a keyword has its own
 * page. These answer on the hot-words listener. A second constructor instead wraps a
 * GoodsListPresenter whose listener forwards list, facet, loading and login events to a
 * SearchContract.SearchView. Which constructor built the instance decides which fields are set.
 * Only the group of methods matching that constructor has the context, view or goodsList it relies
 * on.
 */
package com.rendanix.global.manager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.manager.api.SearchApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchDarkCodeBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.contract.SearchContract;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class SearchPresenter implements SearchCallbacks.SearchActionCallbacks {
    private Context context;
    private SearchCallbacks.SearchHotWordsListener view;
    private LifecycleTransformer lifecycleProvider;
    /**
     * Set only by the list constructor; it stays null when the listener constructor is used.
     */
    private GoodsListPresenter goodsList;

    public SearchPresenter(Context context, SearchCallbacks.SearchHotWordsListener view, LifecycleTransformer lifecycleProvider) {
        this.context = context;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * For the search result list: searchGoods and loadFacets, answered to the list's view.
     */
    public SearchPresenter(final SearchContract.SearchView listView, LifecycleTransformer lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
        // Each listener callback maps onto one SearchView method. Facet failures go to
        // showLoadError rather than to a facet-specific method.
        this.goodsList = new GoodsListPresenter(new SearchCallbacks.GoodsListListener() {
            @Override
            public void showGoodsList(GoodsListBean bean) {
                listView.onGoodsListLoaded(bean);
            }

            @Override
            public void showFacets(GoodsListFacetBean bean) {
                listView.onFacetLoaded(bean);
            }

            @Override
            public void showGoodsListError(String message) {
                listView.onGoodsListError(message);
            }

            @Override
            public void showFacetsError(String message) {
                listView.showLoadError(message);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                listView.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                listView.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                listView.onLoginRequired();
            }
        }, lifecycleProvider);
    }

    /**
     * @param params the search, as JSON text (keyword, filters, sort, page)
     */
    public void searchGoods(String params) {
        // The JSON text goes to goodsList.showError unchanged, with no parsing or checks here.
        goodsList.showError(params);
    }

    /**
     * @param params the search whose filters are wanted, as JSON text
     */
    public void loadFacets(String params) {
        // Forwarded unchanged to goodsList.showWarning.
        goodsList.showWarning(params);
    }

    @Override
    public void runSearch(String query) {
        // Unlike clearSearch and runSearchError, no loading indicator is shown here. The callbacks
        // are plain lambdas rather than a BaseResponseCallback, so transport errors go straight to
        // showHotWordsError.
        SearchApi.searchAutoComplete(lifecycleProvider, query, response -> {
            handleAutoComplete((SearchAutoCompleteBean) response);
        }, error -> {
            view.showHotWordsError(error.getMessage());
        });
    }

    /**
     * ResponseCodeHandler turns the bean into three outcomes. On success the suggestions in
     * bean.data are shown, a missing token asks for login, and any other failure shows result.msg.
     */
    public void handleAutoComplete(SearchAutoCompleteBean bean) {
        ResponseBean result = ResponseCodeHandler.handleResponse(bean);
        if (result.success) {
            view.showAutoComplete(bean.data);
        } else {
            if (result.tokenMiss) {
                view.onLoginRequired();
            } else {
                view.showHotWordsError(result.msg);
            }
        }
    }

    @Override
    public void clearSearch() {
        // Shown before the request; both handleHotWords and the error path hide it again, so
        // either outcome clears it.
        view.showLoading(false, "");
        SearchApi.getHotWords(lifecycleProvider, "", new BaseResponseCallback(context, view) {
            @Override
            public void onResponse(Object response) {
                handleHotWords((SearchHotWordsBean) response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                // A failure of the hot-words request is reported through showAutoCompleteError,
                // not through the hot-words error method.
                view.hideLoading();
                view.showAutoCompleteError(error.getMessage());
            }
        });
    }

    @Override
    public void runSearchError(String query) {
        view.showLoading(false, "");
        // The query is wrapped as a one-field JSON object, so the query "tv" is sent as
        // {"name":"tv"}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", query);
        SearchApi.getDarkCode(lifecycleProvider, new Gson().toJson(jsonObject), new BaseResponseCallback(context, view) {
            @Override
            public void onResponse(Object response) {
                handleDarkCode((SearchDarkCodeBean) response);
            }

            @Override
            public void onNewErrorResponse(NetworkException error) {
                // A failed lookup ends the search the same way as a keyword with no page, so the
                // caller still gets completeSearch.
                view.hideLoading();
                view.completeSearch();
            }
        });
    }

    public void handleHotWords(SearchHotWordsBean bean) {
        view.hideLoading();
        view.showHotWords(bean);
    }

    // an empty url means the keyword has no dedicated page
    public void handleDarkCode(SearchDarkCodeBean bean) {
        view.hideLoading();
        // TextUtils.isEmpty treats a null url like an empty one, but bean.data itself must be
        // non-null here.
        if (TextUtils.isEmpty(bean.data.url)) {
            view.completeSearch();
        } else {
            view.showSearchWarning(bean.data.url);
        }
    }
}
