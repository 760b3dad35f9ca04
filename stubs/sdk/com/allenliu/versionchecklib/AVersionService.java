// Stand-in for versionchecklib's AVersionService: takes the builder (e_2) from the extra
// "VERSION_PARAMS_KEY", GETs its URL with its parameters over HttpURLConnection, and hands the body
// to a(service, body), or the failure to a(Exception), on the main thread. a(link, title, note) shows
// the update: it opens the builder's dialog activity with them.
package com.allenliu.versionchecklib;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AVersionService extends Service {
    public static final String VERSION_PARAMS_KEY = "VERSION_PARAMS_KEY";

    private e_2 builder;

    public abstract void a(AVersionService service, String response);

    public abstract void a(Exception e);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        builder = intent == null ? null : (e_2) intent.getSerializableExtra(VERSION_PARAMS_KEY);
        if (builder == null || builder.url == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final e_2 request = builder;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = get(request);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            a(AVersionService.this, body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            a(e);
                        }
                    });
                }
            }
        }, "AVersionService").start();
        return START_NOT_STICKY;
    }

    private static String get(e_2 request) throws IOException {
        String url = request.url;
        String query = request.params == null ? "" : request.params.toQuery();
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Shows the update: opens the dialog activity with the download link, title and note. */
    public void a(String downloadUrl, String title, String note) {
        Class<?> dialog = builder != null && builder.dialogActivity != null
                ? builder.dialogActivity : VersionDialogActivity.class;
        Intent intent = new Intent(this, dialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VersionDialogActivity.EXTRA_DOWNLOAD_URL, downloadUrl);
        intent.putExtra(VersionDialogActivity.EXTRA_TITLE, title);
        intent.putExtra(VersionDialogActivity.EXTRA_NOTE, note);
        startActivity(intent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
