/*
 * Runs third-party sign-in and WeChat binding requests and routes each reply to the view. Login
 * replies, from loginWithThirdParty or the deprecated loginWithWechat, are judged by
 * ResponseCodeHandler, and a success with data passes the whole LoginBean to onLoginResult.
 * Binding replies are judged by the handler and then by a code inside data. The deprecated
 * fetchAlipayRsa fetches auth info for onAlipayAuthInfo. Each method sends one request bound to
 * lifecycleProvider, and the presenter keeps no state between them.
 */
package com.rendanix.global.manager.login;

import android.content.Context;
import android.util.Log;

import com.rendanix.global.manager.api2.LoginApi;
import com.rendanix.global.manager.api2.WechatApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.usercenter.AlipayRsaBean;
import com.rendanix.global.manager.bean.usercenter.LoginBean;
import com.rendanix.global.manager.bean.usercenter.UpdateWechatBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.manager.contract.LoginCallback;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

/**
 * Handles third-party sign-in and account binding. Every outcome goes to onLoginResult or showLoginToast
 * except auth info, which goes to onAlipayAuthInfo.
 */
public final class ThirdPartyLoginPresenter implements LoginCallback.ThirdLoginCallback {

    private LoginCallback.LoginResultCallback view;
    private LifecycleTransformer lifecycleProvider;
    private Context context;

    public ThirdPartyLoginPresenter(Context context, LoginCallback.LoginResultCallback view, LifecycleTransformer lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.context = context;
    }

    /**
     * Sends an empty JSON object as the body. A reply with null data produces no view callback at
     * all, while network errors go to showLoginToast.
     */
    @Deprecated
    public void fetchAlipayRsa(String alipay) {
        LoginApi.getAlipayFastLoginUrl(lifecycleProvider, new JSONObject().toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((AlipayRsaBean) response);
            }

            public void handleResponse(AlipayRsaBean bean) {
                // Logs at error level under the tag LoginThirdPresenter before the null check, so
                // null data is also logged, as the text "null".
                Log.e("LoginThirdPresenter", String.valueOf(bean.data));
                if (bean.data != null) {
                    view.onAlipayAuthInfo(bean.data);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showLoginToast(error.getMessage());
            }
        });
    }

    /**
     * The same method is used for any SHARE_MEDIA value; both arguments are passed to
     * thirdPartyLogin unchanged.
     */
    @Override
    public void loginWithThirdParty(String wechat, SHARE_MEDIA media) {
        LoginApi.thirdPartyLogin(lifecycleProvider, wechat, media, new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((LoginBean) response);
            }

            public void handleResponse(LoginBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                if (responseBean.success) {
                    if (bean.data != null) {
                        User user = new User();
                        user.accessToken = bean.data.accessToken;
                        user.memberId = bean.data.memberId;
                        user.secret = bean.data.secret;
                        user.memberLvId = bean.data.memberLvId;
                        // onLoginResult gets the whole LoginBean, so the view reads the account
                        // fields from it directly.
                        view.onLoginResult(bean);
                    } else {
                        // Both failure toasts use the handler's msg, unlike bindWechat, which
                        // shows bean.msg.
                        view.showLoginToast(responseBean.msg);
                    }
                } else {
                    view.showLoginToast(responseBean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                view.showLoginToast(error.getMessage());
            }
        });
    }

    @Override
    public void bindWechat(final String code) {
        // Unlike the login calls, updateWechatInfo takes the callbacks first and the lifecycle and
        // code last.
        WechatApi.updateWechatInfo(new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((UpdateWechatBean) response);
            }

            public void handleResponse(UpdateWechatBean bean) {
                ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                // This needs both handler success and data. Then "000" succeeds with a null
                // argument, so onLoginResult must accept null. "401" prefixes the message
                // with "xxxBind", and any other code passes data.msg unchanged.
                if (responseBean.success && bean.data != null) {
                    if ("401".equals(bean.data.code)) {
                        view.showLoginToast("xxxBind" + bean.data.msg);
                    } else if ("000".equals(bean.data.code)) {
                        view.onLoginResult(null);
                    } else {
                        view.showLoginToast(bean.data.msg);
                    }
                } else {
                    // A handler failure, or a success without data, shows the outer bean.msg
                    // rather than data.msg.
                    view.showLoginToast(bean.msg);
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetworkException error) {
                // Network errors show the exception's message, as in every other method of this
                // class.
                view.showLoginToast(error.getMessage());
            }
        }, lifecycleProvider, code);
    }

    /**
     * Sends the wechat string to LoginApi.aliPayLogin and handles the reply as loginWithThirdParty
     * does: a success with data calls onLoginResult with the bean, and anything else shows the
     * handler's message as a toast.
     */
    @Deprecated
    public void loginWithWechat(String wechat) {
        LoginApi.aliPayLogin(lifecycleProvider, wechat,
                new Callbacks.ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((LoginBean) response);
                    }

                    public void handleResponse(LoginBean bean) {
                        ResponseBean responseBean = ResponseCodeHandler.handleResponse(bean);
                        if (responseBean.success) {
                            if (bean.data != null) {
                                User user = new User();
                                user.accessToken = bean.data.accessToken;
                                user.memberId = bean.data.memberId;
                                user.secret = bean.data.secret;
                                user.memberLvId = bean.data.memberLvId;
                                view.onLoginResult(bean);
                            } else {
                                view.showLoginToast(responseBean.msg);
                            }
                        } else {
                            view.showLoginToast(responseBean.msg);
                        }
                    }
                }, new Callbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetworkException error) {
                        view.showLoginToast(error.getMessage());
                    }
                });
    }
}
