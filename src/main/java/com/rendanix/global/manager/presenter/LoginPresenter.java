/*
 * Connects the login and splash screens to one login model. Each public method passes a parameter
 * string to an ILoginModel call, along with an anonymous listener that turns the model's callbacks
 * into view calls. Account login, third-party login and captcha requests report mainly through the
 * ILoginView. Captcha results go to the ICaptchaView, and ad loading and address upload report
 * through the ILoadingView. Only the login view comes from the constructor; the captcha and
 * loading views must be set through their setters before a request whose results need them is
 * made. Each success handler first shows a server tmessage when the code is not "0000", then
 * routes the result.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.bean.AddressBean;
import com.rendanix.global.manager.bean.usercenter.CaptchaBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.listener.CaptchaListener;
import com.rendanix.global.manager.listener.LoadingAdListener;
import com.rendanix.global.manager.listener.LoginListener;
import com.rendanix.global.manager.model.ILoginModel;
import com.rendanix.global.manager.model.impl.LoginModelImpl;
import com.rendanix.global.ui.iview.ICaptchaView;
import com.rendanix.global.ui.iview.ILoadingView;
import com.rendanix.global.ui.iview.ILoginView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginPresenter {
    private static final String TAG = LoginPresenter.class.getSimpleName();
    private ILoginView mILoginView;
    /**
     * Null until setCaptchaView is called, and only the captcha success path uses it.
     */
    private ICaptchaView mICaptchaView;
    private ILoginModel mLoginModel;
    /**
     * Null until setLoadingView is called; ad loading and address upload report their results
     * here.
     */
    private ILoadingView mLoadingView;

    public LoginPresenter(ILoginView iLoginView) {
        mILoginView = iLoginView;
        // Every request in this presenter goes through this single LoginModelImpl created here.
        mLoginModel = new LoginModelImpl();
    }

    public void setCaptchaView(ICaptchaView iCaptchaView) {
        mICaptchaView = iCaptchaView;
    }

    public void setLoadingView(ILoadingView iLoadingView) {
        mLoadingView = iLoadingView;
    }

    /**
     * 请求账号登录
     *
     * @param params
     */
    public void login(String params) {
        LogUtils.debugWithTag(TAG, "params == " + params);
        mLoginModel.loginModel(params, new LoginListener() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                // The tip is shown only for non-success codes, so a "0000" response never shows
                // its tmessage even when one is present.
                if (!Utils.isNull(loginBean) && !Utils.isNull(loginBean.tmessage) && !"0000".equals(loginBean.code)) {
                    mILoginView.showTMessage(loginBean.tmessage);
                }
                // A null bean is reported as a generic login failure with the captcha flag false.
                if (Utils.isNull(loginBean)) {
                    mILoginView.loginFailure("登录失败", false);
                } else {
                    // Success is decided by the code "0000" alone; the token, member id and secret
                    // from data are copied into a new User for the view.
                    if (loginBean.code.equals("0000")) {
                        User user = new User();
                        user.accessToken = loginBean.data.accessToken;
                        user.memberId = loginBean.data.memberId;
                        user.secret = loginBean.data.secret;
                        mILoginView.loginSuccess(user);
                    } else {
                        // When data is present, its showSliderCaptcha flag tells the view whether to
                        // ask for a captcha next.
                        if (loginBean.data != null) {
                            mILoginView.loginFailure(loginBean.msg, loginBean.data.showSliderCaptcha);
                        } else {
                            // With no data, a failure is reported only if tmessage is non-empty;
                            // otherwise this response causes no failure call, only the earlier
                            // tip.
                            if (loginBean.tmessage != null && !loginBean.tmessage.equals("")) {
                                mILoginView.loginFailure(loginBean.tmessage, false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                LogUtils.debugWithTag(TAG, result + "");
                // The model's failure text is only logged, and the view gets a fixed retry message
                // with the captcha flag false.
                mILoginView.loginFailure("网络不给力，请重试！", false);
            }

            @Override
            public void parseError() {
                mILoginView.showParseError();
            }
        });
    }

    /**
     * 请求---第三方登录
     *
     * @param params
     */
    public void thirdLogin(String params, SHARE_MEDIA share_MEDIA) {
        LogUtils.debugWithTag(TAG, "params == " + params);
        // Same listener shape as login, but the SHARE_MEDIA platform is also passed to the model.
        mLoginModel.thirdLoginModel(params, share_MEDIA, new LoginListener() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                if (!Utils.isNull(loginBean) && !Utils.isNull(loginBean.tmessage) && !"0000".equals(loginBean.code)) {
                    mILoginView.showTMessage(loginBean.tmessage);
                }
                // Unlike account login, success here ignores the code: msg must equal "ok" in any
                // case, for example "OK", and data and its accessToken must be non-null.
                if (loginBean.msg.toLowerCase().equals("ok") && loginBean.data != null && loginBean.data.accessToken != null) {
                    User user = new User();
                    user.accessToken = loginBean.data.accessToken;
                    user.memberId = loginBean.data.memberId;
                    user.secret = loginBean.data.secret;
                    mILoginView.loginSuccess(user);
                } else {
                    // Without data there is no captcha flag to read, so false is passed with a
                    // generic failure text.
                    if (loginBean.data == null) {
                        mILoginView.loginFailure("登录失败", false);
                    } else {
                        mILoginView.loginFailure(loginBean.msg, loginBean.data.showSliderCaptcha);
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                LogUtils.debugWithTag(TAG, result + "");
                mILoginView.loginFailure("网络不给力，请重试！", false);
            }

            @Override
            public void parseError() {
                mILoginView.showParseError();
            }
        });
    }


    /**
     * Captcha results go to the captcha view, while network failures and parse errors are reported
     * through the login view.
     */
    public void requireCaptcha(String params) {
        LogUtils.debugWithTag(TAG, "params == " + params);
        mLoginModel.captchaModel(params, new CaptchaListener() {
            @Override
            public void onSuccess(CaptchaBean captchaBean) {
                if (!Utils.isNull(captchaBean) && !Utils.isNull(captchaBean.tmessage) && !"0000".equals(captchaBean.code)) {
                    mILoginView.showTMessage(captchaBean.tmessage);
                }
                // Code "0000" hands the whole bean to the captcha view; any other code reports msg
                // with a null second argument.
                if (captchaBean.code.equals("0000")) {
                    mICaptchaView.captchaLoadSuccess(captchaBean);
                } else {
                    mICaptchaView.captchaLoadFailure(captchaBean.msg, null);
                }
            }

            @Override
            public void onFailure(String result) {
                LogUtils.debugWithTag(TAG, result + "");
                // A network failure while fetching a captcha is shown as a login failure with the
                // captcha flag false.
                mILoginView.loginFailure("网络不给力，请重试！", false);
            }

            @Override
            public void parseError() {
                mILoginView.showParseError();
            }
        });
    }

    /**
     * 请求服务器获取广告信息
     *
     * @param params
     */
    public void loadingAdRequire(String params) {
        mLoginModel.loadingAdModel(params, new LoadingAdListener() {
            @Override
            public void onSuccess(LoadingAdBean loadingAdBean) {
                if (!Utils.isNull(loadingAdBean) && !Utils.isNull(loadingAdBean.tmessage) &&
                        !"0000".equals(loadingAdBean.code))
                    mILoginView.showTMessage(loadingAdBean.tmessage);
                // Here the presence of data, not the code, decides success.
                if (loadingAdBean.data != null) {
                    // The first tab's pn is overwritten with "hot" on the bean itself before
                    // delivery; an empty tab list skips this step.
                    if (loadingAdBean.data.tabVos.size() > 0) {
                        loadingAdBean.data.tabVos.get(0).pn = "hot";
                    }
                    mLoadingView.loadingSuccess(loadingAdBean);
                } else {
                    mLoadingView.loadingFailure(loadingAdBean.msg);
                }
            }

            @Override
            public void onFailure(String result) {
                LogUtils.debugWithTag(TAG, result + "");
                // Unlike login, the model's own failure text is passed on to the view.
                mLoadingView.loadingFailure(result);
            }

            // The address callbacks do nothing for an ad request.
            @Override
            public void onAddressUpdateSuccess(AddressBean addressBean) {

            }

            @Override
            public void onAddressUpdateFail(String result) {

            }

            @Override
            public void parseError() {
                mILoginView.showParseError();
            }


        });
    }

    /**
     * 上传地址
     *
     * @param params
     */
    public void updateAddress(String params) {
        // Reuses LoadingAdListener; only the address callbacks and parseError act here, and the ad
        // callbacks are left empty.
        mLoginModel.updateAddress(params, new LoadingAdListener() {
            @Override
            public void onSuccess(LoadingAdBean loadingAdBean) {
            }

            @Override
            public void onFailure(String result) {
            }

            @Override
            public void onAddressUpdateSuccess(AddressBean addressBean) {
                if (!Utils.isNull(addressBean) && !Utils.isNull(addressBean.tmessage) &&
                        !"0000".equals(addressBean.code))
                    mILoginView.showTMessage(addressBean.tmessage);
                // Non-null data means success; otherwise msg goes to loadingFailure, the same
                // method ad failures use.
                if (addressBean.data != null) {
                    mLoadingView.updateAddressSuccess(addressBean);
                } else {
                    mLoadingView.loadingFailure(addressBean.msg);
                }
            }

            @Override
            public void onAddressUpdateFail(String result) {
                LogUtils.debugWithTag(TAG, result + "");
                mLoadingView.loadingFailure(result);
            }

            @Override
            public void parseError() {
                mILoginView.showParseError();
            }


        });
    }

}
