package com.rendanix.parallelcar.widget.screening.manager;

import com.rendanix.parallelcar.widget.screening.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows the screening panel of the open car list shows, so its pages reach the same rows;
 * the car list clears them when it closes.
 */
public final class ScreeningManager {

    private static volatile ScreeningManager instance;
    private final List<FilterItem> items = new ArrayList<>();

    private ScreeningManager() {
    }

    public static ScreeningManager getInstance() {
        if (instance == null) {
            synchronized (ScreeningManager.class) {
                if (instance == null) {
                    instance = new ScreeningManager();
                }
            }
        }
        return instance;
    }

    public void setItems(List<FilterItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    public List<FilterItem> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
    }
}
