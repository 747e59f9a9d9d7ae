/*
 * Reads a list of announcements under data; every item field, sort included, is read as a string
 * keyed by its field name.
 */
package com.rendanix.global.manager.bean.usercenter.dynamic;

import com.rendanix.global.manager.bean.ResponseBean;

import java.util.List;

public class AnnouncementBean extends ResponseBean {

    public List<Data>data;

    public class Data
    {
        public String sort;
        public String title;
        public String url;
        public String type;
        public String id;

    }
}
