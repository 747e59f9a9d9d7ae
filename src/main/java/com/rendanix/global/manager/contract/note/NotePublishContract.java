package com.rendanix.global.manager.contract.note;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.note.NoteUploadVideoToeknResponse;
import com.rendanix.global.manager.bean.note.PublishNoteBean;
import com.rendanix.global.manager.bean.note.PublishNoteResponseBean;

/**
 * 发布笔记的契约接口类
 */
public interface NotePublishContract {

    /**
     * 发布笔记Model层
     */
    interface Model {

        /**
         * 发布笔记的请求
         *
         * @param bean
         */
        void requestPublish(PublishNoteBean bean);

        /**
         * 笔记发送重置的请求
         */
        void onPublishReset();
    }

    /**
     * 发布笔记view层
     */
    interface View2 extends LoadingView {

        /**
         * 笔记发布成功后的结果
         *
         * @param result
         */
        void showPublishResult(PublishNoteResponseBean result);

        /**
         * 发布笔记发生错误
         *
         * @param mErrorMessage
         */
        void showPublishError(String mErrorMessage);

        /**
         * 显示上传视频请求到的token
         *
         * @param tokenBean
         */
        void showVideoToken(NoteUploadVideoToeknResponse tokenBean);

        /**
         * 上传视频的时候token请求异常
         *
         * @param errorMessage
         */
        void showVideoError(String errorMessage);
    }
}
