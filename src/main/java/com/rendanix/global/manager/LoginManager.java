package com.rendanix.global.manager;

/**
 * Whether a member is logged in, as UserManager knows it.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return UserManager.getInstance().isLoggedIn();
    }
}
