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
        /**
         * 身份证信息数据
         * @param result
         */
        void onSuccess(IDCardInfoBaseBean result);

        /**
         * There are two success paths. onSuccess carries one card's base info and onListSuccess
         * carries the whole list.
         */
        void onListSuccess(IDCardListBean result);

        void onSettle(SettleAccountsBean data);

        void onFail(String msg);

        void onDelete(String msg);

        void onSaveFail(String msg);
    }

    interface IdCardDeleteCallback extends LoadingView {
        void onSuccess(IDCardListBean result);

        void onFail(String msg);

        void onDelete(String msg);

        void onDeleteFail(String msg);

        void onStart();

        void onError(String msg);
    }

    interface IdCardSaveCallback{

        void onStart();

        void onProgress(int position);

        void onFail(String msg);
    }

    interface IdCardEditCallback{

        void onStart();

        void onSuccess(IDCardInfoBean bean);

        /**
         * type and setDefault are ints and userIdCardId is a long. Swapped ints still compile, so
         * keep this order.
         */
        void onSave(String realName,int type, int setDefault, long userIdCardId);
    }

    /**
     * 身份证扫描
     */
    interface IdCardScanCallback extends LoadingView{

        /**
         * onSuccess and onScanResult take the same result type. onFail, onScanFail and onError are
         * three separate failure paths, each taking a message.
         */
        void onSuccess(com.baidu.ocr.sdk.b.j result);

        void onFail(String msg);

        void onScanResult(com.baidu.ocr.sdk.b.j result);

        void onScanFail(String msg);

        void onError(String msg);

        void onStart();
    }

    interface IdCardOcrCallback{

        /**
         * batchId and processId are both Strings, so a swap is not caught by the compiler.
         */
        void onOcrStart(Activity activity, String batchId, String processId);

        void onSuccess(IDCardInfoBean result);
    }
}
