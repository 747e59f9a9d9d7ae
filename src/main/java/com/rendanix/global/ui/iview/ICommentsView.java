/*
 * Comment list callbacks that separate a first load from loading more, sharing one failure
 * callback.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.product.Comments;

/**
 * 商品详情的商品评价接口
 */

public interface ICommentsView extends IBaseView {

    void commentLoadSuccess(Comments commentsBean);

    void commentLoadMoreSuccess(Comments commentsBean);

    void commentLoadFailure(String msg);
}
