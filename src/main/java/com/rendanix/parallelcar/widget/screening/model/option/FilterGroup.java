package com.rendanix.parallelcar.widget.screening.model.option;

import java.util.ArrayList;

/**
 * A screening filter group: its header option and the options under it.
 */
public class FilterGroup {

    private FilterOption header;
    private ArrayList<FilterOption> options;

    public FilterOption getHeader() {
        return header;
    }

    public ArrayList<FilterOption> getOptions() {
        return options;
    }
}
