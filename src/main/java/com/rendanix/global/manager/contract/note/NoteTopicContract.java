package com.rendanix.global.manager.contract.note;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.note.NoteTopicResponse;

/**
 * 笔记添加话题的契约接口类
 */
public interface NoteTopicContract {

    /**
     * 笔记添加话题Model层
     */
    interface Model {

        /**
         * 笔记添加话题的请求
         *
         * @param key
         * @param page
         * @param pageSize
         */
        void requestTopics(String key, int page, int pageSize);
    }

    /**
     * 笔记添加话题view层
     */
    interface View2 extends LoadingView {

        /**
         * 笔记添加话题view层的回调
         *
         * @param tagsBean
         */
        void showTopics(NoteTopicResponse tagsBean);

        /**
         * 笔记添加话题异常错误的展示
         *
         * @param errorMessage
         */
        void showTopicError(String errorMessage);
    }
}
