/*
 * Gates actions behind sign-in: every requireLogin and requireLogin2 overload asks UserManager
 * whether a user is logged in and, only if not, starts LoginActivityV2 from the caller's context.
 * A logged-in user gets no navigation and no other effect. The overloads share one body, so the
 * source, refPage, pageDes and other extra arguments do not change the outcome. getInstance hands
 * out one lazily created instance, and the callback-style methods at the end of the class have
 * empty bodies.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.content.Intent;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;

public final class LoginChecker {

    public static final String TYPE_7 = "7";
    private static final String TYPE_8 = "8";
    private static final String TYPE_9 = "9";

    private static final String TYPE_10 = "10";

    private static final String TYPE_11 = "11";
    public static final String TYPE_12 = "12";
    public static final String TYPE_13 = "13";
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;

    /**
     * Lazily created shared instance; it holds no fields of its own, so which caller creates it
     * first makes no difference.
     */
    private static LoginChecker instance;

    /**
     * 获取LoginChecker实例
     * @param context 上下文
     * @return LoginChecker
     */
    public static LoginChecker getInstance(Context context) {
        // The first call creates the instance; later calls return that same object whatever
        // context they pass.
        if (instance == null) {
            instance = new LoginChecker(context);
        }
        return instance;
    }

    /**
     * The context argument is not stored, so the shared instance keeps no reference to the
     * Activity that first created it.
     */
    private LoginChecker(Context context) {

    }

    /**
     * 检查是否登录 ，未登录 -> 跳转登录
     *
     * @param source 进入登录页面的途径
     */
    @SuppressWarnings("deprecation")
    public void requireLogin(Context context ,String source) {
        // The login state is read on every call, so a user who logs in between two calls passes
        // the check on the second one.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            // No task flags are added to the Intent, so callers should pass an Activity context
            // for the login screen to start normally.
            context.startActivity(intent);
        }

    }

    /**
     * 检查是否登录 ，未登录 -> 跳转登录
     *
     * @param source 进入登录页面的途径
     */
    @SuppressWarnings("deprecation")
    public void requireLogin2(Context context ,String source) {
        // Same check and navigation as requireLogin(Context, String); the two method names behave
        // identically.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            context.startActivity(intent);
        }

    }

    /**
     * 检查是否登录
     *
     * @param source  进入登陆页面
     * @param refPage 当前页面refpage
     * @param pageDes 当前页面pageDes
     */
    @SuppressWarnings("deprecation")
    public void requireLogin(Context context, String source, String refPage, String pageDes) {
        // The result depends only on the login state; nothing from source, refPage or pageDes is
        // put into the Intent, so LoginActivityV2 starts with no extras.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            context.startActivity(intent);
        }

    }

    /**
     * 检查是否登录
     *
     * @param source  进入登陆页面
     * @param refPage 当前页面refpage
     * @param pageDes 当前页面pageDes
     */
    @SuppressWarnings("deprecation")
    public void requireLogin2(Context context, String source, String refPage, String pageDes) {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            context.startActivity(intent);
        }

    }

    /**
     * 检查是否登录
     *
     * @param source  进入登陆页面
     * @param refPage 当前页面refpage
     */
    @SuppressWarnings("deprecation")
    public void requireLogin(Context context, String source, String refPage) {
        // Same check as the other overloads; refPage does not reach the login screen.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            context.startActivity(intent);
        }

    }

    /**
     * 检查是否登录
     *
     * @param source  进入登陆页面
     * @param refPage 当前页面refpage
     */
    @SuppressWarnings("deprecation")
    public void requireLogin(Context context, String source, String refPage, long keyword) {
        // The long keyword argument, like the strings, has no effect on the check or the Intent.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            context.startActivity(intent);
        }

    }

    /**
     * 检查是否登录
     *
     * @param source  进入登陆页面
     * @param refPage 当前页面refpage
     */
    @SuppressWarnings("deprecation")
    public void requireLogin(Context context, String source, String refPage, String des, String pgDes) {
        // Identical body to the other overloads: the login screen opens only when no user is
        // logged in.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            context.startActivity(intent);
        }

    }

    /**
     * 检查是否登录
     *
     * @param source  进入登陆页面
     * @param refPage 当前页面refpage
     */
    @SuppressWarnings("deprecation")
    public void requireLogin(Context context, String source, String refPage, String des, String line, String pgDes) {
        // Same behaviour as the other overloads, whatever values line, des and pgDes hold.
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivityV2.class);
            context.startActivity(intent);
        }

    }

    /**
     * This and the following callback methods have empty bodies, so calling them changes nothing
     * in this class.
     */
    public void onReset() {
    }

    public void onStatusChanged(int state, String tip) {
    }


    public void onResult(int state, String tip, String line, String des) {
    }

    public void onAttach(Context context) {

    }

    public void onTimeUpdate(long cutDown ,String tip) {

    }

    public void onGoodsDetailLoaded(String typePromotion, GlobalGoodsDetail body) {

    }

}
