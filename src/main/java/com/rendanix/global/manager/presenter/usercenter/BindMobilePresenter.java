/*
 * Wraps BindMobilePresenterImpl and fans its results out to up to three views. captchaView gets
 * the retry-listener results, resultView gets the SMS check and number-change results, and
 * voiceView gets the voice-code results. The first two are fixed at construction, while voiceView
 * is set later and can be replaced or cleared. Every forward checks its view for null first, so a
 * page may pass null for results it does not handle. The public methods only hand params to impl
 * and return nothing; answers come back through the listeners built in the constructor.
 */
package com.rendanix.global.manager.presenter.usercenter;

import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.SmsCheckBean;
import com.rendanix.global.manager.bean.usercenter.UpdateBindMobileBean;
import com.rendanix.global.manager.c.usercenter.BindMobilePresenterImpl;
import com.rendanix.global.manager.contract.AccountCallbacks;
import com.rendanix.global.manager.contract.BindMobileContract;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Changing the bound mobile number: the SMS code (sent and checked), the voice code, and the
 * change itself. The requests are BindMobilePresenterImpl's; either view may be null when its page
 * does not use those results.
 */
public class BindMobilePresenter {

    /**
     * Created once with the retry and SMS-check listeners. Its voice-code listener is attached
     * right after, in the constructor.
     */
    private final BindMobilePresenterImpl impl;
    /**
     * Not final, and read each time a voice callback fires, so a view set before the answer
     * arrives receives it. Null drops voice results.
     */
    private BindMobileContract.BindCallback voiceView;

    public BindMobilePresenter(final BindMobileContract.CaptchaCallback captchaView,
                               final BindMobileContract.CaptchaResultListener resultView,
                               LifecycleTransformer lifecycle) {
        // The plain retry result goes to onSendCaptchaSuccess; the keyed one goes to
        // onSendCaptchaError with its key. This listener's loading and login events also go to
        // captchaView.
        this.impl = new BindMobilePresenterImpl(new AccountCallbacks.CaptchaRetryListener() {
            @Override
            public void retryCaptcha(CaptchaBean bean) {
                if (captchaView != null) {
                    captchaView.onSendCaptchaSuccess(bean);
                }
            }

            @Override
            public void retryCaptchaWithKey(String key, CaptchaBean bean) {
                if (captchaView != null) {
                    captchaView.onSendCaptchaError(key, bean);
                }
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                if (captchaView != null) {
                    captchaView.showLoading(cancelable, message);
                }
            }

            @Override
            public void hideLoading() {
                if (captchaView != null) {
                    captchaView.hideLoading();
                }
            }

            @Override
            public void onLoginRequired() {
                if (captchaView != null) {
                    captchaView.onLoginRequired();
                }
            }
        }, new AccountCallbacks.SmsCheckListener() {
            // The plain check and update results reach resultView as successes; the keyed variants
            // reach it as errors, with the key.
            @Override
            public void showSmsCheck(SmsCheckBean bean) {
                if (resultView != null) {
                    resultView.onSmsCheckSuccess(bean);
                }
            }

            @Override
            public void showBindMobileUpdate(UpdateBindMobileBean bean) {
                if (resultView != null) {
                    resultView.onUpdateSuccess(bean);
                }
            }

            @Override
            public void showSmsCheckWithKey(String key, SmsCheckBean bean) {
                if (resultView != null) {
                    resultView.onSmsCheckError(key, bean);
                }
            }

            @Override
            public void showBindMobileUpdateWithKey(String key, UpdateBindMobileBean bean) {
                if (resultView != null) {
                    resultView.onUpdateError(key, bean);
                }
            }

            // Loading and login events on this listener are dropped, so resultView never gets a
            // spinner or login prompt from it.
            @Override
            public void showLoading(boolean cancelable, String message) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onLoginRequired() {
            }
        }, lifecycle);
        // The int code travels with each voice result, so the view can tell which kind of voice
        // code answered. Every forward reads voiceView at call time rather than capturing it.
        this.impl.setCaptchaView(new AccountCallbacks.CaptchaIntListener() {
            @Override
            public void showCaptchaWithCode(CaptchaBean bean, int code) {
                if (voiceView != null) {
                    voiceView.onVoiceCaptchaSuccess(bean, code);
                }
            }

            @Override
            public void showCaptchaWithKeyCode(String key, CaptchaBean bean, int code) {
                if (voiceView != null) {
                    voiceView.onVoiceCaptchaError(key, bean, code);
                }
            }

            @Override
            public void showLoading(boolean cancelable, String message) {
                if (voiceView != null) {
                    voiceView.showLoading(cancelable, message);
                }
            }

            @Override
            public void hideLoading() {
                if (voiceView != null) {
                    voiceView.hideLoading();
                }
            }

            @Override
            public void onLoginRequired() {
                if (voiceView != null) {
                    voiceView.onLoginRequired();
                }
            }
        });
    }

    /**
     * Where the voice code results go.
     */
    public void setVoiceCaptchaCallback(BindMobileContract.BindCallback view) {
        this.voiceView = view;
    }

    /**
     * Alias of setVoiceCaptchaCallback; both set the same field.
     */
    public void setVoiceCaptchaListener(BindMobileContract.BindCallback view) {
        setVoiceCaptchaCallback(view);
    }

    /**
     * Sends the SMS code; params is the request as JSON text (mobile, captcha type).
     */
    public void sendSmsCaptcha(String params) {
        // Hands params unchanged to impl.showError and returns nothing. Any answer arrives through
        // the listeners built in the constructor.
        impl.showError(params);
    }

    /**
     * Hands params unchanged to impl.showWarning. The SMS-check listener above forwards
     * showSmsCheck and showSmsCheckWithKey to resultView.
     */
    public void checkSmsCaptcha(String params) {
        impl.showWarning(params);
    }

    /**
     * @param mode the kind of voice code, handed back with the result
     */
    public void requestVoiceCaptcha(String params, int mode) {
        // mode is passed through to showErrorWithCode alongside params.
        impl.showErrorWithCode(params, mode);
    }

    /**
     * Alias of requestVoiceCaptcha.
     */
    public void sendVoiceCaptcha(String params, int mode) {
        requestVoiceCaptcha(params, mode);
    }

    /**
     * Hands params to impl.showHint. The listener's update callbacks forward to resultView as
     * onUpdateSuccess or onUpdateError, and only if a resultView was given.
     */
    public void updateBindMobile(String params) {
        impl.showHint(params);
    }
}
