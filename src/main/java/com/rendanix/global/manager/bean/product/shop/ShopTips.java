/*
 * Serializable tip holding a title, content text and an int sortId.
 */
package com.rendanix.global.manager.bean.product.shop;

import java.io.Serializable;

public final class ShopTips implements Serializable {
    public String tipTitle = "";//提示标题
    public String titContent = "";//提示内容
    public int sortId;
}
