/*
 * Adds the selection settings shared by option-based filter rows. Both copy entry points funnel
 * into copyBase, which subclasses with option lists override to deep-copy them.
 */
package com.rendanix.global.ui.widget.screening.item;

import com.rendanix.global.ui.widget.screening.constant.SelectMode;

public abstract class ScreeningSelectItem extends ScreeningItem implements Cloneable {

    /**
     * By default a row allows multi-select of up to 6 choices, with maxLength 100.
     */
    public SelectMode selectMode = SelectMode.MULTI_SELECT;

    public int maxChoose = 6;
    public int maxLength = 100;

    public String key;


    @Override
    public ScreeningItem copyItem() throws CloneNotSupportedException {
        return copyBase();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyBase();
    }

    public ScreeningSelectItem copyBase() throws CloneNotSupportedException {
        // Calling super.copyItem explicitly reaches ScreeningItem's shallow clone instead of
        // dispatching back to an overridden copyItem, which avoids endless recursion.
        return (ScreeningSelectItem) super.copyItem();
    }

}
