/*
 * Interprets a server ResponseBean by its code and returns it: a null response becomes a new
 * failure bean carrying the network error text, "0000" marks success, three token codes set
 * tokenMiss, and the verification error code sets both a localized message and tokenMiss. Apart
 * from the null case, the same object is modified in place.
 */
package com.rendanix.global.utils;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.ResponseBean;
import com.rendanix.tools.Utils.ResUtils;

public class ResponseCodeHandler {

    public static final String CODE_SUCCESS = "0000"; //成功
    public static final String CODE_TOKEN_INVALID = "0099";
    public static final String CODE_VERIFY_ERROR ="0094"; //验证信息错误
    public static final String CODE_TOKEN_EXPIRED ="0098";
    public static final String CODE_TOKEN_REJECTED ="0106";

    public static ResponseBean handleResponse(ResponseBean rb) {

        // A null input yields a new bean, so callers can read the result without their own null
        // check.
        if (rb == null) {
            rb = new ResponseBean();
            rb.success = false;
            rb.msg = ResUtils.getString(R.string.net_error);
        } else if (CODE_SUCCESS.equals(rb.code)) {
            rb.success = true;
        } else if (CODE_TOKEN_EXPIRED.equals(rb.code) || CODE_TOKEN_INVALID.equals(rb.code) || CODE_TOKEN_REJECTED.equals(rb.code)) {
            rb.tokenMiss = true;
        } else if (CODE_VERIFY_ERROR.equals(rb.code)) {//验证失败
            rb.msg = ResUtils.getString(R.string.verification_error);
            rb.tokenMiss = true;
        }
        return rb;
    }



}
