/*
 * Checks that AppDownloader enqueues the given URL with DownloadManager, and that only the
 * completion broadcast carrying its own download id reaches the callback, with the extend value
 * that was passed to download.
 */
package com.dorlavan.adsdk.app_download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    @Test
    public void finishedDownloadReachesItsCallbackThroughTheManifestReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<String>();
        AppDownloader.getInstance().download(app, "http://test.ads.example/files/app.apk", "com.example.app",
                new CompleteReceiver.Callback() {
                    public void onComplete(Object extend) { heard.add("complete " + extend); }
                    public void onInstalled(Object extend) { heard.add("installed " + extend); }
                    public void onCleared(Object extend) { heard.add("cleared " + extend); }
                }, "ad-7");
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor downloads = manager.query(new DownloadManager.Query());
        // The last row the shadowed manager returns is taken as the id of this download.
        long id = -1;
        while (downloads.moveToNext()) {
            id = downloads.getLong(downloads.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        // The inner shadowOf gets the enqueued Request; the outer one exposes its URI.
        assertEquals(Uri.parse("http://test.ads.example/files/app.apk"), shadowOf(shadowOf(manager).getRequest(id)).getUri());

        // A completion for an id 1000 past this download's id must not trigger any callback.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1000));
        // Broadcasts are delivered on the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", heard.toString());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Only onComplete fires, and it receives the extend value ad-7.
        assertEquals("[complete ad-7]", heard.toString());
    }
}
