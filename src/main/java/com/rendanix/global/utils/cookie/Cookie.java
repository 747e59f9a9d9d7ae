/*
 * A plain entity holding one row of the COOKIE table, read and written by CookieDao.
 */
package com.rendanix.global.utils.cookie;

/**
 * A cookie kept in the COOKIE table: its domain, name and value.
 */
public class Cookie {

    /**
     * Null until the row is inserted; CookieDao then sets it to the SQLite row id.
     */
    private Long id;
    private String domain;
    private String name;
    private String value;

    public Cookie() {
    }

    public Cookie(Long id, String domain, String name, String value) {
        this.id = id;
        this.domain = domain;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
