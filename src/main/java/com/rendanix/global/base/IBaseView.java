/*
 * Declares the callbacks a view implements so shared logic can show toasts, progress and messages,
 * and report network, parse or token-invalid errors.
 */
package com.rendanix.global.base;

/**
 * ClassName: IBaseView

 * Description: view层基础接口

 */
public interface IBaseView {

    void showToast(String message);

    void showToast(int messageId);

    void hideProgress();

    void showTMessage(String msg);

    void showNetError();

    void tokenInvalid();

    void showProgress(boolean show, String msg);

    void showParseError();
}
