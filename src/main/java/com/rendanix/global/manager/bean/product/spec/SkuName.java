/*
 * Serializable spec dimension with id and name, holding its SkuValue options in values.
 */
package com.rendanix.global.manager.bean.product.spec;

import java.io.Serializable;
import java.util.List;

public class SkuName implements Serializable {

    public String id = "";
    public String name = "";
    public List<SkuValue> values;

}
