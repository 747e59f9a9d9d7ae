package com.rendanix.global.manager.contract.detail;

import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceBean;

/**
 * The member's advance (stored value) shown on a product page.
 */
public interface AdvanceContract {
    interface AdvanceView {
        void onPersonalAdvance(PersonalAdvanceBean advanceBean);
    }
}
