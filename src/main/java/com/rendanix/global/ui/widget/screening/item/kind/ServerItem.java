/*
 * Service filter row with a flat list of FilterOption. clone, copyItem and copyBase all end in
 * copyDeep, which takes the shallow clone and rebuilds the option list from copied options.
 * Changes made to a copy's options are therefore not seen by the original.
 */
package com.rendanix.global.ui.widget.screening.item.kind;

import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.ScreeningSelectItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;

import java.util.ArrayList;
import java.util.List;

public class ServerItem extends ScreeningSelectItem implements Cloneable {

    public List<FilterOption> options;

    @Override
    protected int getType() {
        return 1002;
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

    public ServerItem copyDeep() throws CloneNotSupportedException {
        // Calls ScreeningSelectItem.copyBase explicitly, so the overridden copyBase here is not
        // re-entered.
        ServerItem item = (ServerItem) super.copyBase();
        item.options = new ArrayList<>();
        // options must be non-null, or iterating it throws.
        for (FilterOption option : options) {
            item.options.add(option.copy());
        }
        return item;
    }
}
