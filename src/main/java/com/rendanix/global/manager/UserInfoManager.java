/*
 * Process-wide holder of the logged-in user's session: the member id, token and secret taken from
 * the login User, plus a MemberInfoBean profile that supplies the nickname and avatar. Login code
 * fills it through setUserData and setMemberInfo, and logout resets it with clearUserData. Request
 * code reads the token, secret and id back from it. Login state is judged by the token alone.
 */
package com.rendanix.global.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.usercenter.User;
import com.rendanix.global.utils.Utils;

/**
 * ClassName: UserInfoManager

 * Description: 用户信息管理类 单例
 */
public class UserInfoManager {
    /**
     * 单例
     */
    private static UserInfoManager mUserInfoManager = null;
    /**
     * 用户ID
     */
    private long memberId;
    /**
     * 用户token
     */
    private String mToken = "";
    /**
     * 用户加密串
     */
    private String mSecretStr = "";

    /**
     * Profile from a separate member-info response; null until setMemberInfo gets a non-null bean,
     * and null again after clearUserData.
     */
    private MemberInfoBean memberInfo = null;

    public static UserInfoManager getInstance() {
        if (mUserInfoManager == null) {
            mUserInfoManager = new UserInfoManager();
        }
        return mUserInfoManager;
    }

    private UserInfoManager() {
    }


    /**
     * 用户登录成功后赋值相应的属性
     *
     * @param ui User
     */
    public void setUserData(User ui) {
        // A null user changes nothing, so any earlier session values stay in place.
        if (!Utils.isNull(ui)) {
            this.memberId = ui.memberId;
            this.mSecretStr = ui.secret;
            this.mToken = ui.accessToken;
        }

    }

    public void setMemberInfo(MemberInfoBean memberInfo) {

        if (memberInfo != null) {
            this.memberInfo = memberInfo;
        }

    }


    /**
     * 注销用户时候
     */
    public void clearUserData() {
        this.memberId = 0;
        this.mSecretStr = "";
        this.mToken = "";
        memberInfo = null;
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // Looks only at the token, so a set memberId alone never counts as logged in.
        return !Utils.isNull(mToken);
    }

    /**
     * 获取Token
     *
     * @return 调用后台接口时候携带的参数
     */
    public String getToken() {
        return this.mToken;
    }

    /**
     * 获取版本号
     *
     * @return 当前版本号
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            // Reads the installed package's versionCode through the context held by
            // AppInitializer; if the package lookup fails, the stack trace is printed and 0 is
            // returned.
            PackageInfo pi = AppInitializer.getInstance().getContext().getPackageManager().getPackageInfo(AppInitializer.getInstance().getContext().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;

    }

    /**
     * 获取秘钥
     *
     * @return 调用后台接口时候携带的参数
     */
    public String getSecret() {
        return mSecretStr;
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        // Returns an empty string, not null, while no profile or profile data is loaded;
        // getHeadImg below does the same.
        return memberInfo != null && memberInfo.data != null ? memberInfo.data.nickName : "";
    }

    public String getHeadImg() {
        return memberInfo != null && memberInfo.data != null ? memberInfo.data.headImg : "";
    }


}
