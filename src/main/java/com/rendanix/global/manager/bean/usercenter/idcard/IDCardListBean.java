/*
 * Extends the shared response type with a list of card records under data; the list is null when
 * the key is absent.
 */
package com.rendanix.global.manager.bean.usercenter.idcard;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 身份证列表
 */
public final class IDCardListBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public ArrayList<IDCardInfoBean> data;

}
