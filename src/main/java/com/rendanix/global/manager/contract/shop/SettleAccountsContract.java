/*
 * Defines the settlement page's callback and view. Callback2 reports chosen specs with product
 * ids, a SKU id and the presenter's SettleProduct list. View2, not a LoadingView, shows the
 * SettleAccountsBean or an error.
 */
package com.rendanix.global.manager.contract.shop;

import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.cart3.SettleAccountsPresenter;

import java.util.List;

/**
 * 结算页面契约类
 */
public class SettleAccountsContract {

    /**
     * 结算页面接口回调
     */
    public interface Callback2 {
        void onSpecsSelected(String productIds, String skuId, List<SettleAccountsPresenter.SettleProduct> mProducts);
    }

    /**
     * 结算页面view层
     */
    public interface View2 {
        void showSettleError(String errors);

        void showSettleAccounts(SettleAccountsBean data);
    }
}
