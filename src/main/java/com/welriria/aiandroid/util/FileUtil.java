/*
 * File helpers on external storage: an app directory created on demand, a byte-for-byte copy that
 * reports success as a Boolean, and a File named by the current millisecond time inside a
 * "Shangdao" folder. Every path is built from Environment.getExternalStorageDirectory.
 */
package com.welriria.aiandroid.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {

    public static String appDirName = "/aiandroid";

    /**
     * 获取当前应用的存储目录
     */
    public static String getAppDirectory() {
        File sdcardFile = new File(Environment.getExternalStorageDirectory().getPath(), appDirName);
        // The mkdirs result is ignored, so the path is returned even if the directory could not be
        // created.
        if (!sdcardFile.exists()) {
            sdcardFile.mkdirs();
        }
        return sdcardFile.getPath();
    }

    /**
     * 复制文件
     */
    public static Boolean copyFile(File oldFile, String newPathName) {
        // Stays false when oldFile does not exist, so callers cannot tell a missing source from a
        // failed copy.
        Boolean result = false;
        int bytesum = 0;
        int byteread = 0;
        if (oldFile.exists()) {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(oldFile);
                // FileOutputStream creates or truncates the target. A missing parent directory
                // raises FileNotFoundException, which is caught below and returns false.
                outputStream = new FileOutputStream(newPathName);
                byte[] buffer = new byte[8192];
                while ((byteread = inputStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    // Prints the running byte total after each chunk of up to 8192 bytes.
                    System.out.println(bytesum);
                    outputStream.write(buffer, 0, byteread);
                }
                // Both streams are closed here on success, and in the finally block otherwise.
                inputStream.close();
                outputStream.close();
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
        }
        return result;
    }

    /**
     * Swallows close failures, so a cleanup error cannot replace the copy result or an exception
     * already being handled.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


    public static File createTimestampFile() {
        File dirFile = new File(Environment.getExternalStorageDirectory(), "Shangdao");
        if (!dirFile.exists()) {
            // mkdir creates only this one level, so the storage root must already exist; its
            // result is ignored.
            dirFile.mkdir();
        }
        String timestamp = System.currentTimeMillis() + "";
        // Only a File object is built here; nothing is created on disk. Two calls in the same
        // millisecond return the same path.
        File file = new File(dirFile, timestamp);
        return file;
    }
}
