package com.rendanix.global.manager.bean.note;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Places found near the user or for a search word, to tag a note with.
 */
public class NoteTagSearchLocationResponse extends ResponseBean {

    public List<Data> list;

    /**
     * One place. The "no location" row that the picker adds has an empty id.
     */
    public class Data implements Serializable {
        public String id;
        public String title;
        public String address;
        public Location location;
    }

    public class Location implements Serializable {
        public Float lat;
        public Float lng;
    }
}
