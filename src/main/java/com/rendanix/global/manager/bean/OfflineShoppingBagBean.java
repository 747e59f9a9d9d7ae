/*
 * Plain holder for one offline shopping-bag line; it is filled only through its constructor and
 * does not extend ResponseBean.
 */
package com.rendanix.global.manager.bean;

public class OfflineShoppingBagBean {
    public long productId;
    public String specification;
    public long price;
    public int quantity;
    public int repertory;

    /**
     * Copies the five arguments unchanged and does not check quantity against repertory.
     */
    public OfflineShoppingBagBean(long productId, String specification, long price, int quantity, int repertory) {
        this.productId = productId;
        this.specification = specification;
        this.price = price;
        this.quantity = quantity;
        this.repertory = repertory;
    }
}
