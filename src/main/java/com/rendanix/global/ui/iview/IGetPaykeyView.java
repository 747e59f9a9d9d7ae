/*
 * Callbacks returning a pay key string or a failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface IGetPaykeyView extends IBaseView {
    void getPaykeySuccess(String paykey);

    void getPaykeyFailure(String msg);

}
