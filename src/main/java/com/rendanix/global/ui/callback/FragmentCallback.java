package com.rendanix.global.ui.callback;

import com.rendanix.global.manager.bean.usercenter.User;

/**
 * How the login and bind-mobile fragments report back to the screen that hosts them.
 */
public interface FragmentCallback {

    void onLoginSuccess(User user);

    /**
     * A step finished; the arguments carry what the step produced, if anything.
     */
    void onResult(Object result, Object extra, Object data);

    /**
     * The fragment asks its host to do something, e.g. "shutdown" to close the flow.
     */
    void onAction(String action, Object extra, Object data);
}
