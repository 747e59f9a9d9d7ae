/*
 * Response payload whose data key holds a list of entries, each with an image URL, name, page,
 * type, link, button id and title.
 */
package com.rendanix.global.manager.bean.activity;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ActivityDetailBean extends ResponseBean {

    @SerializedName("data")
    public ArrayList<Data> data;

    /**
     * Non-static inner class, so every Data instance is bound to an enclosing ActivityDetailBean.
     */
    public class Data {

        public String imgUrl;
        public String name;
        public String page;
        public String type;
        public String url;
        public String btnId;
        public String title;

        /**
         * Wraps each string in single quotes, so a null field prints as 'null', e.g. url='null'.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "imgUrl='" + imgUrl + '\'' +
                    ", name='" + name + '\'' +
                    ", page='" + page + '\'' +
                    ", type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", btnId='" + btnId + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
