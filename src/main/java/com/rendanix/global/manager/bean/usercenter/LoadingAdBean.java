/*
 * Models the JSON response that carries launch-screen ads, feature switches and tab settings,
 * which Gson reads through the @SerializedName keys. The top-level data object holds lists of Load
 * ads, Bmms entries, Global key/value pairs and TabVos tabs, plus the isUpdate and
 * adTrakcingSwitch flags. Each nested class maps one element of those lists.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class LoadingAdBean extends ResponseBean implements Serializable {
    /**
     * Pins the Java serialization version so stored instances stay readable for as long as this
     * value is unchanged.
     */
    private static final long serialVersionUID = 889139832263773648L;
    @SerializedName("data")
    public Data data;


    public class Load implements Serializable {
        @SerializedName("beginTime")
        public long beginTime;
        @SerializedName("endTime")
        public Long endTime;
        @SerializedName("name")
        public String name;
        @SerializedName("img")
        public String img;
        @SerializedName("url")
        public String url = "";
        @SerializedName("id")
        public String id;

    }

    public class Bmms implements Serializable {
        @SerializedName("value")
        public String value;
        /**
         * isAndroid and isIos arrive as strings rather than booleans, so any check on them is a
         * text comparison.
         */
        @SerializedName("isAndroid")
        public String isAndroid;
        @SerializedName("isIos")
        public String isIos;
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }

    /**
     * Holds one setting as a paramKey/paramValue pair. Data.global is a plain list, so finding a
     * key means scanning it.
     */
    public class Global implements Serializable {
        @SerializedName("paramKey")
        public String paramKey;
        @SerializedName("paramValue")
        public String paramValue;
    }

    /**
     * Static nested, so Gson can build it through its no-argument constructor and the field
     * initializers run. pn, img and url therefore stay empty strings when their keys are absent,
     * while the other fields stay null.
     */
    public static class TabVos implements Serializable {
        @SerializedName("isBlank")
        public String isBlank;
        @SerializedName("mark")
        public String mark;
        @SerializedName("name")
        public String name;
        @SerializedName("sort")
        public String sort;
        @SerializedName("tabTypePz")
        public String tabTypePz;
        @SerializedName("tagType")
        public String tagType;
        @SerializedName("pn")
        public String pn = "";
        @SerializedName("img")
        public String img = "";
        @SerializedName("url")
        public String url = "";
    }

    public class Data implements Serializable {
        @SerializedName("load")
        public List<Load> load;
        @SerializedName("bmms")
        public List<Bmms> bmms;
        @SerializedName("global")
        public List<Global> global;
        @SerializedName("isUpdate")
        public boolean isUpdate;
        /**
         * Declared as ArrayList rather than List, so callers get that concrete type.
         */
        @SerializedName("tabVos")
        public ArrayList<TabVos> tabVos;
        /**
         * A primitive like isUpdate, so it reads as false when the response omits the key.
         */
        @SerializedName("adTrakcingSwitch")
        public boolean adTrakcingSwitch;
    }

}
