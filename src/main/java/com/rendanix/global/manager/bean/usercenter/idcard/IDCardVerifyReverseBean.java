package com.rendanix.global.manager.bean.usercenter.idcard;

/**
 * 身份证认证返回反面数据类
 */
public class IDCardVerifyReverseBean {

    /**
     * issue : 北京市监局
     * end_date : 20200117
     * success : true
     * request_id : 20160922181018_a49a0a818f9892058c86aa77b732bcb9
     * start_date : 20161117
     * config_str : {"side":"back"}
     */

    public String issue;
    /**
     * Dates are 8-digit yyyyMMdd strings, so plain string comparison orders them: "20161117" <
     * "20200117".
     */
    public String end_date;
    public boolean success;
    public String request_id;
    public String start_date;
    public String config_str;
}
