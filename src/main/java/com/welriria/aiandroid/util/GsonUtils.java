/*
 * Singleton holding two default Gson instances, one for parsing and one for serializing, created
 * when getInstance is first called. Gson instances are thread-safe, so the shared instance can be
 * used from any thread.
 */
package com.welriria.aiandroid.util;

import com.google.gson.Gson;

public class GsonUtils {
    private Gson fromJsonGson;
    private Gson toJsonGson;

    public static final GsonUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GsonUtils() {
        fromJsonGson = new Gson();
        toJsonGson = new Gson();
    }

    private static class InstanceHolder {
        private static final GsonUtils INSTANCE = new GsonUtils();
    }


    public <T> T fromJson(String json, Class<T> type) {
        return fromJsonGson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return toJsonGson.toJson(src);
    }
}
