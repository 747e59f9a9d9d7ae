/*
 * Sends registration, image captcha, SMS captcha and SMS login requests through one
 * RegisterModelImpl, and routes each result to the view attached for it. The register view comes
 * from the first constructor. The captcha, SMS captcha and login views come from setters, so the
 * matching setter must be called before the request whose callbacks use that view. All four
 * success handlers first show a bean's tmessage on the register view when the code is not "0000",
 * even for captcha and login, and then branch on the code. In every onFailure the model's msg is
 * only logged, and the view gets a fixed retry message.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.RegisterBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.listener.CaptchaListener;
import com.rendanix.global.manager.listener.LoginListener;
import com.rendanix.global.manager.listener.RegisterListener;
import com.rendanix.global.manager.model.IRegisterModel;
import com.rendanix.global.manager.model.impl.RegisterModelImpl;
import com.rendanix.global.ui.iview.ICaptchaView;
import com.rendanix.global.ui.iview.ILoginView;
import com.rendanix.global.ui.iview.IRegisterView;
import com.rendanix.global.ui.iview.ISmsCaptchaView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;

/**
 * 注册
 **/
public class RegisterPresenter {

    /**
     * Tag for the debug logs of request params and failure messages.
     */
    private static final String TAG = RegisterPresenter.class.getSimpleName();

    //注册
    private IRegisterView mIRegisterView;
    /**
     * Set through setCaptchaView and null until then. Only requireCaptcha's callbacks use it.
     */
    private ICaptchaView mICaptchaView;

    /**
     * The SMS view is used by requireCaptchaSms, and the login view by loginSMS. Each stays null
     * until its setter is called.
     */
    private ISmsCaptchaView mSmsICaptchaView;
    private ILoginView mILoginView;

    /**
     * Both constructors create the model, so unlike the views it is never null.
     */
    private IRegisterModel mRegisterModel;

    /**
     * Keeps the register view, which every success handler uses to show tmessage.
     */
    public RegisterPresenter(IRegisterView registerView) {
        this.mIRegisterView = registerView;
        mRegisterModel = new RegisterModelImpl();
    }

    /**
     * Leaves mIRegisterView null. The request callbacks here call showTMessage on it whenever a
     * tmessage comes with a code other than "0000".
     */
    public RegisterPresenter() {
        mRegisterModel = new RegisterModelImpl();
    }

    public void setCaptchaView(ICaptchaView captchaView) {
        this.mICaptchaView = captchaView;
    }

    public void setSmsCaptchaView(ISmsCaptchaView smsICaptchaView) {
        this.mSmsICaptchaView = smsICaptchaView;
    }

    public void setLoginView(ILoginView iLoginView) {
        this.mILoginView = iLoginView;
    }

    /**
     * 注册
     */
    public void register(String params) {
        // The params string goes to the model unchanged; the presenter never builds or parses it.
        LogUtils.debugWithTag(TAG, "params == " + params);
        mRegisterModel.registerModel(params, new RegisterListener() {
            @Override
            public void onSuccess(RegisterBean registerBean) {

                // A null bean ends this callback with no view call.
                if (!Utils.isNull(registerBean)) {

                    if (!Utils.isNull(registerBean)) {
                        //弹框提示语
                        if (!Utils.isNull(registerBean) && !Utils.isNull(registerBean.tmessage)) {
                            if (!"0000".equals(registerBean.code)) {
                                mIRegisterView.showTMessage(registerBean.tmessage);
                            }
                        }
                    }

                    // Code "0000" alone is not success; data.result must also be true. For
                    // example, code "0000" with result false calls registerFailure("", bean), with
                    // an empty message but the bean. Any other code passes the server msg and a
                    // null bean.
                    if ("0000".equals(registerBean.code)) {
                        LogUtils.debugWithTag(TAG, "" + registerBean.msg);
                        if (registerBean.data.result) {
                            mIRegisterView.registerSuccess(registerBean);
                        } else {
                            mIRegisterView.registerFailure("", registerBean);
                        }
                    } else { //失败返回
                        mIRegisterView.registerFailure(registerBean.msg, null);
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                LogUtils.debugWithTag(TAG, "" + msg);
                // The view always gets the fixed retry text and a null bean, whatever msg the
                // model gave.
                mIRegisterView.registerFailure("网络不给力，请重试！", null);
            }

            @Override
            public void parseError() {
                mIRegisterView.showParseError();
            }
        });
    }

    /**
     * 申请验证码
     */
    public void requireCaptcha(String params) {
        LogUtils.debugWithTag(TAG, "params == " + params);
        mRegisterModel.captchaModel(params, new CaptchaListener() {
            @Override
            public void onSuccess(CaptchaBean captchaBean) {

                // As in register, a null bean produces no view call.
                if (!Utils.isNull(captchaBean)) {

                    if (!Utils.isNull(captchaBean)) {
                        //弹框提示语
                        if (!Utils.isNull(captchaBean) && !Utils.isNull(captchaBean.tmessage)) {
                            if (!"0000".equals(captchaBean.code)) {
                                mIRegisterView.showTMessage(captchaBean.tmessage);
                            }
                        }
                    }

                    // Only "0000" counts as loaded. Otherwise msg is prefixed with "", so a null
                    // msg reaches the view as "null".
                    if ("0000".equals(captchaBean.code)) {
                        mICaptchaView.captchaLoadSuccess(captchaBean);
                    } else { //失败返回
                        mICaptchaView.captchaLoadFailure("" + captchaBean.msg, null);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.debugWithTag(TAG, "" + msg);
                mICaptchaView.captchaLoadFailure("网络不给力，请重试！", null);
            }

            @Override
            public void parseError() {
                mICaptchaView.showParseError();
            }
        });
    }

    /**
     * 短信验证码
     *
     * @param str
     */
    public void requireCaptchaSms(String str) {

        LogUtils.debugWithTag(TAG, "params == " + str);
        // Uses the same CaptchaListener type as requireCaptcha, but reports results to the SMS
        // view.
        mRegisterModel.captchaSmsModel(str, new CaptchaListener() {
            @Override
            public void onSuccess(CaptchaBean captchaBean) {
                if (!Utils.isNull(captchaBean)) {
                    if (!Utils.isNull(captchaBean)) {
                        //弹框提示语
                        if (!Utils.isNull(captchaBean) && !Utils.isNull(captchaBean.tmessage)) {
                            if (!"0000".equals(captchaBean.code)) {
                                mIRegisterView.showTMessage(captchaBean.tmessage);
                            }
                        }
                    }

                    // Codes "51001" and "51007" pass the bean to smsLoadFailure along with the
                    // server msg. Every other code except "0000" passes null, so the view can tell
                    // these two codes apart by whether the bean is null.
                    if ("0000".equals(captchaBean.code)) {
                        mSmsICaptchaView.smsLoadSuccess(captchaBean);
                    } else if ("51001".equals(captchaBean.code)) {
                        mSmsICaptchaView.smsLoadFailure(captchaBean.msg, captchaBean);
                    } else if ("51007".equals(captchaBean.code)) {
                        mSmsICaptchaView.smsLoadFailure(captchaBean.msg, captchaBean);
                    } else { //失败返回
                        mSmsICaptchaView.smsLoadFailure(captchaBean.msg, null);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.debugWithTag(TAG, "" + msg);
                mSmsICaptchaView.smsLoadFailure("网络不给力，请重试！", null);
            }

            @Override
            public void parseError() {
                mSmsICaptchaView.showParseError();
            }
        });
    }

    /**
     * 通过短信验证码登录
     */
    public void loginSMS(String params) {
        LogUtils.debugWithTag(TAG, "params == " + params);
        mRegisterModel.loginSMS(params, new LoginListener() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // Unlike the other handlers, a null bean still reaches the view, as
                // loginFailure("登录失败", false).
                if (Utils.isNull(loginBean)) {
                    mILoginView.loginFailure("登录失败", false);
                } else {
                    if (!Utils.isNull(loginBean)) {
                        //弹框提示语
                        if (!Utils.isNull(loginBean) && !Utils.isNull(loginBean.tmessage)) {
                            if (!"0000".equals(loginBean.code)) {
                                mIRegisterView.showTMessage(loginBean.tmessage);
                            }
                        }
                    }

                    // Success needs both code "0000" and non-null data. The User built here holds
                    // only accessToken, memberId and secret, taken from data.
                    if (loginBean.code.equals("0000") && !Utils.isNull(loginBean.data)) {
                        User user = new User();
                        user.accessToken = loginBean.data.accessToken;
                        user.memberId = loginBean.data.memberId;
                        user.secret = loginBean.data.secret;
                        mILoginView.loginSuccess(user);
                    } else if (loginBean.code.equals("51009") && !Utils.isNull(loginBean.data)) {
                        mILoginView.loginFailure(loginBean.msg, false);
                    } else if (loginBean.code.equals("51008") && !Utils.isNull(loginBean.data)) {
                        mILoginView.loginFailure(loginBean.msg, false);
                    } else if (loginBean.code.equals("52006") && !Utils.isNull(loginBean.data)) {
                        mILoginView.loginFailure(loginBean.msg, false);
                    } else if (!Utils.isNull(loginBean.data)) {
                        mILoginView.loginFailure(loginBean.msg, false);
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.debugWithTag(TAG, "" + msg);
                // Like the other failure paths, this passes false as loginFailure's second
                // argument.
                mILoginView.loginFailure("网络不给力，请重试！", false);
            }

            @Override
            public void parseError() {
                mILoginView.showParseError();
            }
        });
    }
}
