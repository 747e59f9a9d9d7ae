/*
 * Holds one spec value string with its id and a product id, accessed through getters and setters
 * and serializable with a fixed UID.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

public class GoodsSpecValueVo implements Serializable {

    private static final long serialVersionUID = -1013827968947594889L;

    private long productId;
    /**
     * 商品规格值
     */
    private String value = "";

    /**
     * 商品规格值id
     */
    private String vualeId = "";

    /**
     * Takes the id first and the value second, the reverse of the field order; productId stays 0.
     */
    public GoodsSpecValueVo(String vualeId, String value) {
        this.value = value;
        this.vualeId = vualeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVualeId() {
        return vualeId;
    }

    public void setVualeId(String vualeId) {
        this.vualeId = vualeId;
    }

    /**
     * Leaves both strings empty.
     */
    public GoodsSpecValueVo() {

    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
}
