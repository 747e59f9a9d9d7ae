/*
 * Declares callbacks for a search screen. Hot words and search results each have a success
 * callback with their own bean and a failure callback with a message string. Autocomplete has only
 * a success callback, which receives a list of SearchAutoCompleteBean.Data.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;

import java.util.ArrayList;

public interface ISearchView extends IBaseView {
    void hotWordsSuccess(SearchHotWordsBean data);

    void hotWordsFailure(String msg);

    void searchSuccess(SearchBean data);

    void searchFailure(String msg);

    void clickHotWord(String name);

    void autoCompleteSuccess(ArrayList<SearchAutoCompleteBean.Data> list);
}
