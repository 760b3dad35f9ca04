/*
 * A recognizer strategy that forwards understand and listen to RecognizeVoice and does nothing on
 * wake-up.
 */
package com.welriria.aiandroid.wakeup.recognizer;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.welriria.aiandroid.Speech.RecognizeVoice;
import com.welriria.aiandroid.listener.ValueCallback;

public class NoWakeRecognizerStrategy implements RecognizerStrategy{

    @Override
    public void understand(String text, ValueCallback<String> callback) {
        RecognizeVoice.startUnderstand(text, callback);
    }

    @Override
    public void listen( @NonNull final ValueCallback<String> callback) {
        RecognizeVoice.startSpeech(callback);
    }

    /**
     * Nothing is spoken and no message goes to the handler, so a caller waiting on it gets none.
     */
    @Override
    public void startWakeup(String text, Handler handler) {

    }
}
