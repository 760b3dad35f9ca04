/*
 * Keeps three ad icons (download, close, corner) in an ImageCache folder under external storage,
 * with a ResourceVersion file that records which remote version they came from. The single
 * instance reads the stored version when it is built. checkVersion compares that version with a
 * remote "Version" value; when the remote one is higher, it wipes the folder and starts
 * asynchronous downloads of all three icons. Each finished download is copied into the folder
 * under its key name, and after the third save the new version is written back. The icon path
 * getters return a matching cached file's path, or a fixed default name.
 */
package com.dorlavan.adsdk.flow;

import com.dorlavan.adsdk.util.FileUtils;
import com.dorlavan.adsdk.util.ImageDownloader;
import com.dorlavan.adsdk.util.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ResourceCache {
    /**
     * Counts icon files saved since the last version write. It is static, so all downloads share
     * it, and only writeVersion resets it to 0; the version is written only when the count reaches
     * exactly 3.
     */
    private static int downloadCount = 0;
    /**
     * Created when the class loads, so the constructor's version read happens then.
     */
    static final ResourceCache INSTANCE = new ResourceCache();
    // Resource cache is singleton class , Constructor should be private 
    private ResourceCache() {
        super();
        // localVersion becomes "0" when no version file can be read, so any positive remote
        // version triggers a refresh.
        localVersion = readLocalVersion();
        Logger.log("local resouce version:"+localVersion);
    }

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    /**
     *  清除本地资源
     */
    public void clearLocal() {
        // Deletes only the direct entries of the cache folder, including ResourceVersion;
        // File.delete leaves non-empty subfolders in place. The re-read that follows then resets
        // localVersion to "0" unless the deletion failed.
        String dir = getCacheDir();
        File local = (dir != null) ? new File(dir) : null;
        if (local != null && local.exists() && local.isDirectory()) {
            File dirs[] = local.listFiles();
            for (int i = 0; i < dirs.length; i++) {
                dirs[i].delete();
            }
        }
        localVersion = readLocalVersion();
        Logger.log("clean local resource");
    }

    /**
     * Returns the full path of a cached file whose name contains "DownloadIcon", e.g.
     * <cache>/DownloadIcon.png, or the bare name "appx_download" when storage or the file is
     * missing.
     */
    public String getDownloadIconPath() {
        String result = "appx_download";
        String dir = getCacheDir();
        if (dir != null) {
            String file = findIconFile(dir, "DownloadIcon");
            if (file != null) {
                result = dir + File.separator + file;
            }
        }
        return result;
    }

    /**
     * Same lookup for "CloseIcon", falling back to "appx_close".
     */
    public String getCloseIconPath() {
        String result = "appx_close";
        String dir = getCacheDir();
        if (dir != null) {
            String file = findIconFile(dir, "CloseIcon");
            if (file != null) {
                result = dir + File.separator + file;
            }
        }
        return result;
    }

    /**
     * Same lookup for "CornerIcon", falling back to "appx_logo".
     */
    public String getCornerIconPath() {
        String result = "appx_logo";
        String dir = getCacheDir();
        if (dir != null) {
            String file = findIconFile(dir, "CornerIcon");
            if (file != null) {
                result = dir + File.separator + file;
            }
        }
        return result;
    }

    /**
     * Matches by substring, so "CloseIcon.png" and "CloseIcon.gif" both match "CloseIcon".
     * File.list gives no guaranteed order, so with several matches the choice is not fixed.
     */
    private String findIconFile(String path, String name) {
        String result = null;
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            //List all files, the last match wins
            String filenames[] = dir.list();
            for (int i = 0; i < filenames.length; i++) {
                if (filenames[i].contains(name)) {
                    result = filenames[i];
                }
            }
        }
        return result;
    }

    /**
     * Remote version noted by checkVersion; it reaches disk only after the third icon is saved.
     */
    private String newVersion;
    private String localVersion;

    // checkVersion and update resource
    private void checkVersion(HashMap<String, String> resources) {
        float local, remote;
        newVersion = resources.get("Version");
        // Both versions are compared as floats. For example, local "1.2" against remote "1.10"
        // compares 1.2 with 1.1, so no refresh happens. A missing or non-numeric value throws out
        // of this method.
        local = Float.parseFloat(localVersion);
        remote = Float.parseFloat(newVersion);
        if (local < remote) {
            clearLocal();
            downloadIcons(resources);
        }
    }

    // download resource
    private void downloadIcons(HashMap<String, String> resources) {
        // A missing URL key gives null, which is handed to the downloader as is.
        String downloadIconUrl = resources.get("downIconUrl");
        String closeIconUrl = resources.get("closeIconUrl");
        String cornerIconUrl = resources.get("cornerIconUrl");
        downloadIcon(downloadIconUrl, "DownloadIcon");
        downloadIcon(closeIconUrl, "CloseIcon");
        downloadIcon(cornerIconUrl, "CornerIcon");
    }

    /**
     * Starts an asynchronous download. The callback copies the downloaded local file into the
     * cache as the key plus the URL's extension, e.g. CloseIcon.png for a .png URL. It saves
     * nothing when no local file is given or the file cannot be opened.
     */
    private void downloadIcon(final String url, final String key) {
        ImageDownloader.ImageCallback callback = new ImageDownloader.ImageCallback() {
            @Override
            public void onResult(Error err, String uri, String local) {
                FileInputStream stream = null;
                if (local != null) {
                    try {
                        stream = new FileInputStream(new File(local));
                    } catch (FileNotFoundException e) {
                        Logger.logException(e);
                    }
                }
                if (stream != null) {
                    String cachePath = getCacheDir() + File.separator + key + extensionOf(uri);
                    saveStream(stream, cachePath);
                }
            }
        };
        ImageDownloader.getInstance().download(url, callback);
    }

    /**
     * Only lowercase .gif, .jpg and .png endings are recognised. Any other URL, including one with
     * a query string after the extension, yields "", so the file is saved under the bare key.
     */
    private String extensionOf(String str) {
        String result = "";
        if (str.endsWith(".gif")) {
            result = ".gif";
        } else if (str.endsWith(".jpg")) {
            result = ".jpg";
        } else if (str.endsWith(".png")) {
            result = ".png";
        }
        return result;
    }

    /**
     * Creates parent folders and the file if needed, then copies the stream in 1 KB chunks,
     * overwriting any earlier content. Any exception is swallowed; in that case the counter is not
     * incremented.
     */
    private void saveStream(InputStream stream, String filepath) {
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                (new File(file.getParent())).mkdirs();
                file.createNewFile();
            }
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            byte buff[]=new byte[1024];
            int rc = 0;
            while ((rc = stream.read(buff)) != -1) {
                os.write(buff, 0, rc);
            }
            os.flush();
            os.close();
            stream.close();
            
            // all three icons saved: store the new version
            downloadCount++;
            // The test is for equality with 3.
            if (downloadCount == 3) {
                writeVersion(newVersion);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Returns the whole ResourceVersion file as text, decoded with the platform default charset,
     * or "0" when the file is absent or reading fails.
     */
    private String readLocalVersion() {
        String cachePath = getCacheDir() + File.separator + "ResourceVersion";
        String version = "0";
        try {
            File file = new File(cachePath);
            if (file.exists()) {
                FileInputStream stream = new FileInputStream(file);
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = stream.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
                version = os.toString();
                os.close();
                stream.close();
            }
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * Resets the save counter first, then overwrites ResourceVersion with the version text.
     * localVersion changes only if that write completes; failures are silently ignored.
     */
    private void writeVersion(String newVersion) {
        downloadCount = 0;
        String cachePath = getCacheDir() + File.separator + "ResourceVersion";
        try {
            File file = new File(cachePath);
            if (!file.exists()) {
                (new File(file.getParent())).mkdirs();
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(newVersion.getBytes());
            stream.close();
            localVersion=newVersion;
            Logger.log("local resouce version update to:"+localVersion);
        } catch (Exception e) {
        }
    }

    /**
     * Appends ImageCache to the external storage directory, or returns null when FileUtils reports
     * none.
     */
    private String getCacheDir() {
        String cacheDir = FileUtils.getExternalStorageDir();
        if (cacheDir != null) {
            cacheDir += (File.separator + "ImageCache");
        }
        return cacheDir;
    }
}
