/*
 * Abstract base for rows in the filter list. getItemType forwards to each kind's getType so a
 * multi-type adapter can choose the row layout. clone forwards to copyItem, which subclasses
 * override to give deep copies where they hold lists.
 */
package com.rendanix.global.ui.widget.screening.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 筛选的条目
 */

public abstract class ScreeningItem implements MultiItemEntity, Cloneable {
    /**
     * These constants are hexadecimal, so TYPE_PRICE_HEADER is 4097, which differs from the 1001
     * that PriceItem.getType returns.
     */
    public static final int TYPE_PRICE_HEADER = 0x1001;
    public static final int TYPE_SERVER_HEADER = 0x1002;
    public static final int TYPE_SUBTITLE = 0x1003;
    public static final int TYPE_FOOTER = 0x1006;

    public static final int TYPE_BASIS_HEADER = 0x1004;
    public static final int TYPE_CLASS_HEADER = 0x1005;
    public int position;
    /** The filter kind the panel builds this item for (category, brand, price, props, spec, service). */
    public int type;
    public String title = "";
    public String subtitle = "";

    protected abstract int getType();


    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyItem();
    }

    @Override
    public int getItemType() {
        return this.getType();
    }

    public ScreeningItem copyItem() throws CloneNotSupportedException {
        // Object.clone gives a field-by-field copy, so any list a subclass adds would be shared
        // unless the subclass overrides this method.
        return (ScreeningItem) super.clone();
    }
}
