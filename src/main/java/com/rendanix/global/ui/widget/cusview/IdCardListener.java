/*
 * Callback contract for ID card UI events; SettleAddressController implements it, and
 * IdCardSection calls its edit and verify methods.
 */
package com.rendanix.global.ui.widget.cusview;

import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.ui.widget.editext.ClearEditText;

public interface IdCardListener{
    void onIdNumberEntered(ClearEditText editText);

    void onIdCardSelected(IDCardInfoBean data);

    void onIdCardRefresh();

    void onIdCardEdit();

    void onIdCardVerify();
}
