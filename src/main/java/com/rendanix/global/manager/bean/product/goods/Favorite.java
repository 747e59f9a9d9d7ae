/*
 * One recommended item: product id, name, image, two long prices and flags for showing old- or
 * new-user prices.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

public class Favorite implements Serializable {
    public String productId;
    public String goodsName;
    public String imgUrl;
    public long crossedPrice;
    public long unCrossedPrice;

    public boolean showOldUserPrice;
    public boolean showNewUserPrice;
}
