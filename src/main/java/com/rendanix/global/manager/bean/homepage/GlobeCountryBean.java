/*
 * Nests a country-globe response: data.countryEarth holds an ad name and a list of CountryEntity
 * entries, each with coordinates, name, sort, image, type, id and url.
 */
package com.rendanix.global.manager.bean.homepage;

import com.rendanix.global.manager.bean.ResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public final class GlobeCountryBean extends ResponseBean implements Serializable {


    /**
     * msg : null
     * success : true
     */

    public DataEntity data;

    public static class DataEntity implements Serializable {

        public CountryEarthEntity countryEarth;

        public static class CountryEarthEntity implements Serializable {
            /**
             * adName :
             */

            public String adName;
            public ArrayList<CountryEntity> list;

            /**
             * Every value here except enName is a String, so latitude and longitude must be parsed
             * before any arithmetic, and sort compares as text unless converted.
             */
            public static class CountryEntity implements Serializable{
                /**
                 * latitude : 23.42
                 * name : a
                 * sort : 3
                 * longitude : 122.04
                 * enName : null
                 * type : 2
                 * id : 3
                 * url : j
                 */

                public String latitude;
                public String name;
                public String sort;
                public String longitude;
                public String img;
                /**
                 * Typed Object, so any JSON value, including null, can be stored without a type
                 * mismatch.
                 */
                public Object enName;
                public String type;
                public String id;
                public String url;
            }

        }
    }
}
