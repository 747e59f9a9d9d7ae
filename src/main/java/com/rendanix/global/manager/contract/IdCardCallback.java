package com.rendanix.global.manager.contract;

import android.app.Activity;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBaseBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;

/**
 * Callbacks for the identity card list, delete, save, edit, scan and OCR flows.
 */
public interface IdCardCallback {
    /**
     * 身份证列表数据
     */
    interface IdCardListCallback extends LoadingView {
        void onListSuccess(IDCardListBean result);

        void onSettle(SettleAccountsBean data);

        void onSaveFail(String msg);

        void onIdCardListLoaded(IDCardListBean bean);

        void onIdCardListFailed(String msg);

        void onIdCardInfoSaved(IDCardInfoBaseBean bean);

        void onIdCardInfoFailed(String msg);

        void onSettleAccountsLoaded(SettleAccountsBean bean);

        void onSettleAccountsFailed(String msg);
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
        void onScanResult(com.baidu.ocr.sdk.b.j result);

        void onScanFail(String msg);

        void onIdCardSubmitted();

        void onIdCardSubmitFailed(String msg);

        void onFrontRecognizeFailed(String msg);

        void onBackRecognizeFailed(String msg);
    }

    interface IdCardOcrCallback{
        void submitIdCardInfo(IDCardInfoBean bean);

        void scanIdCard(Activity activity, String cachePath, String side);
    }
}
