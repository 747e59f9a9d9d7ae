/*
 * Response to a gift selection whose only payload is the boolean result in data.
 */
package com.rendanix.global.manager.bean.promotion;

import com.rendanix.global.manager.bean.ResponseBean;

public class PromotionGiftSelectedResponse extends ResponseBean {

    //返回结果：true 成功 false失败
    public boolean data;

}
