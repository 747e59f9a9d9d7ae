package com.rendanix.global.base;

/**
 * Used for application components to indicate login credentials has expired
 * or network loading operation has started/stopped. Activities can implement this interface
 * and customize how it want to handle app events triggered in different application components.
 */
public interface LoadingView {
    void showLoading(boolean cancelable, String message);

    void hideLoading();

    /**
     * BaseActivity5 clears the stored user and opens login here. The popup and the service do
     * nothing.
     */
    void onLoginRequired();
}
