/*
 * A recognizer strategy that forwards understand and listen to RecognizeVoice just as the no-wake
 * strategy does. It differs only in startWakeup, which speaks the reply only when the auto-speak
 * preference is on.
 */
package com.welriria.aiandroid.wakeup.recognizer;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.welriria.aiandroid.Speech.RecognizeVoice;
import com.welriria.aiandroid.listener.ValueCallback;
import com.welriria.aiandroid.util.PreferencesUtils;

public class PreferenceRecognizerStrategy implements RecognizerStrategy{

    @Override
    public void understand(String text, ValueCallback<String> callback) {
        RecognizeVoice.startUnderstand(text, callback);
    }

    @Override
    public void listen(@NonNull ValueCallback<String> callback) {
        RecognizeVoice.startSpeech(callback);
    }

    @Override
    public void startWakeup(String text, Handler handler) {
        // When auto-speak is off, the text and handler are dropped without being passed to
        // RecognizeVoice.
        if( PreferencesUtils.getInstance().isAutoSpeak() ){
            RecognizeVoice.startVoice(text, handler);
        }
    }
}
