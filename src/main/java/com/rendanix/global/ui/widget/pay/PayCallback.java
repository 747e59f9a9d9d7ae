/*
 * Callback with one method, handed to the password view through PayPaypopupWindow.
 */
package com.rendanix.global.ui.widget.pay;

public interface PayCallback {
    void onInputFinish();
}
