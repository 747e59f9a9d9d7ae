package com.rendanix.global.ui.widget.screening.item.option;

/**
 * One choice in the filter panel: a brand, a service, a category or a sort basis.
 */
public class FilterOption implements Cloneable {

    public String id;
    public String code;
    public String name;
    /**
     * The request parameter value this choice sends.
     */
    public String key;
    /**
     * Number of goods behind this choice.
     */
    public long count;
    public boolean checked;
    public boolean selected;
    /**
     * Shown in the theme colour, e.g. the group whose child was chosen.
     */
    public boolean highlighted;
    /**
     * A group header whose children are shown.
     */
    public boolean expanded;

    /**
     * An independent copy, so the panel can be edited and then thrown away.
     */
    public FilterOption copy() {
        try {
            return (FilterOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
