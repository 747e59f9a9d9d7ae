/*
 * Groups the home page contracts. Model takes search requests. View2 receives hot words or a
 * search error. HomeView receives the home page, the normal-product list, or one of two separate
 * errors. All the views extend LoadingView.
 */
package com.rendanix.global.manager.contract.home;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;

/**
 * 首页页面的契约类
 */
public interface HomeContract {

    /**
     * 首页Model层
     */
    interface Model {
        void requestSearch(String keyword);

        /**
         * Paged form of requestSearch, with the page index and page size sent alongside the
         * keyword.
         */
        void requestSearchPage(String keyword, int currentPage, int pageSize);
    }

    /**
     * 搜索界面展示
     */
    interface View2 extends LoadingView {

        void showHotWords(SearchHotWordsBean result);

        void showSearchError(String errors);
    }

    /**
     * 首页view层
     */
    interface HomeView extends LoadingView {

        void showHomePage(HomePageBean result);

        void showNormalProducts(NormalProductBean result);

        void showHomeError(String result);

        void showHomeProductError(String result);
    }
}
