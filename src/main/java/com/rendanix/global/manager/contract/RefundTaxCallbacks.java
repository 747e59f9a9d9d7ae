/*
 * Detail, list and submit listeners each receive a nested data type from their response class or
 * an error message. Three standalone error listeners declare the identical showError(String).
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxApplySubmitResponse;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxDetailResponse;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxListResponseBean;

public interface RefundTaxCallbacks {
    interface RefundTaxDetailListener extends LoadingView {
        void showDetail(RefundTaxDetailResponse.RefundTaxDetailResponseData data);

        void showDetailError(String message);
    }

    interface RefundTaxListListener extends LoadingView {
        void showList(RefundTaxListResponseBean.RefundTaxListResponseBeanData data);

        void showListError(String message);
    }

    interface RefundTaxSubmitListener extends LoadingView {
        void showSubmitResult(RefundTaxApplySubmitResponse.Data data);

        /**
         * Unlike the other error methods here, it carries a long taxRecordId with the message,
         * tying the failure to a record.
         */
        void showSubmitError(String message, long taxRecordId);
    }

    interface RefundTaxErrorListener {
        void showError(String message);
    }

    interface RefundTaxListErrorListener {
        void showError(String message);
    }

    interface RefundTaxSubmitErrorListener {
        void showError(String message);
    }
}
