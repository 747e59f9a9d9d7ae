/*
 * Hot words, auto-complete and search each take params and report to the same SearchListener,
 * which separates their results by method.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.SearchListener;

public interface ISearchModel {

    void hotWordsModel(String params, SearchListener listener);
    void autoCompleteModel(String params, SearchListener listener);

    void searchModel(String params, SearchListener listener);
}
