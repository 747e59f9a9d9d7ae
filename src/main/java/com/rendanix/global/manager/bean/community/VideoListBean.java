/*
 * Wraps a page of videos in a ResponseBean; each entry is a full VideoDetailBean.Data with its
 * nested user, topic, video and comments.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * 视频列表实体类
 */
public class VideoListBean extends ResponseBean{

    public DataEntity data;
    public int time;

    public static class DataEntity {

        public int pageSize;
        public int totalCount;
        public int totalPage;
        public int currPage;

        public List<VideoDetailBean.Data> list;


    }

}
