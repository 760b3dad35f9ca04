// Stand-in for the iFlytek MSC SDK's SpeechRecognizer (cloud dictation). No audio is recognised:
// what the user says in a listening session is the text fed by the stand-in's own call
// setNextUtterance(text); it comes back as iFlytek-style JSON results through the listener, on
// the main looper. See README "Stand-ins".
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A session runs from startListening to stopListening (the end of the user's speech) or cancel.
 * At its end the listener gets onEndOfSpeech and then the dictation results: one result holding
 * the words (isLast false) and a closing one (isLast true, holding "。" when the parameter
 * "asr_ptt" is "1", else no word). Each result is JSON of the form
 * {"sn":1,"ls":false,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"今天"}]},...]}: the text is
 * the "w" of the first "cw" of each "ws" entry, in order. A session with no utterance ends in
 * onError instead.
 */
public class SpeechRecognizer {
    private static final LinkedList<String> utterances = new LinkedList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Token of the posted callbacks of the current text or session. */
    private final Object listening = new Object();
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener session;
    private String sessionText;
    private int sessionNumber = 0;

    /**
     * Own call of the stand-in (not in the real SDK): queues what the user says in the next
     * listening session. Texts are heard one per session, in the order given.
     */
    public static void setNextUtterance(String text) {
        synchronized (utterances) {
            utterances.add(text);
        }
    }

    private static String takeUtterance() {
        synchronized (utterances) {
            return utterances.poll();
        }
    }

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** "params" with null clears every parameter; a null value removes one. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key)) {
            if (value == null) {
                params.clear();
            } else {
                for (String pair : value.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        session = listener;
        sessionText = takeUtterance();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        return 0;
    }

    /** The audio is taken but not recognised; the session's text is the fed utterance. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return session == null ? SpeechError.NO_SPEECH : 0;
    }

    /**
     * Only this call or cancel ends a session here; the real recognizer can also end a session
     * itself when its endpoint detection hears the speech stop.
     */
    public void stopListening() {
        if (session == null) {
            return;
        }
        final RecognizerListener listener = session;
        final String text = sessionText != null ? sessionText : takeUtterance();
        session = null;
        sessionText = null;
        final boolean punctuation = "1".equals(params.get("asr_ptt"));
        final int sn = ++sessionNumber;
        post(new Runnable() {
            @Override
            public void run() {
                if (text == null || text.isEmpty()) {
                    listener.onEndOfSpeech();
                    listener.onError(new SpeechError(SpeechError.NO_SPEECH, "您好像没有说话哦"));
                    return;
                }
                // This stub sends one volume report, with empty audio, after the speech has ended;
                // the real recognizer reports the volume repeatedly while the user is speaking.
                listener.onVolumeChanged(Math.min(30, 4 + 2 * text.length()), new byte[0]);
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(resultJson(sn * 2 - 1, false, text)), false);
                listener.onResult(new RecognizerResult(resultJson(sn * 2, true, punctuation ? "。" : "")), true);
            }
        });
    }

    /** Ends the session with no callback; what was said in it is dropped. */
    public void cancel() {
        session = null;
        sessionText = null;
        mainHandler.removeCallbacksAndMessages(listening);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    /** One result: each character of the text is one word ("ws" entry). */
    private static String resultJson(int sn, boolean last, String text) {
        try {
            JSONObject result = new JSONObject();
            result.put("sn", sn);
            result.put("ls", last);
            result.put("bg", 0);
            result.put("ed", 0);
            JSONArray ws = new JSONArray();
            int i = 0;
            while (i < text.length()) {
                int end = text.offsetByCodePoints(i, 1);
                JSONObject cw = new JSONObject();
                cw.put("sc", 0);
                cw.put("w", text.substring(i, end));
                JSONObject word = new JSONObject();
                word.put("bg", 0);
                word.put("cw", new JSONArray().put(cw));
                ws.put(word);
                i = end;
            }
            result.put("ws", ws);
            return result.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(Runnable callback) {
        mainHandler.postAtTime(callback, listening, SystemClock.uptimeMillis());
    }
}
