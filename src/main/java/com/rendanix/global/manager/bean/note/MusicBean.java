/*
 * Holds a built-in list of five music assets as a JSON string, with MusicList and MusicContent
 * mirroring its shape: a musics array of entries, each with a file name and a category.
 */
package com.rendanix.global.manager.bean.note;

import java.util.List;

/**
 * 音乐资源配置json
 */
public class MusicBean {
    public String describeName;
    public String assetFilePath;

    /**
     * Each name is a full file name with its extension, mixing .m4a and .mp3, and every category
     * is default.
     */
    public static final String musicJson = "{\"musics\":[{\"name\":\"Fire_Breather.m4a\",\"category\":\"default\"},{\"name\":\"Greenery.m4a\",\"category\":\"default\"},{\"name\":\"If_I_Had_a_Chicken.m4a\",\"category\":\"default\"},{\"name\":\"Road_to_Moscow.mp3\",\"category\":\"default\"},{\"name\":\"Whistling_Down_the_Road.m4a\",\"category\":\"default\"}]}";

    public class MusicList {

        public List<MusicContent> musics;

        public class MusicContent {
            public String name;
            public String category;
        }

    }


}
