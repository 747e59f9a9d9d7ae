package com.rendanix.parallelcar.widget.screening.callback;

import com.rendanix.parallelcar.widget.screening.model.filter.GroupFilter;
import com.rendanix.parallelcar.widget.screening.model.filter.ListFilterItem;

/**
 * The panel's rows open the other pages through this.
 */
public interface ScreeningCallback {
    void showSecondPage(GroupFilter f, int position);

    void showListPage(ListFilterItem listFilterItem);

    void showMainPage();
}
