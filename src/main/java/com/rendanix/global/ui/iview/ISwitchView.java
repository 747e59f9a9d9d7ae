/*
 * Declares callbacks for fetching a switch setting: success delivers a DynamicSwitchBean and
 * failure delivers a message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicSwitchBean;

public interface ISwitchView extends IBaseView {
    void getSwitchSuccess(DynamicSwitchBean bean);

    void getSwitchFailure(String msg);
}
