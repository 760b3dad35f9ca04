/*
 * Enqueues APK downloads through the system DownloadManager and keeps an in-memory list of the
 * downloads it started. Each tracked entry is a map holding the download id, the package name, an
 * optional callback and an opaque extra value. onDownloadComplete finds an entry by download id,
 * marks it loaded and fires onComplete. onPackageInstalled then finds loaded entries by package
 * name, fires onInstalled and onCleared, and drops them. Calls are expected in that order: an
 * install reported before its download completes leaves the entry tracked.
 */
package com.dorlavan.adsdk.app_download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dorlavan.adsdk.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AppDownloader
{

    /**
     * Created eagerly, so every caller shares one instance and one pending list for the life of
     * the process.
     */
    private static AppDownloader instance = new AppDownloader();

    public static AppDownloader getInstance()
    {
        return instance;
    }

    /**
     * Created lazily by getDownloads; entries are removed only by onPackageInstalled.
     */
    private ArrayList<HashMap<String, Object>> pendingDownloads;

    private AppDownloader()
    {
    }

    public void download(Context context, String url, String packageName)
    {
        download(context, url, packageName, null, null);
    }

    public void download(Context context, String url, String packageName, CompleteReceiver.Callback callback,
            Object extend)
    {
        DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 设置下载的路径
        if (FileUtils.isExternalStorageMounted() && ensureDirectory("appX.DownloadApp.hiyo"))
        {
            // The file is named after the package, e.g. "com.example.game" is saved as
            // "com.example.game.apk".
            request.setDestinationInExternalPublicDir("appX.DownloadApp.hiyo", packageName + ".apk");
        }
        // 设置显示在下载UI
        request.setVisibleInDownloadsUi(true);

        // The returned id is the key that onDownloadComplete later matches.
        long downId = manager.enqueue(request);

        track(downId, packageName, callback, extend);
    }

    public boolean onDownloadComplete(long downloadId)
    {
        for (int i = 0; i < getDownloads().size(); i++)
        {
            HashMap<String, Object> dic = getDownloads().get(i);
            // The cast holds because track stores the id as an autoboxed Long.
            long downId = (Long)dic.get("KEY_DOWNLOAD_ID");
            if (downId == downloadId)
            {
                // This flag gates onPackageInstalled, so only finished downloads are cleared on
                // install.
                dic.put("KEY_HAS_LOADED", true);

                CompleteReceiver.Callback callback = (CompleteReceiver.Callback)dic.get("KEY_CALLBACK");
                if (callback != null)
                {
                    callback.onComplete(dic.get("KEY_EXTEND"));
                }
                return true;
            }
        }

        // False for ids this class never enqueued, such as downloads started elsewhere.
        return false;
    }

    public boolean onPackageInstalled(String packageName)
    {
        ArrayList<HashMap<String, Object>> downloads = getDownloads();
        int i = 0;
        boolean ret = false;
        // The index advances only when nothing is removed, because remove shifts the following
        // entries down; this way every matching entry is handled, e.g. two downloads of the same
        // package.
        while (i < downloads.size())
        {
            HashMap<String, Object> dic = downloads.get(i);
            String name = (String)dic.get("KEY_PACKAGE_NAME");
            Object loadedNum = dic.get("KEY_HAS_LOADED");
            // The key is absent until onDownloadComplete runs, so a missing value counts as not
            // loaded.
            boolean loaded = loadedNum != null ? (Boolean)loadedNum : false;
            if (name.equals(packageName) && loaded)
            {
                CompleteReceiver.Callback callback = (CompleteReceiver.Callback)dic.get("KEY_CALLBACK");
                if (callback != null)
                {
                    Object extend = dic.get("KEY_EXTEND");
                    callback.onInstalled(extend);
                    callback.onCleared(extend);
                }

                downloads.remove(i);
                ret = true;
            }
            else
            {
                i++;
            }
        }
        return ret;
    }

    private boolean ensureDirectory(String subpath)
    {
        File storage = Environment.getExternalStoragePublicDirectory(subpath);
        if (storage.exists() && storage.isDirectory())
        {
            return true;
        }
        // If mkdirs fails this returns false, and download then skips setting a destination.
        return storage.mkdirs();
    }

    private ArrayList<HashMap<String, Object>> getDownloads()
    {
        if (pendingDownloads == null)
        {
            pendingDownloads = new ArrayList<>();
        }
        return pendingDownloads;
    }

    private void track(long downId, String packageName, CompleteReceiver.Callback callback, Object extend)
    {
        // KEY_HAS_LOADED is deliberately not set here; its absence means the download is still in
        // progress.
        HashMap<String, Object> dic = new HashMap();
        dic.put("KEY_DOWNLOAD_ID", downId);
        dic.put("KEY_PACKAGE_NAME", packageName);
        dic.put("KEY_CALLBACK", callback);
        dic.put("KEY_EXTEND", extend);

        getDownloads().add(dic);
    }
}
