/*
 * Holds one error report as plain strings, numeric codes and times included, so a caller turns
 * every value into text before setting it. The fields are private and have setters but no getters,
 * so the values leave the object by field, for example when it is serialized as a Serializable.
 */
package com.rendanix.global.manager.bean.errorlog;

import java.io.Serializable;

/**
 * One error the app kept for upload: where it happened, on which device and version, and for a
 * failed call its url, parameters and codes.
 */
public class ErrorLogBean implements Serializable {
    private String channel;
    private String device;
    private String errorMsg;
    private String errorPage;
    /**
     * Any text the caller passes; nothing here limits it to a fixed set of values.
     */
    private String errorType;
    private String memberId;
    private String loginName;
    private String source;
    private String systemVersion;
    private String version;
    private String versionCode;
    /**
     * interfaceUrl, params, globalCode and httpCode describe a failed network call; for other
     * errors they stay null unless a caller sets them.
     */
    private String interfaceUrl;
    private String params;
    private String globalCode;
    private String httpCode;
    /**
     * Kept as text in whatever format the caller passes; nothing here parses or checks it.
     */
    private String errorTime;
    private String idfa;
    private String networkType;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorPage(String errorPage) {
        this.errorPage = errorPage;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setGlobalCode(String globalCode) {
        this.globalCode = globalCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setErrorTime(String errorTime) {
        this.errorTime = errorTime;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
