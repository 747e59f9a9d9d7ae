/*
 * Callbacks delivering a DynamicStatusBean on success or a message when fetching the status fails.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicStatusBean;

public interface IDynamicStatusView extends IBaseView {
    void onGetStatusSuccess(DynamicStatusBean s);

    void onGetStatusFailed(String msg);

}
