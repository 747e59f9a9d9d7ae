/*
 * One support tag: a support flag with a title and content text.
 */
package com.rendanix.global.manager.bean.product.goods;

import java.io.Serializable;

/**
 * 支持退货字段
 */
public final class ProductSupport implements Serializable {
    public boolean support;

    public String title;

    public String content;
}
