/*
 * Request for one page of the member's tax refund claims, by member id, page number and page size.
 */
package com.rendanix.global.manager.bean.usercenter.compensation;

import java.io.Serializable;

public class RefundTaxListRequest implements Serializable {


    public long memberId;


    /**
     * 页码
     */
    public int pageNo;


    /**
     * page size
     */
    public int pageSize;

}
