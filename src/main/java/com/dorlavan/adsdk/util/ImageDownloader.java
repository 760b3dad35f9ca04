/*
 * Downloads images by URL into a per-app cache directory, answering right away when the target
 * file already exists. The singleton owns a HandlerThread. downloadWithKey sends a MSG_DOWNLOAD
 * message carrying a map of URL, callback and file path to the worker handler. The worker writes
 * the file and sends MSG_CALLBACK with the same map to the second handler, which calls the
 * callback. Both handlers use this object as their callback, so handleMessage routes on the
 * message code alone.
 */
package com.dorlavan.adsdk.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dorlavan.adsdk.crypto.Md5;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ImageDownloader implements Handler.Callback {
   private static final int MSG_CALLBACK = 14939;
   private static final int MSG_DOWNLOAD = 15194;
   // must be initialized before the singleton, whose constructor creates this directory
   private static final String cacheDir = FileUtils.getCacheDirPath(PackageUtils.getContext()) + "/cn.dorlavan.adsdk.images.downloads/";
   /**
    * Created during class initialization, so the cacheDir field above must already be set when the
    * constructor runs.
    */
   private static ImageDownloader instance = new ImageDownloader();
   private HandlerThread thread;
   private Handler workHandler;
   private Handler mainHandler;

   private void startThread() {
      this.thread = new HandlerThread("AppxLoadImg");
      this.thread.start();
      this.workHandler = new Handler(this.thread.getLooper(), this);
      // Binds to the Looper of the thread that initializes the class, which must have one. Final
      // callbacks are delivered on that thread.
      this.mainHandler = new Handler(this);
   }

   private void ensureCacheDir() {
      File dir = new File(cacheDir);
      if(!dir.exists()) {
         // mkdir creates only the last directory level, so the cache root from FileUtils must
         // already exist.
         dir.mkdir();
      }

   }

   private ImageDownloader() {
      this.startThread();
      this.ensureCacheDir();
   }

   public static ImageDownloader getInstance() {
      return instance;
   }

   /**
    * Uses an empty key, so the cache file name is the hash plus the extension.
    */
   public void download(String url, ImageCallback callback) {
      this.downloadWithKey(url, "", callback);
   }

   private void notifyResult(ImageCallback onCallback, Error e, String url, String filePath) {
      if(onCallback != null) {
         onCallback.onResult(e, url, StringUtils.nullToEmpty(filePath));
      }

   }

   /**
    * An empty URL or a file already on disk calls back on the caller's thread. Only real downloads
    * call back later through the handler.
    */
   public void downloadWithKey(String url, String key, ImageCallback onCallback) {
      String fspath = null;
      if(StringUtils.isEmpty(url)) {
         Error e = new Error("DownloadImageMng: url cannot be empty!");
         this.notifyResult(onCallback, e, url, "");
      } else {
         fspath = this.buildFilePath(url, key);
         File file = new File(fspath);
         if(file.exists()) {
            this.notifyResult(onCallback, (Error)null, url, fspath);
         } else {
            HashMap map = new HashMap();
            map.put("KEY_URL", url);
            map.put("KEY_CALLBACK", onCallback);
            map.put("KEY_FILE_PATH", fspath);
            Message msg = new Message();
            msg.obj = map;
            msg.what = MSG_DOWNLOAD;
            this.workHandler.sendMessage(msg);
         }

      }
   }

   /**
    * The same URL and key always map to the same file, which is what makes the exists() check work
    * as a cache. The name is the key, then Md5.digestHex of the URL's bytes, then the extension
    * StringUtils takes from the URL.
    */
   private String buildFilePath(String url, String key) {
      key = StringUtils.nullToEmpty(key);
      String hash = Md5.digestHex(url.getBytes());
      String ext = StringUtils.getFileExtension(url, true);
      StringBuilder builder = new StringBuilder(cacheDir);
      builder.append(key).append(hash).append(ext);
      return builder.toString();
   }

   /**
    * Returns null on any status other than 200 or on any exception. The connection is disconnected
    * only in the exception case.
    */
   private SkippingInputStream fetchStream(String url) {
      SkippingInputStream is = null;
      HttpURLConnection connection = null;

      try {
         URL target = new URL(url);
         connection = (HttpURLConnection)target.openConnection();
         connection.setRequestMethod("GET");
         connection.setConnectTimeout(10000);
         connection.setReadTimeout(20000);
         if(connection.getResponseCode() == 200) {
            InputStream ins = connection.getInputStream();
            if(ins != null) {
               is = new SkippingInputStream(ins);
            }
         }
      } catch (Exception e) {
         if(connection != null) {
            connection.disconnect();
         }
      }

      return is;
   }

   /**
    * Runs on the worker thread. On failure the file path is removed from the map, so the callback
    * gets an empty path, and a partly written file is deleted.
    */
   private void downloadInBackground(Message msg, HashMap<String, Object> map) {
      String url = (String)map.get("KEY_URL");
      String filePath = (String)map.get("KEY_FILE_PATH");
      InputStream is = this.fetchStream(url);
      // A null stream already counts as an error; a write exception also marks an error and
      // deletes the partial file.
      boolean isError = is == null;

      try {
         FileUtils.writeStreamToFile(filePath, is);
      } catch (Exception e) {
         isError = true;
         new File(filePath).delete();
      }

      if(isError) {
         map.remove("KEY_FILE_PATH");
      }

      Message mMsg = new Message();
      mMsg.what = MSG_CALLBACK;
      mMsg.obj = map;
      // The same map goes back, so the callback and URL reach notifyCallback with no extra lookup.
      this.mainHandler.sendMessage(mMsg);
   }

   private void notifyCallback(Message msg, HashMap<String, Object> map) {
      String url = (String)map.get("KEY_URL");
      String filePath = (String)map.get("KEY_FILE_PATH");
      ImageCallback onCallback = (ImageCallback)map.get("KEY_CALLBACK");
      // The Error is always null here, so callers can see a failed download only as an empty file
      // path.
      this.notifyResult(onCallback, (Error)null, url, filePath);
   }

   @Override
   public boolean handleMessage(Message msg) {
      boolean result = false;
      // Messages with a non-HashMap payload or an unknown code return false, which leaves them
      // unhandled.
      if(!(msg.obj instanceof HashMap)) {
         result = false;
      } else {
         HashMap map = (HashMap)msg.obj;
         switch(msg.what) {
         case MSG_CALLBACK:
            this.notifyCallback(msg, map);
            result = true;
            break;
         case MSG_DOWNLOAD:
            this.downloadInBackground(msg, map);
            result = true;
         }
      }

      return result;
   }

   /**
    * filePath is empty on failure and holds the cached file's path on success.
    */
   public interface ImageCallback {
      void onResult(Error error, String url, String filePath);
   }
}
