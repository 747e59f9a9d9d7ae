/*
 * Calls that a car screen implements to show loading, progress, toast and error feedback during
 * requests; the four request and network hooks do nothing by default, so a screen overrides only
 * the ones it needs.
 */
package com.rendanix.parallelcar.base;

/**
 * What a car screen (activity or fragment) shows while its requests run.
 */
public interface PCBaseView {
    void showLoadingDialog(boolean cancelable, String message);

    void dismissLoadingDialog();

    void showProgressDialog(boolean canceledOnTouchOutside);

    void dismissProgressDialog();

    void showToastResource(int resId);

    void showToast(String message);

    void showNetError();

    void showMessage(String msg);

    default void onRequestStart() {
    }

    default void onRequestFinish() {
    }

    default void onNetworkConnected() {
    }

    default void onNetworkDisconnected() {
    }
}
