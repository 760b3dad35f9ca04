/*
 * Serialises a parameter map into a URL-encoded UTF-8 form body, encoding each key and value and
 * joining the pairs with '&'.
 */
package com.dorlavan.adsdk.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POST body of an ad request: the request parameters as a UTF-8 form,
 * e.g. "adType=3&os=android&...".
 */
public class RequestBody {
    private final HashMap<String, String> params;

    public RequestBody(HashMap<String, String> params) {
        this.params = params;
    }

    public byte[] encode() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        // Pair order follows HashMap iteration and is not fixed. An empty map gives an empty byte
        // array.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return body.toString().getBytes("UTF-8");
    }
}
