package com.rendanix.parallelcar.contract;

import com.rendanix.parallelcar.base.PCBaseView;
import com.rendanix.parallelcar.bean.PCCarMoreArticleListGetBean;

public interface NewsContract {
    interface Model {
        void getArticleList(int page, int pageSize);
    }

    interface NewsView extends PCBaseView {
        /**
         * Called for every answer, with null when the request failed, so the view can end its
         * loading state either way.
         */
        void onGetArticleList(PCCarMoreArticleListGetBean response);
    }
}
