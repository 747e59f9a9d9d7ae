/*
 * The label and topic detail listeners each receive their detail bean plus a ReputationListBean,
 * with error and warning messages. Another listener receives topics and labels together. A
 * callback tags a reputation by topic, tag and goods id. ReputationListErrorListener and
 * ReputationPageErrorListener declare the same two methods.
 */
package com.rendanix.global.manager.contract;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.product.TopicAndLabelBean;
import com.rendanix.global.manager.bean.reputation.LabelDetailBean;
import com.rendanix.global.manager.bean.reputation.ReputationListBean;
import com.rendanix.global.manager.bean.reputation.TopicsDetailBean;

public interface ReputationListCallbacks {
    interface ReputationListErrorListener {
        void showError(String message);
        void showErrorWithCode(String message, int code);
    }

    interface ReputationTagCallback {
        /**
         * All three ids are Strings in topicId, tagId, goodsId order, so a swap compiles
         * unnoticed.
         */
        void tagReputation(String topicId, String tagId, String goodsId);
    }

    interface LabelDetailListener extends LoadingView {
        void showLabelDetail(LabelDetailBean bean);
        void showReputationList(ReputationListBean bean);
        void showLabelError(String message);
        void showLabelWarning(String message);
    }

    interface ReputationPageErrorListener {
        void showError(String message);
        void showErrorWithCode(String message, int code);
    }

    interface TopicsDetailListener extends LoadingView {
        void showTopicReputations(ReputationListBean bean);
        void showTopicDetail(TopicsDetailBean bean);
        void showTopicError(String message);
        void showTopicWarning(String message);
    }

    interface TopicLabelListener extends LoadingView {
        void showTopicAndLabel(TopicAndLabelBean bean);
        void showTopicAndLabelError(String message);
    }
}
