/*
 * Callback that receives a MakeUpBrandBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.makeup.MakeUpBrandBean;

public interface IMakeupBrandListener extends BaseListener {
    void onSuccess(MakeUpBrandBean bean);
    void onFailure(String msg);
}
