/*
 * Wraps a music list and an updateStatus flag in a ResponseBean.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * 音效列表
 */
public class MusicResponseBean extends ResponseBean {

    public Data data;

    /**
     * Data and MusicBean are inner, not static, classes, so each instance holds a reference to an
     * enclosing MusicResponseBean.
     */
    public class Data {
        public boolean updateStatus;
        public List<MusicBean> musics;
    }

    public class MusicBean {
        public int id;
        public String picUrl;
        public String musicName;
        public String musicUrl;
    }

}
