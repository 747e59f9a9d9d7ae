/*
 * Callback that receives a GetIdCardBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.addresslist.GetIdCardBean;

public interface GetIdCardListener extends BaseListener {
    void onSuccess(GetIdCardBean bean);

    void onFailure(String msg);
}
