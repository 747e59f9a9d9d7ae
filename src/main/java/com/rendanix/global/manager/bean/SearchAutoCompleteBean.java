/*
 * Response listing keyword suggestions for search autocomplete, each with a list of category
 * links.
 */
package com.rendanix.global.manager.bean;

import java.util.ArrayList;

public class SearchAutoCompleteBean extends ResponseBean {
    public ArrayList<Data> data;

    public class Data {

        public String umpId;
        /**
         * count is a string here, as is CateLink.count, so parse it before any numeric use.
         */
        public String count;
        public String pinyin;
        public String highLight;
        public String keyword;
        public ArrayList<CateLink> cateLink;
    }

    public class CateLink {
        public String cateId;
        public String name;
        public String count;
    }
}
