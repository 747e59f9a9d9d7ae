package com.rendanix.parallelcar.widget.screening.callback;

/**
 * A list or group page reports its end through this.
 */
public interface SelectionCallback {
    /** Closed with the choice made in the row named name. */
    void onItemSelected(String name);

    /** Its reset button cleared the row. */
    void onFilterReset();

    /** Its choice was taken away. */
    void onFilterCleared();
}
