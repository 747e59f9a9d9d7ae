/*
 * Declares a success callback that takes a string and a failure callback with no arguments.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface IUserView extends IBaseView{
    void testSuccess(String data);
    void testFailure();
}
