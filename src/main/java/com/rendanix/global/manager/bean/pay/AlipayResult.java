package com.rendanix.global.manager.bean.pay;

import com.rendanix.global.manager.bean.usercenter.AlipayLoginResult;

/**
 * The result string of an Alipay payment. It has the same "resultStatus={..};memo={..};result={..}"
 * form as the authorization result, so it is read the same way: getResultCode() gives the status
 * ("9000" paid, "6001" cancelled) and getResult() the memo text to show.
 */
public class AlipayResult extends AlipayLoginResult {

    public AlipayResult(String result) {
        super(result);
    }
}
