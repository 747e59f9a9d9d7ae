/*
 * Holds the payment parameters the server signs as strings, each with a getter and setter, so they
 * pass on to the WeChat SDK unchanged, timestamp included as text.
 */
package com.rendanix.global.manager.bean.pay;

/**
 * The WeChat Pay parameters the server signs for an order, as sent on to the WeChat SDK.
 */
public class WXPayment {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Holds the value of the SDK's package parameter; package is a reserved word in Java and
     * cannot name a field.
     */
    private String pack;
    private String sign;
    /**
     * Not payment parameters: errcode and errmsg carry the server's error for this request.
     */
    private String errcode;
    private String errmsg;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
