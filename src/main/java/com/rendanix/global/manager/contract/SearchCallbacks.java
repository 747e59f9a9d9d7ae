/*
 * Covers hot words with autocomplete, search actions, goods lists with facets, recommended
 * keywords, search counting and coupons. Each listener pairs every data method with its own error
 * method, so a facets failure can be reported apart from the goods list. SearchErrorListener and
 * SearchMessageErrorListener declare the same showError and showWarning pair.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListCouponBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListObtainCouponBean;
import com.rendanix.global.manager.bean.goodslist.RecommendKeywordBean;
import com.rendanix.global.manager.bean.goodslist.SimpleCouponBean;

import java.util.ArrayList;

public interface SearchCallbacks {
    interface SearchHotWordsListener extends LoadingView {
        void showHotWords(SearchHotWordsBean bean);
        void showHotWordsError(String message);
        /**
         * Receives an ArrayList of SearchAutoCompleteBean.Data rather than a whole bean, unlike
         * showHotWords.
         */
        void showAutoComplete(ArrayList<SearchAutoCompleteBean.Data> data);
        void showAutoCompleteError(String message);
        void showSearchWarning(String message);
        void completeSearch();
    }

    interface SearchErrorListener {
        void showError(String message);
        void showWarning(String message);
    }

    interface SearchActionCallbacks {
        void clearSearch();
        void runSearch(String keyword);
        void runSearchError(String message);
    }

    interface GoodsListListener extends LoadingView {
        void showGoodsList(GoodsListBean bean);
        void showFacets(GoodsListFacetBean bean);
        void showGoodsListError(String message);
        void showFacetsError(String message);
    }

    interface SearchMessageErrorListener {
        void showError(String message);
        void showWarning(String message);
    }

    interface RecommendKeywordListener extends LoadingView {
        void showKeyword(RecommendKeywordBean bean);
        void showKeywordError(String message);
    }

    interface SearchCountCallback {
        /**
         * Takes the keyword followed by two ints, hotWords then autoType.
         */
        void countSearch(String keyword, int hotWords, int autoType);
    }

    interface CouponListener extends LoadingView {
        /**
         * Each of the three coupon beans has its own error method below: showCouponError,
         * showObtainError and showSimpleCouponError.
         */
        void showCoupon(GoodsListCouponBean bean);
        void showObtainedCoupon(GoodsListObtainCouponBean bean);
        void showSimpleCoupon(SimpleCouponBean bean);
        void showCouponError(String message);
        void showObtainError(String message);
        void showSimpleCouponError(String message);
    }
}
