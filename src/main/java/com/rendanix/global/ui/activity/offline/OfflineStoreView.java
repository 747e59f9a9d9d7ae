/*
 * Declares a single callback for setting a store screen's content layout.
 */
package com.rendanix.global.ui.activity.offline;

public interface OfflineStoreView {
    void setContentLayout();
}
