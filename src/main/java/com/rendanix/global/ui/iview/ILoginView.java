/*
 * Login callbacks; the failure callback carries a flag saying whether its message should be shown.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.User;

public interface ILoginView extends IBaseView {
    void loginSuccess(User user);

    void loginFailure(String msg,boolean showMsg);
}
