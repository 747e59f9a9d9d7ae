/*
 * Survey contract with two no-argument requests; the view receives a WDSurveyBean or a WDInfoBean,
 * plus error and warning texts.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.bean.WDSurveyBean;
import com.rendanix.weidian.base.BaseView;

public interface SurveyContract {

    interface Model {
        void requestSurvey();

        void requestSurveyList();
    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showWarning(String warningMsg);

        void showSurvey(WDSurveyBean wdSurveyBean);

        /**
         * Takes a WDInfoBean, a type separate from the survey bean, through its own callback.
         */
        void showInfo(WDInfoBean wdInfoBean);
    }
}
