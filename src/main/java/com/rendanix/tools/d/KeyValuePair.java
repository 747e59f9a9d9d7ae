/*
 * Holds a string key and an arbitrary value that are never reassigned after construction. All the
 * is, has and matches variants delegate to matchesKey, and getData returns the same value as
 * getValue.
 */
package com.rendanix.tools.d;

public final class KeyValuePair {

    private String key;
    private Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Uses String.equals on the stored key, so a null argument gives false, but a pair built with
     * a null key throws NullPointerException on every check.
     */
    public boolean matchesKey(String key) {
        return this.key.equals(key);
    }

    public Object getValue() {
        return value;
    }

    public Object getData() {
        return value;
    }

    public boolean is(String key) {
        return matchesKey(key);
    }

    public boolean isKey(String key) {
        return matchesKey(key);
    }

    public boolean hasKey(String key) {
        return matchesKey(key);
    }

    public boolean isAction(String key) {
        return matchesKey(key);
    }

    public boolean hasAction(String key) {
        return matchesKey(key);
    }

    public boolean isEvent(String key) {
        return matchesKey(key);
    }

    public boolean isType(String key) {
        return matchesKey(key);
    }

    public boolean matches(String key) {
        return matchesKey(key);
    }
}
