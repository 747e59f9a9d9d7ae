/*
 * Dynamic data callbacks: the loaded bean, a failure message, and a separate refresh-complete
 * signal.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;

public interface IDynamicView extends IBaseView {
    void onGetDynamicDataSuccess(DynamicBean s);

    void onGetDynamicDataFailed(String msg);

    void onRefreshComplete();

}
