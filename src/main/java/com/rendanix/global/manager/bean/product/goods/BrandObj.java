/*
 * Holds one brand's name, logo, id, story and goods count as public String fields; the count must
 * be parsed before any arithmetic.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

public class BrandObj implements Serializable {

    /**
     * 品牌名称
     */
    public String brandName;

    /**
     * 品牌logo
     */
    public String brandLogo;

    /**
     * 品牌id
     */
    public String brandId;

    /**
     * 品牌故事
     */
    public String brandDescribe;

    /**
     * 品牌下商品数量
     */
    public String goodsCount;
}
