/*
 * Submits comments and a comments list from params strings, both through SubmitCommentsListener,
 * which also offers a separate onMore pair of callbacks.
 */
package com.rendanix.global.manager.model;

import com.rendanix.global.manager.listener.SubmitCommentsListener;

public interface ISubmitCommentsModel {

    void submitCommentsModel(String params, SubmitCommentsListener commentsListener);

    void submitCommentsListModel(String params, SubmitCommentsListener submitCommentsListener);


}
