package com.rendanix.global.manager.contract;

import com.rendanix.global.manager.bean.product.goods.HelpConsulting;

/**
 * The help and consulting answers shown on a product page.
 */
public interface ConsultContract {
    interface Callback {
        void showHelpConsulting(HelpConsulting helpConsultingBean);

        void onHelpConsultingError(String msg);
    }
}
