/*
 * Extends the shared response type with one identity card record under data, which is null when
 * that key is absent.
 */
package com.rendanix.global.manager.bean.usercenter.idcard;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 身份证信息
 */
public class IDCardInfoBaseBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public IDCardInfoBean data;
}
