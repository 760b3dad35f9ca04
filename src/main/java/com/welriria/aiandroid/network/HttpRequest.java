/*
 * Queues every request on one Volley queue, made on first use, with a disk cache in the "volley"
 * folder of the cache dir. request turns param values into strings. For GET it appends them to the
 * URL; for other methods it gives them as the form Volley encodes into the body. listener and
 * errorListener connect Volley's callbacks to a ResponseCallback, and Utf8StringRequest decodes
 * the body text. HttpClient uses the same queue and helpers.
 */
package com.welriria.aiandroid.network;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.fasterxml.jackson.databind.JavaType;
import com.welriria.aiandroid.MainApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's requests on one Volley queue. method is a Volley Request.Method (0 GET, 1 POST):
 * GET sends params in the query string, POST as a form body. The body goes to
 * callback.handleResponse with type; a failed request goes to callback.fail with the HTTP status
 * (-1 when there is none).
 */
public class HttpRequest {

    private static RequestQueue queue;

    /**
     * synchronized so that two first callers on different threads cannot each build and start a
     * queue. The queue is made and started on the first request and then kept.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            // Needs MainApplication's context, so requests can only be queued once the application
            // has been created.
            queue = new RequestQueue(new DiskBasedCache(new File(MainApplication.getAppContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public static void addRequest(Request request) {
        getQueue().add(request);
    }

    public static <T> void request(int method, final ResponseCallback<T> callback, String url,
                                   Map<String, ?> params, final JavaType type) {
        final Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // String.valueOf turns a null value into "null" and, for example, an Integer 5
                // into "5".
                form.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // A GET carries its params in the URL. getParams still returns the form, but Volley uses
        // it only to build a body, and a GET sends none.
        if (method == Request.Method.GET && !form.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                // appendQueryParameter percent-encodes keys and values and adds them after any
                // query the URL already has, in HashMap order rather than the caller's order.
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build().toString();
        }
        addRequest(new Utf8StringRequest(method, url, listener(callback, type), errorListener(callback)) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        });
    }

    static Response.Listener<String> listener(final ResponseCallback<?> callback, final JavaType type) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.handleResponse(response, type);
            }
        };
    }

    static Response.ErrorListener errorListener(final ResponseCallback<?> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or a lost connection comes with no networkResponse, which gives -1; an
                // HTTP error keeps its status, e.g. 404.
                int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                // String.valueOf passes the text "null" when the error has no message, so fail
                // never gets a null text.
                callback.fail(code, String.valueOf(error.getMessage()));
            }
        };
    }

    /**
     * Reads the body as UTF-8 unless the response names another charset.
     */
    static class Utf8StringRequest extends StringRequest {
        Utf8StringRequest(int method, String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String body;
            try {
                // parseCharset takes the charset from the Content-Type header, or "UTF-8" when
                // none is named; e.g. "text/html; charset=GBK" decodes as GBK.
                body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Reached when the header names a charset the platform does not know; the body is
                // then decoded with the platform's default charset.
                body = new String(response.data);
            }
            // The response's cache headers decide whether Volley's disk cache keeps this answer
            // and for how long.
            return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
