/*
 * Callbacks passing an uncommented count as a long, or a message.
 */
package com.rendanix.global.ui.iview;

import com.rendanix.global.base.IBaseView;

public interface INotCommentsCountView extends IBaseView {
    void getDataSuccess(long notCommentCountBean);

    void getDataFiald(String msg);
}
