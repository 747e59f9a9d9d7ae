/*
 * Declares callbacks for the settlement page. Loading the page and selecting an address both
 * deliver a SettleAccountsBean, and placing an order delivers a list of order id strings. Each
 * failure carries a message, and clickUseCouponLayout passes a type string with a
 * SettleAccountsBean.Coupon.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.SettleAccountsBean;

import java.util.ArrayList;

/**
 * 结算页
 */

public interface ISettleAccountsView extends IBaseView {
    void onSuccess(SettleAccountsBean data);

    void onFailure(String msg);

    void AddOrderSuccess(ArrayList<String> orderIds);

    void AddOrderFailure(String msg);

    void onSelectAddressSuccess(SettleAccountsBean data);

    void onSelectAddressFail(String msg);

    void clickUseCouponLayout(String type, SettleAccountsBean.Coupon coupon);
}
