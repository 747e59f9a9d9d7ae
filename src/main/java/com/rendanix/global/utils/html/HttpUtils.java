/*
 * Static helpers that append query parameters to a URL, using ? or & depending on whether the URL
 * already contains ?. Each one catches any exception, prints it and returns the URL as built up to
 * that point.
 */
package com.rendanix.global.utils.html;

import com.rendanix.global.utils.crypto.RsaConfig;

import android.content.Context;

import com.rendanix.global.manager.UserManager;
import com.rendanix.global.utils.crypto.RsaUtil;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.KeyboardUtils;

public class HttpUtils {

    /**
     * 追加来源平台参数
     */
    public static String addSource(String mUrl) {
        try {
            // For example, a.com/p becomes a.com/p?from_platform=android. A null URL throws inside
            // the try, so null is returned.
            mUrl = mUrl.contains("?") ? mUrl + "&from_platform=android" : mUrl + "?from_platform=android";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUrl;
    }

    /**
     * 增加userId和device
     */
    public static String addVeri(Context context, String url) {
        try {
            url = url.contains("?") ? url + "&" : url + "?";
            String id = "";
            if (!NavigationHelper.isEmptyObject(UserManager.getInstance().getMemberId())) {
                id = id + UserManager.getInstance().getMemberId();
            }

            // The plaintext is vid=<device id>&member=<member id>, with the member part left empty
            // when no member id is set. If encryption throws, the returned URL ends with the
            // separator added above.
            url = url + "code=" + RsaUtil.encrypt("vid=" + KeyboardUtils.getDeviceId(context) + "&member=" + id, RsaConfig.PUBLIC_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String addVid4Bi(Context context, String url) {
        try {
            url = url.contains("?") ? url + "&vid=" + KeyboardUtils.getVisitorId(context) : url + "?vid=" + KeyboardUtils.getVisitorId(context);
            // This is always &, because the line above guarantees the URL has a query.
            url = url + "&appAB=" + SpUtils.getString2("idfa_app_ab");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

}
