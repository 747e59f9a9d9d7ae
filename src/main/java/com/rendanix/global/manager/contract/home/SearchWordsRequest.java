package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SearchHotWordsBean;

public interface SearchWordsRequest {

    /**
     * The words shown in the home page's search box.
     */
    interface SearchWordsCallback extends LoadingView {
        void onSearchWordsLoaded(SearchHotWordsBean bean);

        void onSearchWordsError(String errorMessage);
    }
}
