package com.rendanix.parallelcar.widget.screening.model.filter;

import com.rendanix.parallelcar.widget.screening.model.FilterItem;
import com.rendanix.parallelcar.widget.screening.model.option.FilterGroup;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose options come in groups; it opens the group page.
 */
public class GroupFilter extends FilterItem {

    private List<FilterGroup> groups = new ArrayList<>();

    @Override
    public int getItemType() {
        return ITEM_GROUP;
    }

    public List<FilterGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<FilterGroup> groups) {
        this.groups = groups;
    }

    @Override
    public void clearSelection() {
        for (FilterGroup group : groups) {
            for (FilterOption option : group.getOptions()) {
                option.setChecked(false);
            }
        }
    }
}
