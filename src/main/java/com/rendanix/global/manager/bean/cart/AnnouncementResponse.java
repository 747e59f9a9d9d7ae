/*
 * Carries one announcement in data: id, title, text, start and end times and type, all as strings,
 * plus an int for the next-reminder interval.
 */
package com.rendanix.global.manager.bean.cart;

import com.rendanix.global.manager.bean.ResponseBean;

public class AnnouncementResponse extends ResponseBean {
    public Data data;

    public class Data {
        public String id;
        public String title;
        public String info;
        public String startTime;
        public String endTime;
        public String type;
        //下次提示间隔
        public int nextShowTime;
    }
}
