// Stand-in for the iFlytek MSC SDK's TextUnderstander (cloud semantic understanding of a text): a
// small working replacement; the semantic JSON is worked out from the text by TextSemantics and
// delivered through the listener on the main looper. See README "Stand-ins".
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;

import java.io.IOException;

public class TextUnderstander {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Token of the posted callback of the request under way. */
    private final Object request = new Object();
    private boolean understanding = false;

    private TextUnderstander() {
    }

    public static TextUnderstander createTextUnderstander(Context context, final InitListener listener) {
        TextUnderstander understander = new TextUnderstander();
        if (listener != null) {
            understander.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return understander;
    }

    /** True from understandText until its result has been delivered or the request cancelled. */
    public boolean isUnderstanding() {
        return understanding;
    }

    public int understandText(final String text, final TextUnderstanderListener listener) {
        if (text == null || text.trim().isEmpty()) {
            return SpeechError.NO_TEXT;
        }
        understanding = true;
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                understanding = false;
                String json;
                try {
                    json = TextSemantics.understand(text);
                } catch (JSONException | IOException e) {
                    listener.onError(new SpeechError(SpeechError.NO_DATA, String.valueOf(e.getMessage())));
                    return;
                }
                listener.onResult(new UnderstanderResult(json));
            }
        }, request, SystemClock.uptimeMillis());
        return 0;
    }

    public void cancel() {
        understanding = false;
        mainHandler.removeCallbacksAndMessages(request);
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
