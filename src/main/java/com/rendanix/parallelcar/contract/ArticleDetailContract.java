package com.rendanix.parallelcar.contract;

import com.rendanix.parallelcar.base.PCBaseView;
import com.rendanix.parallelcar.bean.PCCarArticleDetailGetBean;

public interface ArticleDetailContract {
    interface Model {
        void loadArticle(String articleId);
    }

    interface ArticleDetailView extends PCBaseView {
        void onArticleLoaded(PCCarArticleDetailGetBean detail);
    }
}
