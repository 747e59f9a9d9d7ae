/*
 * Collects the contracts for ID card screens: a list view that also handles submit and settle
 * results, a view for deleting cards and choosing a default, and the actions that drive them. It
 * also holds an OCR scan view with its action. Each view interface extends LoadingView and takes
 * either a result bean or a message string; the scan results use the imported OCR SDK's
 * IDCardResult type.
 */
package com.rendanix.global.manager.contract;

import android.app.Activity;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;

public interface IdCardCallback {
    /**
     * 身份证列表数据
     */
    interface IdCardListCallback extends LoadingView {
        void onListSuccess(IDCardListBean result);

        void onIdCardListError(String msg);

        void onIdCardSubmitted(IDCardInfoBaseBean bean);

        void onSubmitIdCardError(String msg);

        void onSettle(SettleAccountsBean data);

        void onSettleAccountsError(String msg);

        void onSaveFail(String msg);
    }

    interface IdCardDeleteCallback extends LoadingView {
        void onDeleteFail(String msg);

        void onIdCardListLoaded(IDCardListBean bean);

        void onIdCardListFailed(String msg);

        void onIdCardDeleted(String msg);

        void onIdCardDeleteFailed(String msg);

        void onDefaultIdCardSet();

        void onDefaultIdCardFailed(String msg);
    }

    interface IdCardSaveCallback{
        void fetchIdCards();

        void setDefaultIdCard(String cardId);

        /**
         * Cards are picked by int index here but by String cardId in setDefaultIdCard, so deletion
         * needs the list position rather than the ID.
         */
        void deleteIdCard(int index);
    }

    interface IdCardEditCallback{
        void loadIdCardList();

        void submitIdCardInfo(IDCardInfoBean bean);

        void settleAccounts(String checkoutNo, int source, int checkoutId, long checkoutVersion);
    }

    /**
     * 身份证扫描
     */
    interface IdCardScanCallback extends LoadingView{
        void onOcrFrontSuccess(IDCardResult result);

        void onOcrFrontError(String msg);

        void onOcrReverseSuccess(IDCardResult result);

        void onOcrReverseError(String msg);

        void onSubmitSuccess();

        void onSubmitError(String msg);
    }

    interface IdCardOcrCallback{
        /**
         * Same signature as in IdCardEditCallback; one method serves a class implementing both.
         */
        void submitIdCardInfo(IDCardInfoBean bean);

        void scanIdCard(Activity activity, String cachePath, String side);
    }
}
