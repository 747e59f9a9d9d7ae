/*
 * Declares the progress, toast, message, network-error and empty-state callbacks that screens such
 * as BaseActivity4 implement.
 */
package com.rendanix.weidian.base;

/**
 * BaseView定义 Activity，Fragment基础的接口方法
 */
public interface BaseView {
    void showProgress(boolean cancelable, String msg);

    void hideProgress();

    void showToast(int messageResId);

    void showToast(String message);

    void showMessage(String msg);

    void showNetError();

    void onEmptyShown();

    void onEmptyHidden();
}
