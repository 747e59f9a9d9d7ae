/*
 * Declares one no-argument callback, onFilterChanged, for reporting a filter change.
 */
package com.rendanix.weidian.widget.screening;

public interface ScreeningCallback {
    void onFilterChanged();
}
