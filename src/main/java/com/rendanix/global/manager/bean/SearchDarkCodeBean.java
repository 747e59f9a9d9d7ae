/*
 * Response whose Data holds a single url string.
 */
package com.rendanix.global.manager.bean;

public class SearchDarkCodeBean extends ResponseBean {

    public Data data;

    public class Data {
        public String url;
    }
}
