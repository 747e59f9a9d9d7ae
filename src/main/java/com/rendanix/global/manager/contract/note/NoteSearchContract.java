package com.rendanix.global.manager.contract.note;

import com.rendanix.global.base.LoadingView;
import com.rendanix.global.manager.bean.note.NoteSearchGoodBean;

/**
 * 笔记商品搜索的契约接口类
 */
public interface NoteSearchContract {

    /**
     * 搜索栏的回调
     */
    interface Callback2 {

        /**
         * 搜索栏页码改变回调
         *
         * @param pageNo
         * @param pageSize
         */
        void onPageChanged(int pageNo, int pageSize);
    }

    /**
     * 笔记搜索栏view层
     */
    interface View2 extends LoadingView {

        /**
         * 展示搜索到的商品
         *
         * @param data
         */
        void showSearchGoods(NoteSearchGoodBean data);

        /**
         * 展示笔记搜索的异常
         *
         * @param errors
         */
        void showNoteSearchError(String errors);
    }
}
