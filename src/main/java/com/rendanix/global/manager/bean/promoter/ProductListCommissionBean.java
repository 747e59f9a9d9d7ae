/*
 * Carries the commission response: data keys are strings and values are boxed Floats, so a product
 * with no entry reads as null.
 */
package com.rendanix.global.manager.bean.promoter;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.Map;

/**
 * Description: 返回每个商品ID对应的佣金值的列表的Bean
 */
public class ProductListCommissionBean extends ResponseBean {
    public Map<String, Float> data;
}
