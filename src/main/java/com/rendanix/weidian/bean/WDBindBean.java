/*
 * Plain holder for a third-party account's token and profile fields; unlike most beans here, it
 * does not extend WDResponseBean.
 */
package com.rendanix.weidian.bean;

public class WDBindBean {

    public String accessToken;
    public String headimgurl;
    public String sex;
    public String province;
    public String nickname;
    public String openid;
    public String unionid;
    public String city;
    public String country;

}
