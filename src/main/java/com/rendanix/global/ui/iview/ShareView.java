/*
 * Contract for a screen that shares content to a social platform; ShareInfo carries the share url,
 * the title and an enabled flag that starts false.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.manager.bean.usercenter.User;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareView {

    void shareTo(SHARE_MEDIA shareMedia);
    ShareInfo getShareInfo();
    void bindUser(User user);
    void back();
    void shareContent(String shareName, String shareContent, ShareInfo info);


    /**
     * 分享信息类bean
     */
    class ShareInfo {
        public boolean enabled = false;
        public String url;
        public String title;

    }
}
