/*
 * Logging facade that picks one LogWriter when the class loads. When AdConfig is enabled it uses a
 * FileLogWriter, which hands each line or exception to a background HandlerThread that writes to a
 * log file and to logcat. Otherwise it uses a writer that discards everything and formats objects
 * as empty strings. The static log methods all delegate to that single writer. The file is opened
 * lazily by the first message handled on the log thread and is cleared if it already existed, with
 * System.err as the fallback output.
 */
package com.dorlavan.adsdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.dorlavan.adsdk.AdConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Logger {
	public static String TAG = "ADSDK";

    protected interface LogWriter {
        void printLine(String classTag, String msgline);
        void printException(Exception ex);
        String format2(Object object);
    }

    /**
     * Chosen once at class initialisation, so changing AdConfig later does not switch writers.
     */
    protected static LogWriter logger = AdConfig.getInstance().getEnabled() ? new FileLogWriter() : new NoOpLogWriter();

    protected static class NoOpLogWriter implements LogWriter {

        @Override
        public void printLine(String classTag, String msgline) {}

        @Override
        public void printException(Exception ex) {}

        @Override
        public String format2(Object obj) { return ""; }

    }

    protected static class FileLogWriter implements LogWriter {

        /**
         * stream and initialized are touched only through getStream, which runs from
         * handleMessage, so they stay confined to the log thread.
         */
        private HandlerThread thread = null;
        private Handler handler = null;
        private PrintStream stream;
        private boolean initialized = false;

        public FileLogWriter() {
            thread = new HandlerThread(TAG + " LogThread");
            thread.start();

            // Messages are handled one at a time in arrival order on the log thread. Strings go to
            // the file stream and Log.d; exceptions print their stack trace to the file stream and
            // to standard error.
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    super.handleMessage(msg);
                    if (String.class.isInstance(msg.obj)) {
                        String logstring = (String) msg.obj;

                        getStream().println(logstring);
                        Log.d(TAG, logstring);

                    } else if (Exception.class.isInstance(msg.obj)) {
                        Exception ex = (Exception) msg.obj;

                        ex.printStackTrace(getStream());
                        ex.printStackTrace();

                    } else {
                        Log.w(TAG, "------not support error msg------");
                    }
                }
            };
        }

        @Override
        public void printLine(String tag, String line){
            // The timestamp is taken on the calling thread at call time, in the form "yyyy-MM-dd
            // HH:mm:ss.SSS" plus two spaces, followed by the tag, two spaces and the line.
            String logstring = timestamp() + tag + "  " + line;
            Message msg = handler.obtainMessage();
            msg.obj = logstring;
            handler.sendMessage(msg);
        }

        @Override
        public void printException(Exception ex){
            Message msg = handler.obtainMessage();
            msg.obj = ex;
            handler.sendMessage(msg);

        }

        @Override
        public String format2(Object obj) {
            return describe(obj);
        }

        private String timestamp() {
            Locale locale = null;

            Context ctx = PackageUtils.getContext();
            // Uses the application's configured locale once PackageUtils holds a context, else
            // Locale.US.
            locale = ctx != null ? ctx.getApplicationContext().getResources().getConfiguration().locale : Locale.US;

            Date ts = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS  ", locale);

            String ret = sdf.format(ts);
            return ret;
        }

        private String logFilePath() {
            String filedir = null;
            filedir = FileUtils.getExternalStorageDir();
            // Falls back to the cache directory when there is no usable external storage path;
            // getCacheDirPath(null) depends on PackageUtils having a context.
            if (filedir == null || filedir.length() <= 0) {
                filedir = FileUtils.getCacheDirPath(null);
            }

            // Adds a slash only when missing, so a dir of "/sdcard" with the default TAG gives
            // "/sdcard/ADSDK_Log.txt".
            String filePath = (filedir.endsWith("/") ? filedir : filedir + "/") + TAG + "_Log.txt";
            Log.d(TAG, "log file path : " + filePath);

            return filePath;
        }

        private File openLogFile() {
            File file = null;
            // Runs its body once; initialized is set before any work, so a later call returns null
            // and a failed attempt is not repeated.
            if (initialized) {
                return file;
            }
            initialized = true;

            String logPath = logFilePath();

            file = new File(logPath);

            // A missing file is created, and a failed creation leaves file null; an existing file
            // is truncated to empty, so each run of the writer starts a fresh log.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    file = null;
                    Log.d(TAG, "cannot create log file");
                    // logException posts back to this same handler, so the exception is written
                    // after the current message finishes.
                    logException(e);
                }
            } else {
                try {
                    FileWriter fw = new FileWriter(file);
                    fw.write("");
                    fw.flush();
                    fw.close();
                } catch (Exception e) {
                    Log.d(TAG, "cannot clear log content");
                    logException(e);
                }
            }
            return file;
        }

        private PrintStream getStream() {
            // Opening is attempted only once; if it fails, including PrintStream throwing on a
            // null File, every later message goes to System.err.
            if (stream == null && !initialized) {
                try {
                    stream = new PrintStream(openLogFile());
                } catch (Exception e) {
                    stream = null;
                    Log.d(TAG, "cannot write log");
                    logException(e);
                }
            }
            return stream != null ? stream : System.err;
        }

    }

    public static void logTagged(String fileTag, String line) {
        logger.printLine(fileTag, line);
    }
    public static void log(String line) {
        logger.printLine(TAG, line);
    }

    public static void logException(Exception e) {
        logger.printException(e);
    }

    public static void logObject(Object obj) {
        log(logger.format2(obj));
    }

    public static String toLogString(Object obj) {
        return logger.format2(obj);
    }

    /**
     * Returns "<null object>" for null. An object whose class is exactly Intent gets its extras
     * appended as key:value pairs, each followed by ", "; Intent subclasses and other objects use
     * plain toString.
     */
    protected static String describe(final Object obj) {
        String result = "<null object>";

        if (obj != null) {
            result = obj.toString();

            if (obj.getClass().equals(Intent.class)) {
                Intent intent = (Intent) obj;
                StringBuilder builder = new StringBuilder();
                builder.append(intent.toString());
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    builder.append(" { ");
                    for (String key : extras.keySet()) {
                        Object value = extras.get(key);
                        // A null extra value is written as "null".
                        builder.append(key).append(":").append(String.valueOf(value));
                        builder.append(", ");
                    }
                    builder.append(" } ");
                }
                result = builder.toString();
            }
        }


        return result;
    }

}
