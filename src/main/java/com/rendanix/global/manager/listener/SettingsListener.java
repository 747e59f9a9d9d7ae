/*
 * Callbacks for logging out: success carries a ResponseBean and failure a message.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.ResponseBean;

public interface SettingsListener extends BaseListener {

    void loginOutSuccess(ResponseBean responseBean);

    void loginOutFailure(String msg);

}
