/*
 * Response that reuses VerifyCodeBean's Data shape, so its payload has the same msg and success
 * strings.
 */
package com.rendanix.global.manager.bean.advance;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

public final class PayPwdBean extends ResponseBean {

    @SerializedName("data")
    public VerifyCodeBean.Data data;

}
