/*
 * Price-range filter row holding the lowest and highest price as strings. Both copy paths give a
 * plain field-by-field clone, because Strings are immutable and so nothing needs a deeper copy.
 */
package com.rendanix.global.ui.widget.screening.item.kind;

import com.rendanix.global.ui.widget.screening.item.ScreeningItem;

public class PriceItem extends ScreeningItem implements Cloneable {

    /*
    *最低价格
    */
    public String minPrice;

    /*
    *最高价格
    */
    public String maxPrice;

    @Override
    protected int getType() {
        return 1001;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBase();
    }

    @Override
    public ScreeningItem copyItem() throws CloneNotSupportedException {
        return copyBase();
    }

    public PriceItem copyBase() throws CloneNotSupportedException {
        // Reaches ScreeningItem.copyItem and casts the result, which keeps the runtime type
        // PriceItem.
        return (PriceItem) super.copyItem();
    }
}
