/*
 * Plain coupon record with no Gson annotations, so any JSON mapping uses the field names as keys.
 * It mirrors part of CouponBean.Items but keeps amount and type as int and useShop as strings.
 */
package com.rendanix.global.manager.bean.settlement;

import java.util.ArrayList;

public final class CouponItemBean {

    public long effectStartTime;
    public long effectEndTime;

    public String shopName;
    public String shopId;
    public boolean plat;
    public ArrayList<String> useShop;
    public int amount;
    public String name;
    public String title;
    public String info;
    public int type;
    public int typeitem;

    public boolean ischeck = false;
    public boolean selected;
    public boolean canRecive;
    public boolean selectEnable;

    public String conAmountStr;
    public String code;
}
