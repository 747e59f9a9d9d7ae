/*
 * Declares success and failure callbacks for logging out; the failure callback carries a message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

/**
 * 设置
 */

public interface ISettingsView extends IBaseView {
    void loginOutSuccess();

    void loginOutFailure(String msg);
}
