package com.rendanix.parallelcar.widget.screening.callback;

import com.rendanix.parallelcar.widget.screening.model.FilterItem;

import java.util.List;

/**
 * What the screening panel reports to its owner.
 */
public interface ResultListener {
    /** The panel's reset button: every row was cleared. */
    void onReset(List<FilterItem> list);

    /** The panel's confirm button, with the rows as chosen. */
    void onConfirm(List<FilterItem> list);

    /** A chosen key was taken away. */
    void onRemoveKey(String key);

    /** A list or group page was closed with a choice in the row named name. */
    default void onResult(String name) {
    }
}
