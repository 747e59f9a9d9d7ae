/*
 * Runs one call on the test model and forwards its outcome unchanged to the user view: a result
 * string on success, a bare failure, or a parse error. The model is created in the constructor, so
 * test() can be called repeatedly on the same instance.
 */
package com.rendanix.global.manager.presenter;

import com.rendanix.global.manager.listener.TestListener;
import com.rendanix.global.manager.model.ITestModel;
import com.rendanix.global.manager.model.impl.TestModelImpl;
import com.rendanix.global.ui.iview.IUserView;

public class TestPresenter {
    private ITestModel mUserModel;
    private IUserView mUserView;

    public TestPresenter(IUserView userView) {
        this.mUserView = userView;
        mUserModel = new TestModelImpl();
    }

    public void test() {
        mUserModel.testModel(new TestListener() {


            @Override
            public void onSuccess(String result) {
                mUserView.testSuccess(result);

            }

            @Override
            public void onFailure() {
                mUserView.testFailure();

            }

            @Override
            public void parseError() {
                mUserView.showParseError();

            }
        });
    }
}
