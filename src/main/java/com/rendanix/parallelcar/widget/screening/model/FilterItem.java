package com.rendanix.parallelcar.widget.screening.model;

/**
 * One row of the screening panel. type is the filter kind the caller builds it for (brand, price,
 * props...), key the request key of its options; getItemType picks the row layout (1001 price,
 * 1002 service, 1003 group, 1004 option list).
 */
public abstract class FilterItem {

    public static final int ITEM_PRICE = 1001;
    public static final int ITEM_SERVICE = 1002;
    public static final int ITEM_GROUP = 1003;
    public static final int ITEM_LIST = 1004;

    private int type;
    private String key;
    private String title;

    public abstract int getItemType();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Unchecks every option (and empties the price range) of this row. */
    public abstract void clearSelection();
}
