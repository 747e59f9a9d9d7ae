/*
 * Channel loading response: data.list holds ChannelAct entries. Each entry has a sort order, a
 * channel, an image, a target url, activity and tag ids, and a start and end time kept as strings.
 */
package com.rendanix.global.manager.bean.usercenter;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChannelLoadingBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("time")
    public int time;


    public static class DataBean {


        @SerializedName("list")
        public List<ChannelAct> list;

        public static class ChannelAct implements Serializable{
            @SerializedName("sort")
            public int sort;
            @SerializedName("channel")
            public String channel;
            @SerializedName("img")
            public String img;
            @SerializedName("activityId")
            public String activityId;
            @SerializedName("id")
            public String id;
            /**
             * Declared as Object, so the parsed type follows the JSON (Boolean, number, string or
             * map); check the type before use.
             */
            @SerializedName("isDefault")
            public Object isDefault;
            @SerializedName("name")
            public String name;
            @SerializedName("tagId")
            public int tagId;
            @SerializedName("url")
            public String url;
            /**
             * Times stay as strings, so any comparison needs parsing first.
             */
            @SerializedName("startTime")
            public String startTime;
            @SerializedName("endTime")
            public String endTime;
        }
    }


}
