/*
 * Callbacks delivering a MakeUpEffectBean on success or a message when loading fails.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;

public interface IMakeUpEffectView extends IBaseView {
    void onGetMakeUpEffectDataSuccess(MakeUpEffectBean bean);

    void onGetMakeUpEffectDataFailed(String msg);
}
