/*
 * The listener receives a TagActivityBean or an error message, and a standalone error listener
 * reports messages without LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.pay.TagActivityBean;

public interface TagActivityCallbacks {
    interface TagActivityListener extends LoadingView {
        void showTagActivity(TagActivityBean bean);
        void showTagActivityError(String message);
    }

    interface TagActivityErrorListener {
        void showError(String message);
    }
}
