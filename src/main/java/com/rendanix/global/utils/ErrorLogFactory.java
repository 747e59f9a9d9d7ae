/*
 * Builds ErrorLogBean records describing the device, the app build, the network, the current page
 * and, when someone is logged in, the member. createErrorLog fills the common fields. The two
 * interface variants call it first, then add the request URL and parameters plus either a global
 * code or an HTTP code.
 */
package com.rendanix.global.utils;

import android.content.Context;
import android.os.Build;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.errorlog.ErrorLogBean;
import com.rendanix.global.manager.bean.errorlog.ErrorType;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.NetworkUtils;

public class ErrorLogFactory {

    /**
     * Synchronized on the class, so concurrent calls build their beans one at a time; the
     * variants' extra setters run after the lock is released. The error page is the simple class
     * name of the given context, so an activity class named MainActivity gives "MainActivity".
     */
    public synchronized static ErrorLogBean createErrorLog(Context context, String errorMessage, ErrorType errorType) {
        ErrorLogBean errorLogBean = new ErrorLogBean();
        errorLogBean.setChannel(ChannelUtils.getChannel(context));
        errorLogBean.setDevice(Build.MANUFACTURER + "_" + Build.MODEL);
        errorLogBean.setErrorMsg(errorMessage);
        errorLogBean.setErrorPage(context.getClass().getSimpleName());
        errorLogBean.setErrorTime(DateUtils2.formatTime(System.currentTimeMillis()));
        // Numbers become strings by concatenation: if getValue() returns 3, the field stores "3".
        errorLogBean.setErrorType(errorType.getValue() + "");
        errorLogBean.setIdfa(AppDataManager.getInstance().getIdfa());
        // Member id and login name are set only when logged in; otherwise they keep the bean's
        // defaults.
        if (UserManager.getInstance().isLoggedIn()) {
            errorLogBean.setMemberId(UserManager.getInstance().getMemberId() + "");
            errorLogBean.setLoginName(UserManager.getInstance().getNickName());
        }
        errorLogBean.setNetworkType(NetworkUtils.getNetworkType(context) + "");
        errorLogBean.setSource("Android");
        errorLogBean.setSystemVersion(Build.VERSION.RELEASE);
        // Version name and code are fixed literals here, not read from the installed package.
        errorLogBean.setVersion("4.1.9");
        errorLogBean.setVersionCode(String.valueOf(208));
        return errorLogBean;
    }

    public static ErrorLogBean createInterfaceErrorLog(Context context, String globalCode, String errorMessage, String interfaceUrl, String params) {
        ErrorLogBean errorLogBean = createErrorLog(context, errorMessage, ErrorType.INTERFAC_EERROR);
        errorLogBean.setInterfaceUrl(interfaceUrl);
        errorLogBean.setParams(params);
        errorLogBean.setGlobalCode(globalCode);
        errorLogBean.setErrorPage(context.getClass().getSimpleName());
        return errorLogBean;
    }

    public static ErrorLogBean createTimeoutErrorLog(Context context, String httpCode, String errorMessage, String interfaceUrl, String params) {
        ErrorLogBean errorLogBean = createErrorLog(context, errorMessage, ErrorType.INTERFACE_TIMEOUT);
        errorLogBean.setInterfaceUrl(interfaceUrl);
        errorLogBean.setParams(params);
        errorLogBean.setHttpCode(httpCode);
        errorLogBean.setErrorPage(context.getClass().getSimpleName());
        return errorLogBean;
    }
}
