package com.rendanix.parallelcar.widget.screening.model.filter;

import com.rendanix.parallelcar.widget.screening.model.FilterItem;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * The service row: switches shown side by side, each on or off by itself.
 */
public class ServiceFilter extends FilterItem {

    private List<FilterOption> options = new ArrayList<>();

    @Override
    public int getItemType() {
        return ITEM_SERVICE;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<FilterOption> options) {
        this.options = options;
    }

    @Override
    public void clearSelection() {
        for (FilterOption option : options) {
            option.setChecked(false);
        }
    }
}
