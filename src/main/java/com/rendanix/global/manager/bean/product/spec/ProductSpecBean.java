/*
 * ResponseBean whose data lists spec dimensions as SkuName entries, each holding its own SkuValue
 * list.
 */
package com.rendanix.global.manager.bean.product.spec;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductSpecBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public List<SkuName> data;

}
