/*
 * Callback that receives an AddPraiseBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.AddPraiseBean;

public interface AddPraiseListener extends BaseListener {
    void onSuccess(AddPraiseBean bean);
    void onFailure(String msg);
}
