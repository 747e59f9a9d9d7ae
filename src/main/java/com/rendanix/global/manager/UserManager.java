/*
 * Keeps the signed-in user's session and profile for the whole process. updateUser copies the
 * member id, token, secret and level id from a login result, and setMemberInfo stores the fetched
 * profile and ends guest status. Most getters read from that profile and fall back to an empty
 * string or false when it or its data is missing. Being logged in depends only on the access token
 * being non-empty. clearUser logs the user out but leaves guest, VIP level, push id, credit limit,
 * login-required and sync time as they are.
 */
package com.rendanix.global.manager;

import android.text.TextUtils;

import com.rendanix.global.manager.bean.MemberInfoBean;
import com.rendanix.global.manager.bean.usercenter.TagsBean;
import com.rendanix.global.manager.bean.usercenter.User;

import java.math.BigDecimal;
import java.util.List;

public final class UserManager {
    private static volatile UserManager instance;

    private long memberId;

    private String accessToken = "";

    private String secret = "";

    private MemberInfoBean memberInfo = null;

    private String memberLevelId;

    private boolean loginRequired;

    private long lastSyncTime;

    /**
     * "-1" is the value held before any setVipLevel call; clearUser does not restore it.
     */
    private String vipLevel = "-1";

    private String pushId;

    private long creditLimit = 0;
    private String inviteCode = "";

    public String getPayPassword() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.predPayPaswSet;
        }
        return "";
    }

    public void setPayPassword(String password) {
        memberInfo.data.predPayPaswSet = password;
    }

    /**
     * This is true only when the advance string parses as a decimal above zero. For example,
     * "0.01" gives true, "0" or "-5" gives false, and non-numeric text such as "abc" throws, is
     * caught, and gives false.
     */
    public boolean hasBalance() {
        if (memberInfo == null || memberInfo.data == null || TextUtils.isEmpty(memberInfo.data.advance)) {
            return false;
        }
        try {
            BigDecimal balance = new BigDecimal(memberInfo.data.advance);
            if (balance.compareTo(BigDecimal.ZERO) > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                    // A new instance starts as a guest. Only setMemberInfo with a non-null profile
                    // clears this flag, and nothing in this class sets it back.
                    instance.guest = true;
                }
            }
        }
        return instance;
    }

    /**
     * Only the four session fields are copied; the profile is untouched, and a null user leaves
     * the current session as it is.
     */
    public void updateUser(User user) {
        if (user == null) {
            return;
        }

        memberId = user.memberId;
        secret = user.secret;
        accessToken = user.accessToken;
        memberLevelId = user.memberLvId;
    }

    /**
     * A null profile is ignored, so this cannot clear the profile; clearUser does that.
     */
    public void setMemberInfo(MemberInfoBean info) {
        if (info != null) {
            memberInfo = info;
            guest = false;
        }
    }

    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    /**
     * 更新用户等级ID
     */
    public void setMemberLevelId(String memberLevelId) {
        // Null is ignored, but an empty string is stored.
        if (memberLevelId != null) {
            this.memberLevelId = memberLevelId;
        }
    }

    public void clearUser() {
        memberId = 0;
        secret = "";
        accessToken = "";
        memberInfo = null;
        memberLevelId = "";
        inviteCode = "";
    }

    /**
     * A null or empty token counts as logged out; the profile and member id are not checked.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.nickName;
        }

        return "";
    }

    public String getHeadImg() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.headImg;
        }

        return "";
    }

    public boolean isPromoter() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.promoter;
        }
        return false;
    }

    public String getBindPhone() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.bindPhone;
        }
        return "";
    }

    public void setBindPhone(String phone) {
        memberInfo.data.bindPhone = phone;
    }

    public String getMemberLevelId() {
        return this.memberLevelId;
    }

    /**
     * This is always true when logged out; otherwise it returns the stored flag, which clearUser
     * does not reset.
     */
    public boolean isLoginRequired() {
        if (!isLoggedIn()) {
            return true;
        }
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    // 是否是特殊用户
    public boolean isSpecialMember() {
        // This needs a login and a loaded profile, then looks for a tag whose id equals "152"; a
        // null or empty tag list gives false.
        if (!UserManager.getInstance().isLoggedIn() || memberInfo == null) {
            return false;
        }
        if (memberInfo != null) {
            List<TagsBean> tags = memberInfo.data.tags;
            if (tags == null || tags.size() == 0) {
                return false;
            }
            for (int i = 0; i < tags.size(); i++) {
                if ("152".equals(tags.get(i).id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * The stored limit is reported only while logged in, otherwise 0; the stored value itself is
     * kept and reappears after the next login.
     */
    public long getCreditLimit() {
        if (UserManager.getInstance().isLoggedIn()) {
            return creditLimit;
        }else{
            return 0;
        }
    }

    public void setCreditLimit(long creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public boolean hasOpenId() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.hasOpenId;
        }
        return false;
    }

    public boolean isRegisteredWithin24Hours() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.registerIn24Hour;
        }
        return false;
    }

    public boolean hasAppMoney() {
        if (memberInfo != null && memberInfo.data != null) {
            return memberInfo.data.hasAppMoney;
        }
        return false;
    }

    private boolean guest;

    public boolean isGuest() {
        return guest;
    }


}
