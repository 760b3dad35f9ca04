// Stand-in for pocketsphinx-android's SpeechRecognizer (the offline wake-word engine), under the
// (obfuscated) names the callers use. No audio is decoded: what is heard comes from the
// stand-in's own call hear(text), which reaches every recognizer that is listening. See README
// "Stand-ins".
package edu.cmu.pocketsphinx;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * While a search listens, hear(text) gives its listeners the beginning of speech and the text as
 * a partial hypothesis; stopping the search (a()) then gives the end of speech and the text as
 * the final hypothesis, while cancelling (b()) drops it. Callbacks come on the main looper.
 */
public class SpeechRecognizer {
    private static final Map<SpeechRecognizer, Boolean> live =
            Collections.synchronizedMap(new WeakHashMap<SpeechRecognizer, Boolean>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<RecognitionListener> listeners = new ArrayList<>();
    private final Map<String, File> searches = new HashMap<>();
    private String searchName;
    private String heard;

    SpeechRecognizer() {
        live.put(this, Boolean.TRUE);
    }

    /**
     * Own call of the stand-in (not in pocketsphinx): the user says {@code text}; every
     * recognizer with a search under way hears it.
     */
    public static void hear(String text) {
        List<SpeechRecognizer> recognizers;
        synchronized (live) {
            recognizers = new ArrayList<>(live.keySet());
        }
        for (SpeechRecognizer recognizer : recognizers) {
            recognizer.heard(text);
        }
    }

    private synchronized void heard(final String text) {
        if (searchName == null || text == null) {
            return;
        }
        heard = text;
        final Hypothesis hypothesis = new Hypothesis(text);
        for (final RecognitionListener listener : listeners()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.b();
                    listener.a(hypothesis);
                }
            });
        }
    }

    private synchronized List<RecognitionListener> listeners() {
        return new ArrayList<>(listeners);
    }

    /** Adds a listener. */
    public synchronized void a(RecognitionListener listener) {
        listeners.add(listener);
    }

    /** Removes a listener. */
    public synchronized void b(RecognitionListener listener) {
        listeners.remove(listener);
    }

    /** Adds a search under a name, from a language model file. */
    public synchronized void b(String name, File languageModel) {
        searches.put(name, languageModel);
    }

    /** Starts the named search; false when no search has that name. */
    public synchronized boolean startListening(String name, int timeoutMs) {
        if (!searches.containsKey(name)) {
            return false;
        }
        searchName = name;
        heard = null;
        return true;
    }

    /** Stops the search; what it heard comes as the final hypothesis. */
    public synchronized boolean a() {
        if (searchName == null) {
            return false;
        }
        searchName = null;
        if (heard != null) {
            final Hypothesis hypothesis = new Hypothesis(heard);
            heard = null;
            for (final RecognitionListener listener : listeners()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.c();
                        listener.b(hypothesis);
                    }
                });
            }
        }
        return true;
    }

    /** Cancels the search; what it heard is dropped. */
    public synchronized boolean b() {
        boolean was = searchName != null;
        searchName = null;
        heard = null;
        return was;
    }

    /** Shuts the recognizer down. */
    public synchronized void d() {
        b();
        listeners.clear();
        live.remove(this);
    }
}
