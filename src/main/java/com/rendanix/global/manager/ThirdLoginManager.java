package com.rendanix.global.manager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The state of a third-party login while the user binds a mobile number, under the names some
 * screens use. It is kept in ShareManager: the platform, its id (shareType), the auth parameters
 * (params) and the mobile number being bound (shareText).
 */
public final class ThirdLoginManager {

    private static final ThirdLoginManager INSTANCE = new ThirdLoginManager();

    private ThirdLoginManager() {
    }

    public static ThirdLoginManager getInstance() {
        return INSTANCE;
    }

    private ShareManager share() {
        return ShareManager.getInstance();
    }

    public SHARE_MEDIA getPlatform() {
        return share().getPlatform();
    }

    public SHARE_MEDIA getSharePlatform() {
        return share().getPlatform();
    }

    public void setMedia(SHARE_MEDIA media) {
        share().setPlatform(media);
    }

    public int getPlatformId() {
        return share().getShareType();
    }

    public void setPlatformId(int platformId) {
        share().setShareType(platformId);
    }

    public int getUserRole() {
        return share().getShareType();
    }

    public void saveAuthInfo(Map<String, String> authInfo) {
        share().setParams(authInfo);
    }

    public Map<String, String> getAuthParams() {
        return share().getParams();
    }

    public Map<String, String> getThirdLoginInfo() {
        return share().getParams();
    }

    public Map<String, String> getUserParams() {
        return share().getParams();
    }

    public void setMobile(String mobile) {
        share().setShareText(mobile);
    }

    public String getUserToken() {
        return share().getShareText();
    }

    public void clear() {
        share().clear();
    }
}
