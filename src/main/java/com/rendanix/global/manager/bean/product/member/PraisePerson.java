/*
 * Serializable record of one member who liked a product, keyed by member and product ids.
 */
package com.rendanix.global.manager.bean.product.member;

import java.io.Serializable;

/**
 * 点赞人
 */

public class PraisePerson implements Serializable {
    public long memberId = 0L;
    public String memberName = "";
    public String memberHeadUrl = "";
    public long productId = 0L;
}
