/*
 * Callback contracts for gift card requests: binding, transaction records, the card list, using a
 * card, and several generic result shapes built from ints or strings. Four of them extend
 * LoadingView, so those implementers must also provide its methods.
 */
package com.rendanix.global.manager.coupon;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.paycenter.ShoppingCard;
import com.rendanix.global.manager.bean.paycenter.UseShoppingCardResultBean;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardBindBean;
import com.rendanix.global.manager.bean.usercenter.ShoppingCardRecord;

public interface ShoppingCardCallbacks {


    /**
     * 绑定礼品卡
     */
    interface BindShoppingCardCallback extends LoadingView {

        void onBindCardSuccess(ShoppingCardBindBean bean);

        void onBindCardError(String message);

    }

    /**
     * 我的礼品卡交易记录
     */
    interface ShoppingCardRecordCallback extends LoadingView {

        void onRecordLoaded(ShoppingCardRecord bean);

        void onRecordError(String message);
    }

    /**
     * 礼品卡列表
     */
    interface ShoppingCardListCallback extends LoadingView {

        void onCardLoaded(ShoppingCard bean);

        void onCardListError(String message);

    }

    /**
     * Generic result shape: an int type and an int code plus a message string.
     */
    interface CardIntStringCallback {
        void onCardResult(int type, int code, String msg);

    }

    /**
     * Reports three ints: flag, flagType and couponCount.
     */
    interface CardIntCallback {
        void onCardResult(int flag, int flagType, int couponCount);

    }

    /**
     * 使用礼品卡
     */
    interface UseShoppingCardCallback extends LoadingView {

        /**
         * Success receives a UseShoppingCardResultBean, even though the parameter is named
         * message.
         */
        void onUseCardSuccess(UseShoppingCardResultBean message);

        void onUseCardError(String message);
    }

    /**
     * 获取余额
     */
    interface CardFourStringCallback {
        /**
         * The balance arrives as four strings, formatted and unformatted among them, so no number
         * is parsed in this contract.
         */
        void onCardResult(String formatBalance, String balance, String usedCard, String balanceFJS);

    }

    interface CardThreeStringCallback {
        /**
         * Passes three strings: birthday, position and address.
         */
        void onCardResult(String birthday, String position, String address);

    }
}
