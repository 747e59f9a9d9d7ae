/*
 * Serializable option within a SkuName, with text, id, name and disable and checked flags
 * defaulting to false.
 */
package com.rendanix.global.manager.bean.product.spec;

import java.io.Serializable;

/**
 * 颜色尺寸value bean
 */

public class SkuValue implements Serializable {
    public String text = "";
    public String id = "";
    public String name = "";
    public boolean disable = false;
    public boolean checked = false;
}
