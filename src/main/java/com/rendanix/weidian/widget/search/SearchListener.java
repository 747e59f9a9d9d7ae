/*
 * Receives a new search and requests to run the current search again.
 */
package com.rendanix.weidian.widget.search;

public interface SearchListener {
    void onSearch(SearchHistoryItem item);

    void onSearchAgain(SearchHistoryItem item);
}
