/*
 * Static helpers that append query parameters to a URL, using & when it already contains a
 * question mark and ? otherwise. addVeri appends a code parameter holding an RSA-encrypted string
 * built from the device ID and the member ID.
 */
package com.rendanix.global.utils.html;

import com.rendanix.global.utils.crypto.RsaConfig;

import android.content.Context;

import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.app.AndroidDevice;

public class HttpUtils_2 {
    /**
     * 设置公共参数
     */
    public static String addSource(String url) {
        try {
            // "list?a=1" becomes "list?a=1&from_platform=android"; a null url throws inside the
            // try, the error is logged and null is returned.
            if (url.contains("?")) {
                url += "&from_platform=android";
            } else {
                url += "?from_platform=android";
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }


        return url;
    }

    public static String addVeri(Context context, String url) {
        try {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            // Without a member ID the plaintext ends in "member=" with nothing after it; on any
            // exception the URL is returned as far as it was built, which can end in a bare ? or
            // &.
            String user = "";
            if (!Utils.isNull(UserInfoManager.getInstance().getMemberId())) {
                user += UserInfoManager.getInstance().getMemberId();
            }
            String member = RsaUtil.encrypt("vid=" + AndroidDevice.getIMEI(context) + "&member=" + user, RsaConfig.PUBLIC_KEY);
            url += "code=" + member;
        } catch (Exception e) {
            LogUtils.logException(e);
        }


        return url;
    }
}
