/*
 * Praised product callbacks: the list and the count delivered separately, a load error message,
 * and cancel results where success reports the position.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;

import java.util.List;

public interface IMyPraiseView extends IBaseView {
    void getDataList(List<MyPraiseBean.PraiseProduct> productList);

    void vollyError(String msg);

    void getDataCount(long count);

    void cancelSuccess(int position);

    void cancelFiald(String msg);
}
