/*
 * Callback that receives a RedPacketBean on success or a message string on failure.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.RedPacketBean;

public interface RedPacketListener extends BaseListener  {
    void onSuccess(RedPacketBean bean);
    void onFailure(String msg);
}
