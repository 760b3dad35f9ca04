// Stand-in for OkGo's obfuscated request parameters (com.lzy.okgo.i.b_2): names to values, kept in order.
package com.lzy.okgo.i;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 implements Serializable {
    private final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    /** Puts every entry; with replace, a value replaces the name's earlier values, else it is added to them. */
    public void a(Map<String, String> map, boolean replace) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            List<String> values = params.get(entry.getKey());
            if (values == null || replace) {
                values = new ArrayList<>();
                params.put(entry.getKey(), values);
            }
            values.add(entry.getValue());
        }
    }

    /** The parameters as a URL query ("name=value&..."), UTF-8 encoded. */
    public String toQuery() {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
