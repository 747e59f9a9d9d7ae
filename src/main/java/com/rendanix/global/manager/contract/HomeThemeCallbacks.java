/*
 * The listener receives HomeThemeBean.Data or an error message, and a separate callback requests a
 * theme refresh.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.theme.HomeThemeBean;

public interface HomeThemeCallbacks {
    interface HomeThemeListener extends LoadingView {
        void showHomeTheme(HomeThemeBean.Data data);
        void showHomeThemeError(String message);
    }

    interface HomeThemeRefreshCallback {
        void refreshTheme();
    }
}
