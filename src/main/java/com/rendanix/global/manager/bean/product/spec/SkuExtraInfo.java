package com.rendanix.global.manager.bean.product.spec;

import java.io.Serializable;

/**
 * 单品规格 价格信息
 */

public class SkuExtraInfo implements Serializable {
    public String price; //sku现价
    public String salePrice; //sku售价
    /**
     * Starts at 0 when no stock value is set.
     */
    public int store = 0; //库存
    public long skuId;
    public String skuName = ""; //对应单品规格
    public String skuPic; //sku图片
    /**
     * A String amount in cents, e.g. price "12.50" pairs with priceCent "1250".
     */
    public String priceCent;//现价(单位分)
    public String salePriceCent;//售价(单位分)
}
