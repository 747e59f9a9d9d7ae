/*
 * Filter row whose choices are grouped, with each ScreeningGroup holding its own entries. Every
 * copy path ends in copyDeep, which clones the base fields shallowly and then replaces the shared
 * group list with one built from copied groups. A copy can therefore be edited in a detail page
 * without changing the original.
 */
package com.rendanix.global.ui.widget.screening.item.kind;

import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.ScreeningSelectItem;
import com.rendanix.global.ui.widget.screening.item.option.ScreeningGroup;

import java.util.ArrayList;
import java.util.List;

public class ClassificationItem extends ScreeningSelectItem implements Cloneable {

    public List<ScreeningGroup> options;

    @Override
    protected int getType() {
        return 1003;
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

    /**
     * deep copy.
     */
    public ClassificationItem copyDeep() throws CloneNotSupportedException {
        // Goes to ScreeningSelectItem.copyBase explicitly, which avoids the override below and
        // ends in Object.clone.
        ClassificationItem item = (ClassificationItem) super.copyBase();
        item.options = new ArrayList<>();
        // Requires options to be non-null; how deep each group is copied depends on
        // ScreeningGroup.copy.
        for (ScreeningGroup group : options) {
            item.options.add(group.copy());
        }
        return item;
    }
}
