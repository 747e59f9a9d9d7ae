/*
 * Extends LoadingView with one method for showing a text message.
 */
package com.rendanix.global.ui.callback;

import com.rendanix.global.base.LoadingView;

public interface InviteView extends LoadingView {
    void showMessage(String msg);

}
