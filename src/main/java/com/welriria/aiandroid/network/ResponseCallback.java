package com.welriria.aiandroid.network;

import com.fasterxml.jackson.databind.JavaType;
import com.welriria.aiandroid.util.JsonParser;

/**
 * Callback of HttpRequest and HttpClient, called on the main thread. handleResponse receives the
 * raw body; unless overridden it parses the whole body as the given type and hands it to success.
 */
public abstract class ResponseCallback<T> {

    public abstract void success(T t);

    public abstract void fail(int code, String msg);

    public void handleResponse(String response, JavaType type) {
        T t = JsonParser.parseValue(response, type);
        // Whenever parsing yields null, fail gets code 400 and an empty message, and success is
        // not called.
        if (t == null) {
            fail(400, "");
        } else {
            success(t);
        }
    }
}
