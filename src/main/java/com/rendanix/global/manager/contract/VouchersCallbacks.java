/*
 * The list listener receives a VouchersBean with a String code, and the detail listener a
 * VouchersBean alone; each has an error method. A standalone error listener also reports messages.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.goods.VouchersBean;

public interface VouchersCallbacks {
    interface VouchersListener extends LoadingView {
        void showVouchers(VouchersBean bean, String code);
        void showVouchersError(String message);
    }

    interface VouchersDetailListener extends LoadingView {
        void showVouchersDetail(VouchersBean bean);
        void showVouchersDetailError(String message);
    }

    interface VouchersErrorListener {
        void showError(String message);
    }
}
