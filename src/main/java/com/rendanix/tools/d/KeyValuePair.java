package com.rendanix.tools.d;

public final class KeyValuePair {

    private String key;
    private Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Throws if this pair was built with a null key; a null argument only returns false.
     */
    public boolean matchesKey(String key) {
        return this.key.equals(key);
    }

    public Object getValue() {
        return value;
    }

}
