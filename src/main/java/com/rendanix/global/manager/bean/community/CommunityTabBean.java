/*
 * Carries community tabs in data.communityTabVos; each tab holds id, mark, name, sort and
 * tempMark, all as Strings.
 */
package com.rendanix.global.manager.bean.community;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * describe 社区的tab，用来展示社区的tag
 */

public class CommunityTabBean extends ResponseBean implements Serializable {

    public DataEntity data;

    public static class DataEntity implements Serializable {

        public List<CommunityTabVos> communityTabVos;

        public static class CommunityTabVos implements Serializable {

            public String id;
            public String mark;
            public String name;
            /**
             * Compared as text, "10" orders before "9", so parse sort before ordering tabs by it.
             */
            public String sort;
            public String tempMark;
        }
    }
}
