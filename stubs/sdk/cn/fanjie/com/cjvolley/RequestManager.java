// Stand-in for the cjvolley HTTP wrapper's manager (cn.fanjie.com.cjvolley): a small working
// replacement that does the HTTP through Volley. One request queue per application (made from
// MainApplication's context). GET, HEAD, DELETE... send the parameters in the query, POST, PUT and
// PATCH as a form body; GET is the default method. Answers reach the callback on the main thread.
package cn.fanjie.com.cjvolley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.welriria.aiandroid.MainApplication;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class RequestManager {
    private static RequestManager instance;

    private final Context context;
    private final RequestQueue queue;

    private RequestManager(Context context) {
        this.context = context;
        this.queue = Volley.newRequestQueue(context);
    }

    public static synchronized RequestManager getInstance() {
        Context context = MainApplication.getAppContext();
        if (instance == null || instance.context != context) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    /** A request with the default method, GET. */
    public void request(String url, Map<String, ?> params, RequestCallback<?> callback) {
        request(Request.Method.GET, url, params, callback);
    }

    public void request(int method, String url, Map<String, ?> params, final RequestCallback<?> callback) {
        Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        boolean hasBody = method == Request.Method.POST || method == Request.Method.PUT
                || method == Request.Method.PATCH;
        if (!hasBody && !form.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query(form);
        }
        queue.add(new TextRequest(method, url, hasBody ? form : null, callback));
    }

    private static String query(Map<String, String> form) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /** A request whose answer is the body text, decoded by its charset (UTF-8 when none is given). */
    private static final class TextRequest extends Request<String> {
        private final Map<String, String> form;
        private final RequestCallback<?> callback;

        TextRequest(int method, String url, Map<String, String> form, final RequestCallback<?> callback) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            });
            this.form = form;
            this.callback = callback;
        }

        @Override
        protected Map<String, String> getParams() {
            return form;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
            return Response.success(new String(response.data, Charset.forName(charset)),
                    HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String body) {
            Object value;
            try {
                value = callback.convert(body);
            } catch (JSONException e) {
                callback.onError(e);
                return;
            }
            callback.deliver(value);
        }
    }
}
