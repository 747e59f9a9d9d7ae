/*
 * Baby profile read from JSON that also serves as a row for the adapter library's MultiItemEntity
 * multi-type lists.
 */
package com.rendanix.global.manager.bean.baby;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public final class BabyBean extends BabyBaseBean implements MultiItemEntity {


    @SerializedName("babyId")
    public int babyId;

    @SerializedName("babyNickName")
    public String babyNickName;

    @SerializedName("ageGroup")
    public String ageGroup;

    @SerializedName("birthDayStr")
    public String birthDayStr;

    @SerializedName("babyBirthDay")
    public long babyBirthDay;

    @SerializedName("babySex")
    public int babySex;

    @SerializedName("babyHeadImg")
    public String babyHeadImg;

    @SerializedName("babyBackImg")
    public String babyBackImg;

    /**
     * showMask and itemType carry no SerializedName.
     */
    public boolean showMask;

    public int itemType;

    /**
     * Returns the stored itemType as is, so a bean whose itemType was never assigned reports type
     * 0.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
