package com.rendanix.parallelcar.bean;

import java.io.Serializable;

/**
 * The filter options of a car search alone, Gson-mapped.
 */
public class PCGoodsListFacetBean implements Serializable {

    public String code;
    public String msg;
    public PCGoodsListBean.Facet data;
}
