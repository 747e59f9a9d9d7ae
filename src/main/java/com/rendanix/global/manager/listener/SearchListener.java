/*
 * One callback type serves three search requests: hot words, auto-complete and full search. Each
 * result is told apart by method name or by parameter type.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;

public interface SearchListener extends BaseListener {

    void onHotWordsSuccess(SearchHotWordsBean hotWords);

    /**
     * Hot words have their own failure method, while the single onFailure below has no per-request
     * counterpart.
     */
    void onHotWordsFailure(String msg);

    /**
     * Overloaded with the next method, so the compile-time type of the argument
     * (SearchAutoCompleteBean or SearchBean) picks which onSuccess runs.
     */
    void onSuccess(SearchAutoCompleteBean t);

    void onSuccess(SearchBean t);

    void onFailure(String msg);
}
