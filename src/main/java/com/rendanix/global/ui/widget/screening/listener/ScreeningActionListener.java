/*
 * Callbacks from the classification filter: an item click with its position, a message string, and
 * dismissal.
 */
package com.rendanix.global.ui.widget.screening.listener;

import com.rendanix.global.ui.widget.screening.item.kind.ClassificationItem;

/**
 * 大类筛选监听器
 */

public interface ScreeningActionListener {

    void onItemClick(ClassificationItem item, int position);

    void onMessage(String message);

    void onDismiss();
}
