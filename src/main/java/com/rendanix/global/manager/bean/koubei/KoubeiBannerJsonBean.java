/*
 * Holds the banner list for the reputation section. Each KoubeiBannerBean carries its id, name,
 * ordering value, disabled flag, image, link, active time window and record timestamps, all as
 * plain public fields.
 */
package com.rendanix.global.manager.bean.koubei;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

/**
 * desc:口碑banner数据接口
 */

public class KoubeiBannerJsonBean extends ResponseBean {

    public List<KoubeiBannerBean> data;

    public static class KoubeiBannerBean {

        public int bannerId;
        public String bannerName;
        public int orderBy;
        /**
         * The disabled flag is an int rather than a boolean, so callers compare it with a number.
         */
        public int isDisabled;
        public String imgUrl;
        public long startTime;
        public long endTime;
        public String url;
        public long recordCreateTime;
        public long recordLastModify;
    }
}
