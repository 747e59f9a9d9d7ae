/*
 * Reports two separate outcomes through one listener: a plain result through onSuccess/onFailure
 * and a "more" result through onMoreSuccess/onMoreFailure, each with its own bean type.
 */
package com.rendanix.global.manager.listener;

import com.rendanix.global.manager.bean.MoreSubmitCommentsBean;
import com.rendanix.global.manager.bean.SubmitCommentsBean;

public interface SubmitCommentsListener extends BaseListener {

    void onSuccess(SubmitCommentsBean commentsBean);

    void onMoreSuccess(MoreSubmitCommentsBean bean);

    void onFailure(String msg);

    void onMoreFailure(String msg);

}
