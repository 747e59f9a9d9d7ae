/*
 * Parses the makeup effect categories under the "data" key with Gson. Each MakeUpEffect is one
 * category node with parent id, path, sort value, visibility flags and timestamps. removeAllData
 * empties the parsed list in place.
 */
package com.rendanix.global.manager.bean.makeup;

import com.rendanix.global.manager.bean.ResponseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @desc 彩妆效果 Bean类
 */
public class MakeUpEffectBean extends ResponseBean implements Serializable {

    @SerializedName("data")
    public ArrayList<MakeUpEffect> data;

    /**
     * Clears the existing list instead of replacing it, so any other holder of the same list sees
     * it empty too. A null list is left as null.
     */
    public void removeAllData() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * One category node. catPath joins the parent and current identifiers, and showCount 0 means
     * the count is shown.
     */
    public class MakeUpEffect implements Serializable {

        @SerializedName("parentId")
        public int parentId;//父节点标识

        @SerializedName("catId")
        public String catId;//pcthks

        @SerializedName("catSort")
        public int catSort;//70100

        @SerializedName("isLeaf")
        public boolean isLeaf;//false

        @SerializedName("catName")
        public String catName;//控油

        @SerializedName("isHidden")
        public boolean isHidden;//false

        @SerializedName("linkUrl")
        public String linkUrl;

        @SerializedName("catPath")
        public String catPath;// pcthks (标识 当前节点和父节点标识的拼接)

        @SerializedName("imageKey")
        public String imageKey;

        @SerializedName("created")
        public long created;

        @SerializedName("modified")
        public long modified;

        @SerializedName("reserved")
        public String reserved;

        @SerializedName("remark")
        public String remark;

        @SerializedName("updatedParentId")
        public boolean updatedParentId;//false

        @SerializedName("targetType")
        public int targetType;//1

        @SerializedName("showCount")
        public int showCount;//是否显示 (0为显示)

        @SerializedName("disabled")
        public boolean disabled;
    }
}
