/*
 * Praise list callbacks: a PraiseListBean on success or a message on failure.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.product.goods.PraiseListBean;

/**
 * 用户点赞列表接口
 */

public interface IPraiseListView extends IBaseView {

    void getPraiseListSuccess(PraiseListBean praiseListBean);

    void getPraiseListFailure(String msg);

}
