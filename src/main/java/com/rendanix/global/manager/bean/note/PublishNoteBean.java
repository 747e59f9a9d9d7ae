/*
 * Payload for publishing a note: title and content, location text with coordinates, linked product
 * ids, a topic id, the user id and article type, plus image and video descriptions. Each Image
 * carries its own tag list, positioned by tagX and tagY, and a list of PasterInfo stickers.
 */
package com.rendanix.global.manager.bean.note;

import com.rendanix.global.photo.xiaohongshu.paster.PasterInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 发布笔记
 */
public class PublishNoteBean implements Serializable {
    public Video video;
    /**
     * Boxed Float, so lat and lng stay null rather than 0 when unset, unlike the primitive fields
     * such as topicId.
     */
    public Float lat;
    public String title;
    public List<String> productIds;
    public int topicId;
    public String locationDetail;
    public String location;
    public String content;
    public Float lng;
    public long userId;
    public int articleType;
    public List<Image> imgs;

    /**
     * Holds two URLs, imgUrl and imgUrlWithPaster, next to the size fields imgW, imgH and
     * imgShape.
     */
    public class Image implements Serializable {
        public List<Tag> tags;
        public String imgUrlWithPaster;
        public String imgUrl;
        public int imgShape;
        public int imgH;
        public int imgW;
        public List<PasterInfo> pasters;
    }

    /**
     * Links one point on an image to an object through objectId, objectType and objectContent;
     * tagX and tagY give the point.
     */
    public class Tag implements Serializable {
        public int tagSite;
        public float tagX;
        public float tagY;
        public String objectContent;
        public String objectId;
        public int objectType;
        public String tagId;
    }

    public class Video {
        public String shortVideoDesc;
        public String shortVideoUrl;
        public int coverW;
        public int coverH;
        public String cover;
        public int videoH;
        public int videoW;
    }
}
