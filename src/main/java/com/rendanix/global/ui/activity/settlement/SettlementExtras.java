package com.rendanix.global.ui.activity.settlement;

/**
 * 结算页Extras
 *
 */
public class SettlementExtras {
    /**
     * 渠道类型
     */
    public static final String EXTRA_CHANNEL_TYPE = "channel_type";
    /**
     * 店铺ID
     */
    public static final String EXTRA_SHOP_ID = "shopId";

    /**
     * 条形码
     */
    public static final String EXTRA_BAR_CODE = "bar_code";
}
