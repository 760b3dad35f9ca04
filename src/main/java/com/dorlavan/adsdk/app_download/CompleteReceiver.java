/*
 * Routes two system broadcasts to the AppDownloader singleton: a finished download goes by its
 * DownloadManager id, and a newly added package goes by its package name.
 */
package com.dorlavan.adsdk.app_download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the system's download-finished and package-added broadcasts to AppDownloader, which
 * matches them to the downloads it started and notifies their callbacks.
 */
public class CompleteReceiver extends BroadcastReceiver {

    public interface Callback {
        void onComplete(Object extend);

        void onInstalled(Object extend);

        void onCleared(Object extend);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // When the intent carries no download id, -1 is passed on unchanged.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            AppDownloader.getInstance().onDownloadComplete(id);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            Uri data = intent.getData();
            // Any other action falls through both branches and is ignored.
            if (data != null) {
                // The scheme-specific part of a package: URI is the bare package name, e.g.
                // package:com.example.app gives com.example.app.
                AppDownloader.getInstance().onPackageInstalled(data.getSchemeSpecificPart());
            }
        }
    }
}
