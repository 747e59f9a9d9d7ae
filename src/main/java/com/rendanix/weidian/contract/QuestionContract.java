/*
 * Question contract taking a type string; the view shows an error text or a WDQuestionBean.
 */
package com.rendanix.weidian.contract;

import com.rendanix.weidian.bean.WDQuestionBean;
import com.rendanix.weidian.base.BaseView;

public interface QuestionContract {

    interface Model {
        void requestQuestion(String type);

    }

    interface View2 extends BaseView {
        void showError(String errMsg);

        void showQuestion(WDQuestionBean wdQuestionBean);
    }
}
