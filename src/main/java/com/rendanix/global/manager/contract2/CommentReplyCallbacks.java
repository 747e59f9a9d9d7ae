/*
 * Unlike the other callback groups, this is a class holding public nested interfaces, and its
 * reply listener does not extend LoadingView. The listener gets a reply count, a reply bean, a
 * reply result bean, or an error, failure or warning string, and the request callback carries the
 * id and paging values.
 */
package com.rendanix.global.manager.contract2;

import com.rendanix.global.manager.bean.community.CommentReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;

public class CommentReplyCallbacks {
    public interface CommentReplyListener {
        void onReplyCountLoaded(int count);
        void onReplyLoaded2(CommentReplyBean bean);
        void onReplyResultLoaded(CommentReplyResultBean bean);
        void onReplyFailed2(String errorMsg);
        /**
         * Error, failure and warning each get their own method, so an implementer must handle all
         * three message paths.
         */
        void onReplyError(String errorMsg);
        void onReplyWarning(String warningMsg);
    }

    public interface CommentReplyRequestCallback {
        /**
         * The id is a boxed Long, so it may be null; page and page size are ints.
         */
        void onReplyRequested(Long id, int page, int pageSize);
    }
}
