package com.welriria.aiandroid.adapter.recycler;

import com.welriria.aiandroid.adapter.chat.ChatItemView;

/**
 * Builds a cell of a registered class through its no-argument constructor.
 */
public class ViewIdGenerator {

    /**
     * @return the new cell, or null when the class cannot be instantiated
     */
    public static <T extends ChatItemView> ChatItemView create(Class<T> clazz) {
        // Any exception, including a missing or inaccessible no-argument constructor or one that
        // throws, yields null. Callers must check for it.
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
