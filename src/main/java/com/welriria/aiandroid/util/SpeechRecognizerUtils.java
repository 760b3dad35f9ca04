/*
 * Offline wake-word detection with the PocketSphinx recognizer. On a background task it gets an
 * asset directory from Assets and configures a recognizer with model files from it. When setup
 * succeeds it starts listening for the wake word. The class is its own recognition listener: a
 * hypothesis whose trimmed text equals the wake word fires the callback, and other callbacks
 * restart listening. The listening flag keeps resumeListening from restarting a search that is
 * already running, and release drops the recognizer so later pause and resume calls do nothing.
 */
package com.welriria.aiandroid.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welriria.aiandroid.R;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 离线 唤醒识别
 */
public class SpeechRecognizerUtils implements RecognitionListener {
    /**
     * onPermissionResult acts only on results carrying this code, so the permission request must
     * be made with the same value.
     */
    private static final int permissionRequestCode = 1;
    private static final String wakeWord = "你好小道";
    private static final String wakeWordAlt = "你好小道";

    private SpeechRecognizer recognizer;
    /**
     * Held weakly so the helper does not keep the activity alive on its own.
     */
    private WeakReference<Activity> activityRef;
    private HashMap<String, Integer> keywords;
    private OnwakeupCallback wakeupCallback;
    /**
     * Set true whenever a search is started and false by stopListening; resumeListening starts a
     * search only while it is false.
     */
    private boolean listening = false ;

    public SpeechRecognizerUtils(Activity activity, OnwakeupCallback callback) {
        activityRef = new WeakReference<>(activity);
        wakeupCallback = callback;
        keywords = new HashMap<>();
        keywords.put(wakeWord, R.string.wake_caption);
    }


    public void initRecognizerAsync() {
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    // Runs off the main thread, and the activity must still be reachable through
                    // the weak reference at this point.
                    Assets assets = new Assets(activityRef.get().getApplicationContext());
                    File assetDir = assets.d();
                    setupRecognizer(assetDir);
                } catch (IOException e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                // On failure a toast is shown and nothing is retried; only on success does
                // listening start.
                if (e != null) {
                    Toast.makeText(activityRef.get().getApplicationContext(), "引擎初始化失败", Toast.LENGTH_SHORT).show();
                } else {
                    startSearch(wakeWord);
                }
            }
        }.execute();
    }

    public void onPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // Only the first grant result is checked; a denial or an empty result finishes the
            // activity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initRecognizerAsync();
            } else {
                activityRef.get().finish();
            }
        }
    }

    /**
     * Sets up the recognizer.
     */
    private void setupRecognizer(File assetsDir) throws IOException {
        // The recognizer can be configured to perform multiple searches
        // of different kind and switch between them
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .b(new File(assetsDir, "zh_cn"))
                .c(new File(assetsDir, "mandarin_notone.dic"))
                .d(assetsDir)
                .setKeywordThreshold(Float.MIN_VALUE)
                .setBoolean("-allphone_ci", true)
                .getRecognizer();
        recognizer.a(this);

        // Register the wake word search.
        File searchFile = new File(assetsDir, "wakeword.lm");
        recognizer.b(wakeWord, searchFile);
    }


    /**
     * Sets the flag before starting the search, which is given a timeout of 10000; d() and
     * successful setup both come through here.
     */
    private void startSearch(String searchName) {
        recognizer.a();
        listening = true;
        recognizer.startListening(searchName, 10000);
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void a(Hypothesis hypothesis) {
        // Any non-null hypothesis restarts listening for the wake word with the shorter 1000
        // timeout.
        if (hypothesis != null) {
            recognizer.a();
            recognizer.startListening(wakeWord, 1000);
            listening = true;
        }
    }

    @Override
    public void b(Hypothesis hypothesis) {
        if (hypothesis != null) {
            // The comparison is exact after trimming, so a partial phrase never triggers the
            // callback.
            String result = hypothesis.b().trim();
            if (result.equals(wakeWord)) {
                wakeupCallback.onWakeup();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // The message is concatenated with "", so a null message shows as "null" instead of
        // throwing.
        Toast.makeText(activityRef.get().getApplicationContext(), e.getMessage() + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void d() {
        // Restarts the wake-word search with the longer timeout through startSearch.
        startSearch(wakeWord);
    }

    /**
     * 检验文字是否是唤醒词中不重复的片段
     * @param s     识别文字
     * @return      是否是唤醒词片段
     */
    private boolean isWakeWordFragment(String s) {
        Map<String, Boolean> map = new HashMap<>();
        if (s != null) {
            s = s.trim();
            if (s.length() < wakeWord.length()) {
                String[] split = s.split("");
                for (int i = 0; i < split.length; i++) {
                    map.put(split[i], false);
                }
                for (int i = 0; i < split.length; i++) {
                    if (!wakeWord.contains(split[i]) || map.get(split[i])) return false;
                    map.put(split[i], true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the helper as listening before the recognizer exists, so a resumeListening call made
     * during setup does nothing.
     */
    public void startWakeup() {
        listening = true;
        initRecognizerAsync();
    }

    /**
     * Clears the listening flag through stopListening, so a later resumeListening can start again.
     */
    public void pause() {
        stopListening();
    }

    public void resumeListening() {
        // Does nothing until the recognizer has been built, or while a search is already marked as
        // running.
        if (recognizer != null && !listening) {
            listening = true;
            recognizer.startListening(wakeWord, 1000);
        }
    }

    /**
     * Sets the recognizer to null at the end, after which pause, resumeListening and release all
     * do nothing.
     */
    public void release() {
        if (recognizer != null) {
            recognizer.b(this);
            recognizer.b();
            recognizer.d();
            recognizer = null;
        }
    }

    private void stopListening() {
        if (recognizer != null) {
            listening = false;
            recognizer.a();
            recognizer.b();
        }
    }

    public interface OnwakeupCallback{
         void onWakeup();
    }

}
