package com.rendanix.global.manager.contract.user;

public interface UserInfoContract {

    /**
     * A page that saves the member's tags (skin type, shopping habits).
     */
    interface UserInfoView {
        void onSuccess();

        void onFailed(String msg);
    }
}
