/*
 * Declares callbacks for applying or not applying a coupon; both success callbacks deliver a
 * SettleAccountsBean and both failure callbacks deliver a message string.
 */
package com.rendanix.global.ui.iview.settlement;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.SettleAccountsBean;

public interface IUseCouponsView extends IBaseView {
    void useCouponsSuccess(SettleAccountsBean data);

    void useCouponsFailure(String msg);

    void notUseCouponsSuccess(SettleAccountsBean data);

    void notUseCouponsFailure(String msg);
}
