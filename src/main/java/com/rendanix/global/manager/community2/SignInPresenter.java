/*
 * Issues sign-in requests: the calendar, the sign-in history, the sign-in action, a coupon fetch,
 * and reading or setting a sign status. Each builds a Gson JsonObject, sends its toString() form
 * through the matching CommunityApi call with the shared lifecycle transformer, and reports to one
 * SignListener. Three calls (records, sign-in, coupon) pass the bean through ResponseCodeHandler
 * and split the result into success, login-required and failure; the other three forward the bean
 * without a code check. The record and sign-in calls read the member id from
 * UserManager.getInstance() when the request is built, rather than taking it as an argument.
 */
package com.rendanix.global.manager.community2;

import android.text.TextUtils;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.community.CommunityApi;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.global.manager.bean.community.GodCouponBean;
import com.rendanix.global.manager.bean.community.SignCalenderList;
import com.rendanix.global.manager.bean.community.SignInBean;
import com.rendanix.global.manager.bean.community.SignRecordBean;
import com.rendanix.global.manager.bean.community.SignStatusBean;
import com.rendanix.global.manager.bean.community.SignStatusSetBean;
import com.rendanix.global.manager.contract2.SignCallbacks;
import com.rendanix.global.utils.ResponseCodeHandler;
import com.rendanix.library.network.error.Callbacks;
import com.rendanix.library.network.error.NetworkException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle2.LifecycleTransformer;

public final class SignInPresenter implements SignCallbacks.SignActionCallback {

    /**
     * Every callback in this class notifies this listener, so it must be non-null before any
     * response or error arrives.
     */
    private SignCallbacks.SignListener view;
    private LifecycleTransformer lifecycleProvider;

    public SignInPresenter(SignCallbacks.SignListener listener, LifecycleTransformer lifecycleProvider) {
        this.view = listener;
        this.lifecycleProvider = lifecycleProvider;
    }

    /**
     * thedate is added only when non-empty, and TextUtils.isEmpty treats null and "" alike, so
     * both send the empty body {}. A value v sends {"thedate":v}, and the response goes to
     * onSignCalendarLoaded without a code check.
     */
    @Override
    public void getCalendarList(String thedate) {
        JsonObject param = new JsonObject();
        if (!TextUtils.isEmpty(thedate)) {
            param.addProperty("thedate", thedate);
        }

        CommunityApi.getCalendarList(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((SignCalenderList) response);
            }

            public void handle(SignCalenderList response) {
                view.onSignCalendarLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSignError(error.getMessage());
            }
        });
    }

    /**
     * The member id is read each time this runs, so a change of logged-in member is picked up on
     * the next call. The outcome is checked for success first, then tokenMiss, and otherwise
     * reported through onSignRecordFailed.
     */
    @Override
    public void getSigninRecords() {
        JsonObject param = new JsonObject();
        param.addProperty("memberId", UserManager.getInstance().getMemberId());
        CommunityApi.getSigninRecords(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((SignRecordBean) response);
            }

            public void handle(SignRecordBean response) {
                ResponseBean respData = ResponseCodeHandler.handleResponse(response);

                if (respData.success) {
                    view.onSignRecordLoaded(response);
                } else if (respData.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSignRecordFailed(respData.msg);
                }
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSignRecordFailed(error.getMessage());
            }
        });
    }

    /**
     * retroactive is sent as a number next to memberId, for example "retroactive":1. A rejected
     * response and a transport error are both reported through onSignCalendarFailed.
     */
    @Override
    public void signIn(int retroactive) {
        JsonObject param = new JsonObject();
        param.addProperty("memberId", UserManager.getInstance().getMemberId());
        param.addProperty("retroactive", retroactive);

        CommunityApi.getSignin(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((SignInBean) response);
            }

            public void handle(SignInBean response) {
                ResponseBean respData = ResponseCodeHandler.handleResponse(response);

                if (respData.success) {
                    view.onSignInLoaded(response);
                } else if (respData.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSignCalendarFailed(respData.msg);
                }
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSignCalendarFailed(error.getMessage());
            }
        });
    }

    /**
     * Sends an empty object, serialized as {}. A token problem yields onLoginRequired, and any
     * other non-success yields onSignInFailed with the handler's message.
     */
    @Override
    public void getGodCoupon() {
        JsonObject param = new JsonObject();

        CommunityApi.getGodCoupon(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((GodCouponBean) response);
            }

            public void handle(GodCouponBean response) {
                ResponseBean respData = ResponseCodeHandler.handleResponse(response);
                if (respData.success) {
                    view.onGodCouponLoaded(response);
                } else if (respData.tokenMiss) {
                    view.onLoginRequired();
                } else {
                    view.onSignInFailed(respData.msg);
                }
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSignInFailed(error.getMessage());
            }
        });
    }

    /**
     * Also sends {}. Because no code check is made, the SignStatusBean reaches onSignStatusLoaded
     * even if its response code reports failure.
     */
    @Override
    public void getSignStatus() {
        JsonObject param = new JsonObject();

        CommunityApi.getSignStatus(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((SignStatusBean) response);
            }

            public void handle(SignStatusBean response) {
                view.onSignStatusLoaded(response);
            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onSignStatusFailed(error.getMessage());
            }
        });

    }

    /**
     * Sends {"status":N} with the integer as given. The result is forwarded unchecked to
     * onSignStatusSetLoaded, and transport errors are reported through onGodCouponFailed.
     */
    @Override
    public void setSignStatus(int status) {
        JsonObject param = new JsonObject();
        param.addProperty("status", status);

        CommunityApi.setSignStatus(lifecycleProvider, param.toString(), new Callbacks.ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handle((SignStatusSetBean) response);
            }

            public void handle(SignStatusSetBean response) {

                view.onSignStatusSetLoaded(response);

            }
        }, new Callbacks.ErrorListener() {

            @Override
            public void onErrorResponse(NetworkException error) {
                view.onGodCouponFailed(error.getMessage());
            }
        });
    }

}
