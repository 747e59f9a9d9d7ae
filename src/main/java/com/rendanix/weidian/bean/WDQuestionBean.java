/*
 * Question list response. data.list holds entries with an id, a title and content text, and all
 * nested classes are static and Serializable.
 */
package com.rendanix.weidian.bean;

import java.io.Serializable;
import java.util.List;

public class WDQuestionBean extends WDResponseBean implements Serializable {

    public DataEntity data;

    public static class DataEntity  implements Serializable {

        public List<ListEntity> list;

        public static class ListEntity implements Serializable {
            public String content;
            public int id;
            public String title;
        }
    }
}
