/*
 * Clones a map of keys to ArrayLists by giving each key a shallow copy of its list, so the lists
 * are separate but their elements are shared; the result is a plain HashMap.
 */
package com.rendanix.global.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DeepCloneHashMap<K, V> extends HashMap<K, ArrayList<V>> {

    @Override
    public Object clone() {
        HashMap<K, ArrayList<V>> dest = new HashMap<K, ArrayList<V>>();
        Iterator<K> myInterator = this.keySet().iterator();
        while (myInterator.hasNext()) {
            K key = myInterator.next();
            ArrayList<V> val = this.get(key);
            dest.put(key, (ArrayList<V>) val.clone());
        }
        return dest;
    }
}
