package com.rendanix.global.manager.presenter.home;

import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.contract.home.SearchWordsRequest;
import com.rendanix.global.manager.request.SearchHotWordsLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Loads the search box words of the home page; the request is SearchHotWordsLoader's.
 */
public final class SearchHotWordsPresenter {

    private final SearchHotWordsLoader loader;

    public SearchHotWordsPresenter(final SearchWordsRequest.SearchWordsCallback view, LifecycleTransformer lifecycle) {
        this.loader = new SearchHotWordsLoader(new HomeContract.View2() {
            @Override
            public void showHotWords(SearchHotWordsBean result) {
                view.onSearchWordsLoaded(result);
            }

            @Override
            public void showSearchError(String errors) {
                view.onSearchWordsError(errors);
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                view.showLoading(cancelable, message);
            }

            @Override
            public void hideLoading() {
                view.hideLoading();
            }

            @Override
            public void onLoginRequired() {
                view.onLoginRequired();
            }
        }, lifecycle);
    }

    /**
     * @param keywords the words searched before, comma separated
     */
    public void requestHotWords(String keywords) {
        loader.loadSearchHotWords(keywords);
    }
}
