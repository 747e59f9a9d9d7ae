/*
 * Declares a LoadingView listener for community index info and article pages, each with its own
 * failure method, and a callback for filter and page requests.
 */
package com.rendanix.global.manager.contract2;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.community.ArticlePageBean;
import com.rendanix.global.manager.bean.community.CommunityIndexInfoBean;

public interface CommunityIndexCallbacks {
    interface CommunityIndexListener extends LoadingView {
        void onIndexInfoLoaded(CommunityIndexInfoBean bean);
        void onIndexInfoFailed(String errorMsg);
        void onIndexPageFailed(String errorMsg);
        void onArticlePageLoaded(ArticlePageBean bean);
    }

    interface CommunityPageCallback {
        /**
         * The topic id is a String, while time range, sort type and sort are ints in this order.
         */
        void onIndexFilterRequested(String topicId, int timeRange, int sortType, int sort);
        /**
         * Unlike the filter request, this carries only the topic id and a page number.
         */
        void onIndexPageRequested(String topicId, int page);
    }
}
