package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

/**
 * 判断领取红包是否领取成功   0-不可领取 1-可领取
 */
public class Voucher implements Serializable {

    /**
     * status : 0
     * msg : 不可领取
     */

    public String status;
    /**
     * status above is text, so compare it with "0" and "1" as strings.
     */
    public String msg;

}
