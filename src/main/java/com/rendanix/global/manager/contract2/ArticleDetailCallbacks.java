/*
 * Declares a LoadingView listener for an article detail bean or an error, plus a request callback
 * that reports failures on its own.
 */
package com.rendanix.global.manager.contract2;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.community.ArticleDetailBean;

public interface ArticleDetailCallbacks {
    interface ArticleDetailListener extends LoadingView {
        void onArticleDetailLoaded(ArticleDetailBean bean);
        void onArticleDetailFailed(String errorMsg);
    }

    interface ArticleRequestCallback {
        void onArticleRequestFailed(String errorMsg);
    }
}
