/*
 * Callback that receives a CancelPraiseBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.CancelPraiseBean;

public interface CancelPriaseListener extends BaseListener {
    void onSuccess(CancelPraiseBean bean);
    void onFailure(String msg);
}
