package com.rendanix.parallelcar.widget.screening.model.option;

/**
 * One choice of a screening filter; a group's header is one too, and knows whether it is expanded.
 * Checked and selected are the same state: the filter page sets it, the group page shows it.
 */
public class FilterOption {

    private String id;
    private String name;
    private boolean selected;
    private boolean expanded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
