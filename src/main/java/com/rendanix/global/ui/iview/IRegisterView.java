/*
 * Register callbacks; the failure callback passes a RegisterBean alongside its message, just as
 * success does.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;

public interface IRegisterView extends IBaseView {
    void registerSuccess(RegisterBean registerBean);

    void registerFailure(String msg, RegisterBean registerBean);
}
