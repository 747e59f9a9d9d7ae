/*
 * Holds one search query: a keyword plus the id and display name of the search type it runs under.
 * It is Serializable and has plain getters and setters. The two-argument constructor leaves the
 * keyword null until setKeyword is called.
 */
package com.rendanix.weidian.widget.search;

import java.io.Serializable;

public class SearchHistoryItem implements Serializable {
    private String keyword;
    private String typeId;
    private String typeName;

    public SearchHistoryItem(String keyword, String typeId, String typeName) {
        this.keyword = keyword;
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public SearchHistoryItem(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
