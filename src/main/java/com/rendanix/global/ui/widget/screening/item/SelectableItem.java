/*
 * Contract for reading and changing an item's selection mode, choice limit and maximum length.
 */
package com.rendanix.global.ui.widget.screening.item;

import com.rendanix.global.ui.widget.screening.constant.SelectMode;

public interface SelectableItem {

    SelectMode getSelectMode();
    void setMaxChoose(int max);
    void setSelectMode(SelectMode selectMode);
    int getMaxLength();
}
