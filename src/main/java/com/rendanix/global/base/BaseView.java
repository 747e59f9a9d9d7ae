package com.rendanix.global.base;

/**
 * What the base activities show while a request runs, and what they do when the session has
 * expired (the server no longer takes the token).
 */
public interface BaseView {
    void showProgress(boolean cancelable, String msg);

    void hideProgress();

    void onVerificationError();
}
