package com.rendanix.global.manager.contract.baby;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.baby.BabyAddBean;
import com.rendanix.global.manager.bean.baby.BabyBean;

public interface BabyContract {

    /**
     * Adding, changing or deleting one of the member's babies.
     */
    interface View2 extends LoadingView {
        void onAddSuccess(BabyAddBean addBean);

        /**
         * The baby was deleted; the answer carries the babies left.
         */
        void onUpdateSuccess(BabyBean bean);

        void showToast(String msg);

        void showErrorToast(String msg);
    }
}
