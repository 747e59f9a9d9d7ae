/*
 * ID card callbacks: list load success or failure, and deletion success, which reports the deleted
 * id, or deletion failure.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardListBean;

public interface IIDCardView extends IBaseView {
    void getIDCardListSucc(IDCardListBean bean);

    void getIDCardListFail(String s);

    void delIDCardSucc(String id);

    void delIDCardFail(String msg);
}
