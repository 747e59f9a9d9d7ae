/*
 * Describes a country block: ad name, userSex, type and countryList of CountryBean entries, each
 * with sort, image, name, url and id.
 */
package com.rendanix.global.manager.bean.homepage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeCountriesBean extends HomeBaseBean implements Serializable {
    /**
     * adName : 进口 福利
     * userSex : 2
     * type : 2
     */
    @SerializedName("adName")
    public String adName;
    @SerializedName("userSex")
    public int userSex;
    @SerializedName("type")
    public String type;
    /**
     * sort : 1
     * img : /group1/M00/00/06/ChAAEFYK3vmAZShAAADh1kTS5qg300.png
     * name : 德国
     * id : 25
     */
    @SerializedName("countryList")
    public List<CountryBean> countryList;

    /**
     * Non-static inner class, so each instance belongs to an enclosing HomeCountriesBean; sort is
     * an int while id stays a String.
     */
    public class CountryBean implements Serializable{
        @SerializedName("sort")
        public int sort;
        @SerializedName("img")
        public String img;
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;
        @SerializedName("id")
        public String id;
    }
}
