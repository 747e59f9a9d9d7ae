/*
 * Callbacks for a single option list: a chosen basis item, a reset, and a confirm.
 */
package com.rendanix.global.ui.widget.screening.listener;

import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;

/**
 * <p/>
 * 单一列表 选择监听
 */

public interface SelectionListener {

    void onSelected(BasisItem basisItemList);

    void onReset();

    void onConfirm();
}
