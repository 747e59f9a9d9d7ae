/*
 * Serializable base for shop-home list items, with a dataType field and six int constants, ONE to
 * SIX.
 */
package com.rendanix.global.manager.bean.product.shop;

import java.io.Serializable;

public class ShopHomeBaseBean implements Serializable {


    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;


    public int dataType;

}
