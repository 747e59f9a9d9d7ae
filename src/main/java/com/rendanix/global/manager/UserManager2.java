package com.rendanix.global.manager;

import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.usercenter.User;

/**
 * The logged-in member under the names some screens use. It keeps no state of its own: every call
 * goes to UserManager, so a login or logout seen through either class is seen through both.
 */
public final class UserManager2 {

    private static volatile UserManager2 instance;

    private UserManager2() {
    }

    public static UserManager2 getInstance() {
        if (instance == null) {
            synchronized (UserManager2.class) {
                if (instance == null) {
                    instance = new UserManager2();
                }
            }
        }
        return instance;
    }

    private UserManager user() {
        return UserManager.getInstance();
    }

    public boolean isLogin() {
        return user().isLoggedIn();
    }

    public boolean isLoggedIn() {
        return user().isLoggedIn();
    }

    public void setUser(User user) {
        user().updateUser(user);
    }

    public void setMemberInfo(MemberInfoBean info) {
        user().setMemberInfo(info);
    }

    public void clearUser() {
        user().clearUser();
    }

    public void clearUserInfo() {
        user().clearUser();
    }

    public void logout() {
        user().clearUser();
    }

    public long getMemberId() {
        return user().getMemberId();
    }

    public long getUserId() {
        return user().getMemberId();
    }

    public String getToken() {
        return user().getAccessToken();
    }

    public String getNickname() {
        return user().getNickName();
    }

    public String getAvatarUrl() {
        return user().getHeadImg();
    }

    /**
     * The bound mobile number, "" when unknown.
     */
    public String getMobile() {
        String mobile = user().getBindPhone();
        return mobile == null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        setBindPhone(mobile);
    }

    public void cacheMobile(String mobile) {
        setBindPhone(mobile);
    }

    public void setBindPhone(String phone) {
        if (hasMemberData()) {
            user().setBindPhone(phone);
        }
    }

    /**
     * A new member (or nobody logged in) may still take the new-user offers.
     */
    public boolean isNewUser() {
        return user().isLoginRequired();
    }

    public void setNewUser(boolean newUser) {
        user().setLoginRequired(newUser);
    }

    /**
     * Whether the new-user activity is switched on in the loading config.
     */
    public boolean isNewUserActivityOpen() {
        return "1".equals(LoadingConfigManager.getConfigValue("isPopNewUser_Tick"));
    }

    public boolean isPromoter() {
        return user().isPromoter();
    }

    /**
     * Promoters keep a record of the products they look at.
     */
    public boolean canRecordHistory() {
        return user().isPromoter();
    }

    /**
     * "true" when the member has set a pay password for the balance.
     */
    public String getAdvancePasswordState() {
        return user().getPayPassword();
    }

    public String getAdvanceStatus() {
        return user().getPayPassword();
    }

    /**
     * The city of the member's location, "" when not located.
     */
    public String getCity() {
        return LocationManager2.getInstance().getCity();
    }

    public void setGrade(String grade) {
        if (hasMemberData()) {
            memberData().grade = grade;
        }
    }

    public void setDefaultAddr(String defaultAddr) {
        if (hasMemberData()) {
            memberData().defaultAddr = defaultAddr;
        }
    }

    public void setOrderCount(long orderCount) {
        if (hasMemberData()) {
            memberData().orderCount = orderCount;
        }
    }

    public void setTotalPoints(long totalPoints) {
        if (hasMemberData()) {
            memberData().totalPoints = totalPoints;
        }
    }

    private boolean hasMemberData() {
        return memberData() != null;
    }

    private MemberInfoBean.Data memberData() {
        MemberInfoBean info = user().getMemberInfo();
        return info == null ? null : info.data;
    }
}
