/*
 * The listener receives a PersonalAdvanceDetailBean or an error message, and a standalone error
 * listener reports messages without LoadingView.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceDetailBean;

public interface PersonalAdvanceDetailCallbacks {
    interface PersonalAdvanceDetailListener extends LoadingView {
        void showPersonalAdvanceDetail(PersonalAdvanceDetailBean bean);
        void showPersonalAdvanceDetailError(String message);
    }

    interface PersonalAdvanceDetailErrorListener {
        void showError(String message);
    }
}
