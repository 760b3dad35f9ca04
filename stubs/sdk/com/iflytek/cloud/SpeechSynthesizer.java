// Stand-in for the iFlytek MSC SDK's SpeechSynthesizer (cloud text-to-speech): no sound is made;
// for the text it is given it reports, on the main looper, the buffering progress, the start,
// the playing progress clause by clause, and the completion. The texts spoken to the end are read back with
// the stand-in's own call SpeechSynthesizer.spoken(). See README "Stand-ins".
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private static final String CLAUSE_ENDS = "，。！？；、,.!?;\n";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Token of the posted callbacks of the current text or session. */
    private final Object speaking = new Object();
    private final Map<String, String> params = new HashMap<>();
    private static final List<String> spoken = new ArrayList<>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** "params" with null clears every parameter; a null value removes one. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Speaking a new text drops what is left of the previous one. */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        if (text == null || text.trim().isEmpty()) {
            return SpeechError.NO_TEXT;
        }
        final int length = text.length();
        final List<Integer> ends = clauseEnds(text);
        // Every callback arrives in one main-looper message, so calling stopSpeaking from inside a
        // callback does not stop the rest; the real synthesizer spreads these callbacks over the
        // audio's playback.
        post(new Runnable() {
            @Override
            public void run() {
                for (int end : ends) {
                    listener.onBufferProgress(end * 100 / length, 0, end, null);
                }
                listener.onSpeakBegin();
                int begin = 0;
                for (int end : ends) {
                    listener.onSpeakProgress(end * 100 / length, begin, end);
                    begin = end;
                }
                spoken.add(text);
                listener.onCompleted(null);
            }
        });
        return 0;
    }

    /** The stand-in's own call: the texts spoken to the end, oldest first. */
    public static List<String> spoken() {
        return new ArrayList<>(spoken);
    }

    public void stopSpeaking() {
        mainHandler.removeCallbacksAndMessages(speaking);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    /** End offsets of the text's clauses, the last one being the text's length. */
    private static List<Integer> clauseEnds(String text) {
        List<Integer> ends = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (CLAUSE_ENDS.indexOf(text.charAt(i)) >= 0 && i + 1 < text.length()) {
                ends.add(i + 1);
            }
        }
        ends.add(text.length());
        return ends;
    }

    private void post(Runnable callback) {
        mainHandler.postAtTime(callback, speaking, SystemClock.uptimeMillis());
    }
}
