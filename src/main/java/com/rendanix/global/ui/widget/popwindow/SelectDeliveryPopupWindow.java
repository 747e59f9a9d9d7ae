package com.rendanix.global.ui.widget.popwindow;

import com.rendanix.global.R;

/**
 * The bottom sheet of a delivered store order: result code 1 confirms the pick-up, 2 asks for an
 * after-sale service instead.
 */
public class SelectDeliveryPopupWindow extends SelectPicPopupWindow {

    @Override
    protected int getFirstChoiceText() {
        return R.string.core_confirm_pick_up;
    }

    @Override
    protected int getSecondChoiceText() {
        return R.string.core_apply_after_sale;
    }
}
