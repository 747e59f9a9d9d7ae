/*
 * Callback contracts for personal-centre actions: a done-or-error pair, and one method that passes
 * an id, a code and a message.
 */
package com.rendanix.global.manager.userinfo;

/**
 * 个人中心操作
 */
public interface UserActionCallbacks {

    /**
     * 用户相关操作
     */
    interface UserSimpleCallback {

        void onUserActionDone();

        void onUserActionError(String message);
    }

    /**
     * 用户相关操作
     */
    interface UserLongIntegerCallback {

        /**
         * code is a boxed Integer, so it can be null, unlike the primitive id.
         */
        void onUserAction(long id, Integer code, String msg);
    }

}
