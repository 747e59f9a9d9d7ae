package com.rendanix.global.ui.widget.screening.item.option;

import java.util.ArrayList;
import java.util.List;

/**
 * A category in the filter panel: its own option and the options under it.
 */
public class ScreeningGroup {

    public FilterOption option;
    public ArrayList<FilterOption> children = new ArrayList<>();

    /**
     * A deep copy: the group option and every child are copied too.
     */
    public ScreeningGroup copy() {
        ScreeningGroup group = new ScreeningGroup();
        group.option = option == null ? null : option.copy();
        for (FilterOption child : children) {
            group.children.add(child.copy());
        }
        return group;
    }
}
