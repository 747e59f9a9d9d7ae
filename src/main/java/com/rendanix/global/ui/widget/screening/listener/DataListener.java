/*
 * Receives screening item lists when they first load and when they change, plus title changes.
 */
package com.rendanix.global.ui.widget.screening.listener;

import com.rendanix.global.ui.widget.screening.item.ScreeningItem;

import java.util.List;

/**
 * 观察源数据，数据变化监听器
 */

public interface DataListener {
    void onDataLoaded(List<ScreeningItem> data);

    void onDataChanged(List<ScreeningItem> data);

    void onTitleChanged(String title);
}
