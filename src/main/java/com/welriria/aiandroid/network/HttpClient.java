/*
 * Sends fields and files as one multipart/form-data POST on HttpRequest's shared Volley queue.
 * uploadFile picks a boundary, and a Utf8StringRequest subclass names it in the content type. The
 * subclass builds the body when Volley asks for it: one part per plain field, then one part per
 * file with its name and guessed type, then the closing boundary. The answer and any failure reach
 * the callback through HttpRequest.listener and errorListener, with the body passed on as a
 * String-typed value.
 */
package com.welriria.aiandroid.network;

import com.android.volley.Request;
import com.welriria.aiandroid.util.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * File uploads through HttpRequest's queue, as one multipart/form-data POST.
 */
public class HttpClient {

    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    /**
     * params are sent as plain fields; files maps a field name to the path of the file sent in it.
     */
    public void uploadFile(String url, final Map<String, String> params, final Map<String, String> files,
                           ResponseCallback<String> callback) {
        // Made once per upload and shared by the content type and every delimiter in the body, so
        // the header and the body agree.
        final String boundary = "----upload" + System.currentTimeMillis();
        HttpRequest.addRequest(new HttpRequest.Utf8StringRequest(Request.Method.POST, url,
                HttpRequest.listener(callback, JsonParser.getJavaType(String.class)),
                HttpRequest.errorListener(callback)) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Each field part is the delimiter line, the disposition header, a
                            // blank line, then the value and CRLF; e.g. key "a" with value "1"
                            // gives "--B\r\nContent-Disposition: form-data;
                            // name=\"a\"\r\n\r\n1\r\n".
                            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                                    + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                        }
                    }
                    if (files != null) {
                        for (Map.Entry<String, String> entry : files.entrySet()) {
                            File file = new File(entry.getValue());
                            // Guessed from the file name's extension; when that gives no type, the
                            // part is sent as application/octet-stream.
                            String type = URLConnection.guessContentTypeFromName(file.getName());
                            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                                    + entry.getKey() + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                            // The file's bytes are copied raw in 8 KB chunks, and the finally
                            // block closes the stream even when a read fails.
                            InputStream in = new FileInputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, n);
                                }
                            } finally {
                                in.close();
                            }
                            // Ends this file's content before the next delimiter begins.
                            write(out, "\r\n");
                        }
                    }
                    // The closing delimiter has "--" after the boundary, which ends the body.
                    write(out, "--" + boundary + "--\r\n");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return out.toByteArray();
            }
        });
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Headers and field values are encoded as UTF-8, so non-ASCII names and values go out in
        // that encoding.
        out.write(text.getBytes("UTF-8"));
    }
}
