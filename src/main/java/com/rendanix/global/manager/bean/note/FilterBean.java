/*
 * Holds a built-in filter catalogue as a JSON string, with nested types shaped like it: a
 * top-level object whose filters array lists entries, each with a name, a dir and a category.
 * FilterList mirrors the top-level object and FilterContent one entry. The three instance fields
 * on FilterBean describe a single filter, and nothing in this class fills them from the JSON.
 */
package com.rendanix.global.manager.bean.note;

import java.util.List;

/**
 * 滤镜资源配置json
 */
public class FilterBean {
    public String filterName;
    public String describeName;
    public String assetFilePath;

    /**
     * Thirty-three entries, all with category default and ordered by dir. The kc and railway
     * entries carry the same escaped name string but different dirs, so name alone does not
     * identify a filter; dir does, as every dir value here is distinct.
     */
    public static final String filterJson = "{\"filters\":[{\"name\":\"\u539f\u8272\",\"dir\":\"0normal\",\"category\":\"default\"},{\"name\":\"\u9ed1\u767d\",\"dir\":\"1960s\",\"category\":\"default\"},{\"name\":\"\u7518\u83ca\",\"dir\":\"camomile\",\"category\":\"default\"},{\"name\":\"\u7cd6\u679c\",\"dir\":\"candy\",\"category\":\"default\"},{\"name\":\"\u51b7\u8272\",\"dir\":\"cold\",\"category\":\"default\"},{\"name\":\"\u6697\u8272\",\"dir\":\"dark\",\"category\":\"default\"},{\"name\":\"\u68a6\u5e7b\",\"dir\":\"dreamy\",\"category\":\"default\"},{\"name\":\"\u4f18\u96c5\",\"dir\":\"elegance\",\"category\":\"default\"},{\"name\":\"\u9752\u6da9\",\"dir\":\"frog\",\"category\":\"default\"},{\"name\":\"\u65f6\u9ae6\",\"dir\":\"funky\",\"category\":\"default\"},{\"name\":\"\u6f02\u4eae\",\"dir\":\"good\",\"category\":\"default\"},{\"name\":\"\u7070\u8272\",\"dir\":\"gray\",\"category\":\"default\"},{\"name\":\"\u54c8\u74e6\u90a3\",\"dir\":\"habana\",\"category\":\"default\"},{\"name\":\"\u5feb\u4e50\",\"dir\":\"happy\",\"category\":\"default\"},{\"name\":\"\u6536\u83b7\",\"dir\":\"harvest\",\"category\":\"default\"},{\"name\":\"\u65c5\u884c\",\"dir\":\"kc\",\"category\":\"default\"},{\"name\":\"\u84dd\u7d2b\u8272\",\"dir\":\"lyon\",\"category\":\"default\"},{\"name\":\"\u96f6\u70b9\",\"dir\":\"lzp\",\"category\":\"default\"},{\"name\":\"\u5fc3\u5ff5\",\"dir\":\"miss\",\"category\":\"default\"},{\"name\":\"\u6a21\u7cca\",\"dir\":\"misty\",\"category\":\"default\"},{\"name\":\"\u62cd\u7acb\u5f97\",\"dir\":\"pailide\",\"category\":\"default\"},{\"name\":\"\u7c89\u7ea2\",\"dir\":\"pink\",\"category\":\"default\"},{\"name\":\"\u62cd\u7acb\",\"dir\":\"pld\",\"category\":\"default\"},{\"name\":\"\u80f6\u7247\",\"dir\":\"print\",\"category\":\"default\"},{\"name\":\"\u7d2b\u8272\",\"dir\":\"purple\",\"category\":\"default\"},{\"name\":\"\u65c5\u884c\",\"dir\":\"railway\",\"category\":\"default\"},{\"name\":\"\u7ea2\u8272\",\"dir\":\"red\",\"category\":\"default\"},{\"name\":\"\u6000\u65e7\",\"dir\":\"retro\",\"category\":\"default\"},{\"name\":\"\u548c\u7166\",\"dir\":\"sunny\",\"category\":\"default\"},{\"name\":\"\u9ad8\u96c5\",\"dir\":\"tasty\",\"category\":\"default\"},{\"name\":\"\u9752\u82b1\u74f7\",\"dir\":\"turkish\",\"category\":\"default\"},{\"name\":\"\u534e\u5c14\u5179\",\"dir\":\"waltz\",\"category\":\"default\"},{\"name\":\"\u897f\u65b9\",\"dir\":\"west\",\"category\":\"default\"}]}";

    /**
     * Root of the filterJson shape; its filters field matches the top-level filters array.
     */
    public class FilterList {

        public List<FilterContent> filters;

        /**
         * One element of the filters array. The JSON entries also carry a category key, which has
         * no field here, so a field-by-field mapping drops it.
         */
        public class FilterContent {

            public String name;
            public String dir;

        }


    }

}
