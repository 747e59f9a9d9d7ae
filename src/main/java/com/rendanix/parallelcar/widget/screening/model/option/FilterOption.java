package com.rendanix.parallelcar.widget.screening.model.option;

/**
 * One choice of a screening filter; a group's header is one too, and knows whether it is expanded.
 */
public class FilterOption {

    private String name;
    private boolean selected;
    private boolean expanded;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
