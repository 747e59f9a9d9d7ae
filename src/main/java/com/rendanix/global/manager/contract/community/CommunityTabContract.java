/*
 * Tabs arrive as one CommunityTabBean or as an error message; loading is shown through the
 * inherited LoadingView hooks.
 */
package com.rendanix.global.manager.contract.community;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.community.CommunityTabBean;

public interface CommunityTabContract {

    /**
     * The tabs of the community page.
     */
    interface TabCallback extends LoadingView {
        void onTabsLoaded(CommunityTabBean communityTabBean);

        void onLoadError(String msg);
    }
}
