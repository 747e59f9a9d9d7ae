/*
 * Result of publishing a note: the articleId of the new article and a tip string, inside data.
 */
package com.rendanix.global.manager.bean.note;

import com.rendanix.global.manager.bean.ResponseBean;

/**
 * 发布笔记
 */

public class PublishNoteResponseBean extends ResponseBean {
    public Data data;

    public class Data {
        public String tip;
        public int articleId;
    }
}
