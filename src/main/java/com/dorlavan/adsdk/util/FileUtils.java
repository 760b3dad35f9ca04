/*
 * Helpers for Android storage paths and file I/O. They check whether external storage is mounted,
 * resolve a content or file Uri to a filesystem path, copy an input stream into a file, and pick a
 * cache directory, preferring the app's external cache and falling back to the internal one.
 * getCacheDir uses the context held by PackageUtils when given null, so PackageUtils.init must run
 * first for null-context callers. Logger relies on getExternalStorageDir and getCacheDirPath(null)
 * to place its log file.
 */
package com.dorlavan.adsdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean isExternalStorageMounted() {
        boolean exist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
        return exist;
    }

    /**
     * A content Uri is queried for the MediaStore DATA column, read from the first row. A file Uri
     * gives the absolute form of its path. Any other scheme leaves the result null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, filePathColumn, null,
            null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);

            cursor.close();

        } else if ("file".equals(uri.getScheme())) {
            filePath = new File(uri.getPath()).getAbsolutePath();
        }

        System.out.println("filePath=" + filePath);
        return filePath;
    }

	/**
	 * <pre>
	 * 将输入流的数据写成一个文件
	 * @param filePath
	 * @param source
	 * @throws IOException
	 */
	static public void writeStreamToFile(String filePath, InputStream source) throws IOException {
		// A null or empty path, or a null source, returns without creating a file and without
		// closing the source.
		if (filePath == null || filePath.length() == 0 || source == null) {
			return;
		}

		int len;
		// Copies in 1024-byte chunks until read returns -1; FileOutputStream creates the file or
		// truncates an existing one first.
		byte[] buffer = new byte[1024];
		BufferedInputStream inputStream = new BufferedInputStream(source);
		FileOutputStream outputStream = new FileOutputStream(filePath);
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed whether the copy succeeds or throws.
			outputStream.close();
			inputStream.close();
		}
	}

    /**
     * Returns the external storage root when it is mounted. When it is not mounted, the root is
     * still returned if storage is non-removable, otherwise null; for example, unmounted removable
     * storage gives null.
     */
    public static String getExternalStorageDir() {
        boolean hasStorage = true;
        String dir = null;

        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            hasStorage = !Environment.isExternalStorageRemovable();
        }

        if (hasStorage){
            dir = Environment.getExternalStorageDirectory().toString();
        }

        return dir;
    }

    public static String getCacheDirPath(Context context) {
        // External cache is tried first; a null result, from no context or no external cache,
        // falls back to the internal cache directory.
        String pathName = getCacheDir(context, true);

        if(pathName == null) {
            pathName = getCacheDir(context, false);
        }

        return pathName;
    }

    public static String getCacheDir(Context context, boolean enableExternal) {
        File file = null;

        // A null context is replaced by PackageUtils.getContext(), which is itself null until
        // PackageUtils.init has been called.
        if (context == null) {
            context = PackageUtils.getContext();
        }

        if (context == null) {
            return null;
        }

        if (enableExternal) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }

        String pathName = null;
        if (file != null) {
            pathName = file.getAbsolutePath();
        }
        return pathName;
    }

    /**
     * Returns true only when a non-null stream closes without throwing; any exception from close
     * is swallowed and gives false.
     */
    public static boolean closeQuietly(InputStream is) {
        boolean result = false;

        if (is != null) {
            try {
                is.close();
                result = true;
            } catch (Exception ex) {
            }
        }
        return result;
    }

}
