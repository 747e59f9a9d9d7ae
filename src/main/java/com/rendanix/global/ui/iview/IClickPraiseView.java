/*
 * Callbacks for praising a comment: the CommentsPraiseBean result or a failure message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.CommentsPraiseBean;

public interface IClickPraiseView extends IBaseView {

    void clickPraiseSuccess(CommentsPraiseBean commentsPraiseBean);

    void clickPraiseFiald(String msg);
}
