package com.welriria.aiandroid.util;

import java.util.HashMap;

public class CJMap<K, V> extends HashMap<K, V> {
    /**
     * 如果包含 key k 返回对应的值，否则返回 v
     */
    public V getOrElse(K k, V v) {
        return containsKey(k) ? super.get(k) : v;
    }
}
