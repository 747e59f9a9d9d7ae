package com.rendanix.parallelcar.widget.screening.model.filter;

import com.rendanix.parallelcar.widget.screening.mode.SelectMode;
import com.rendanix.parallelcar.widget.screening.model.FilterItem;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of options: the first showCount show in the panel, all of them on its list page. In
 * RADIO_CLICK mode checking one unchecks the others; in MULTI_SELECT at most maxCount are checked.
 */
public class ListFilterItem extends FilterItem {

    private List<FilterOption> options = new ArrayList<>();
    private int showCount = 9;
    private int maxCount = 15;
    private SelectMode selectMode = SelectMode.MULTI_SELECT;

    @Override
    public int getItemType() {
        return ITEM_LIST;
    }

    public List<FilterOption> getOptions() {
        return options;
    }

    public void setOptions(List<FilterOption> options) {
        this.options = options;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public SelectMode getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Checks or unchecks one option as the mode allows; false when a multi choice is full.
     */
    public boolean toggle(FilterOption option) {
        if (option.isChecked()) {
            option.setChecked(false);
            return true;
        }
        if (selectMode == SelectMode.RADIO_CLICK) {
            clearSelection();
        } else if (checkedCount() >= maxCount) {
            return false;
        }
        option.setChecked(true);
        return true;
    }

    private int checkedCount() {
        int count = 0;
        for (FilterOption option : options) {
            if (option.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /** The names of the checked options, joined with "、" ("" when none). */
    public String getCheckedNames() {
        StringBuilder names = new StringBuilder();
        for (FilterOption option : options) {
            if (option.isChecked()) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(option.getName());
            }
        }
        return names.toString();
    }

    @Override
    public void clearSelection() {
        for (FilterOption option : options) {
            option.setChecked(false);
        }
    }
}
