/*
 * Serializable holder that keeps user and pwd alongside the memberId, secret, accessToken,
 * isNewMobile and memberLvId fields also found in LoginBean.Data.
 */
package com.rendanix.global.manager.bean.usercenter;

import java.io.Serializable;

/**
 * 用于存放用户信息
 *
 */

public final class User implements Serializable {
    public String user;
    public String pwd;
    public long memberId;
    public String secret;
    public String accessToken;
    public boolean isNewMobile;
    public String memberLvId;
}
