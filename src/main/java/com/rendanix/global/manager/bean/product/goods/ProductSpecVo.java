/*
 * Serializable product spec record pairing a name and a value, each with its own id, plus display
 * text.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

public class ProductSpecVo implements Serializable {

    public String nameId = "";
    public String name = "";
    public String valueId = "";
    public String value = "";
    public String text = "";

    public String getValue() {
        return value;
    }
}
