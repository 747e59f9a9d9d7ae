/*
 * Response bean whose data list carries the recommended items, each a Favorite; data is null until
 * assigned.
 */
package com.rendanix.global.manager.bean.product.goods;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 猜你喜欢
 */
public final class FavoriteProduct extends ResponseBean implements Serializable {
    public ArrayList<Favorite> data;
}
