// Stand-in for the cjvolley HTTP wrapper's callback (cn.fanjie.com.cjvolley): told the answer of a
// RequestManager request. The success value has the type the callback takes: its type argument, or,
// for a raw callback, the String, JSONObject or JSONArray that its own methods take (the body text for
// String); with neither, a JSON body arrives parsed and any other body as text.
package cn.fanjie.com.cjvolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class RequestCallback<T> {

    protected abstract void onSuccess(T result);

    protected abstract void onError(Exception e);

    /** Turns the body into the value this callback takes. */
    Object convert(String body) throws JSONException {
        Class<?> type = resultType();
        if (type == String.class) {
            return body;
        }
        if (type == JSONObject.class) {
            return new JSONObject(body);
        }
        if (type == JSONArray.class) {
            return new JSONArray(body);
        }
        String text = body.trim();
        if (text.startsWith("{")) {
            return new JSONObject(text);
        }
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        return body;
    }

    private Class<?> resultType() {
        for (Class<?> c = getClass(); c != null && c != RequestCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == RequestCallback.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        for (Method m : getClass().getDeclaredMethods()) {
            if (m.isSynthetic() || m.getParameterTypes().length != 1
                    || m.getName().equals("onSuccess") || m.getName().equals("onError")) {
                continue;
            }
            Class<?> p = m.getParameterTypes()[0];
            if (p == String.class || p == JSONObject.class || p == JSONArray.class) {
                return p;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    void deliver(Object value) {
        onSuccess((T) value);
    }
}
