/*
 * Declares a LoadingView listener for the community tab bean or an error, plus a request callback
 * for failures.
 */
package com.rendanix.global.manager.contract2;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.community.CommunityTabBean;

public interface CommunityTabCallbacks {
    interface CommunityTabListener extends LoadingView {
        void onTabsLoaded(CommunityTabBean bean);
        void onTabsFailed(String errorMsg);
    }

    interface CommunityTabRequestCallback {
        void onTabRequestFailed(String errorMsg);
    }
}
