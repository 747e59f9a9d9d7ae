/*
 * productId and spec default to empty strings; image, name, p and pPay default to null.
 */
package com.rendanix.global.manager.bean.product;

public class ProductSpec {

    public String image;
    public String name;
    public String p;// 商品美元
    public String pPay;// 商品人民币
    public String productId = "";
    public String spec = "";
}
