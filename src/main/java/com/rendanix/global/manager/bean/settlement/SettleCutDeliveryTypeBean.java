/*
 * Records a shop's chosen delivery type and whether it was already switched.
 */
package com.rendanix.global.manager.bean.settlement;

public class SettleCutDeliveryTypeBean {
    public String shopId;
    public int deliveryType;
    public boolean isChange;//是否已经被切换过
}
