package com.rendanix.global.manager.contract.note;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.note.NoteTagSearchAllResponse;

/**
 * 笔记地址标签的契约接口类
 */
public interface NoteTagContract {

    /**
     * 笔记地址标签Model层
     */
    interface Model {

        /**
         * 笔记地址标签的请求
         *
         * @param tag
         * @param page
         * @param pageSize
         */
        void requestTagSearch(String tag, int page, int pageSize, int type, double lng, double lat);
    }

    /**
     * 笔记地址标签view层
     */
    interface View2 extends LoadingView {

        /**
         * 展示笔记地址标签搜索的结果
         *
         * @param result
         */
        void showTagSearchResult(NoteTagSearchAllResponse result);

        /**
         * 展示笔记地址标签异常错误的提示信息
         *
         * @param errors
         */
        void showTagError(String errors);
    }
}
