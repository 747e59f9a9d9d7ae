package com.rendanix.global.manager.contract.search;

public interface SearchContract {

    /**
     * A product list that can search inside it.
     */
    interface SearchView {
        void onSearchResult(String requestId, String spuId, String name, String suggestSearch);
    }
}
