/*
 * Filter row whose choices are a flat list of FilterOption plus an expanded flag. clone, copyItem
 * and copyBase all lead to copyDeep, which takes the shallow parent copy and gives it its own list
 * of copied options. Selection changes on the copy therefore leave the original untouched.
 */
package com.rendanix.global.ui.widget.screening.item.kind;

import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.ScreeningSelectItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class BasisItem extends ScreeningSelectItem implements Cloneable {
    public List<FilterOption> options;

    /**
     * A primitive field, so the shallow copy already duplicates it.
     */
    public boolean expanded = false;

    @Override
    protected int getType() {
        return 1004;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyDeep();
    }

    @Override
    public ScreeningItem copyItem() throws CloneNotSupportedException {
        return copyDeep();
    }

    @Override
    public ScreeningSelectItem copyBase() throws CloneNotSupportedException {
        return copyDeep();
    }

    public BasisItem copyDeep() throws CloneNotSupportedException {
        // super.copyBase runs ScreeningSelectItem's version rather than this class's override, so
        // it returns the shallow copy without recursing.
        BasisItem item = (BasisItem) super.copyBase();
        item.options = new ArrayList<>();
        // options must be non-null here, or the loop throws.
        for (FilterOption option : options) {
            item.options.add(option.copy());
        }
        return item;
    }
}
