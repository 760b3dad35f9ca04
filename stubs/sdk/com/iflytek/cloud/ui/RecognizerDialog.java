// Stand-in for the iFlytek MSC SDK's RecognizerDialog (dictation with the SDK's own listening
// dialog): a plain dialog; shown, it runs one session of the stand-in SpeechRecognizer, which
// hears the text fed by SpeechRecognizer.setNextUtterance, passes on its results and closes.
// See README "Stand-ins".
package com.iflytek.cloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {
    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Activity activity, InitListener initListener) {
        super(activity);
        recognizer = SpeechRecognizer.createRecognizer(activity.getApplicationContext(), initListener);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult result, boolean isLast) {
                if (listener != null) {
                    listener.onResult(result, isLast);
                }
                if (isLast) {
                    dismiss();
                }
            }

            @Override
            public void onError(SpeechError error) {
                if (listener != null) {
                    listener.onError(error);
                }
                dismiss();
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
        // The dialog ends the session itself, as when the user stops speaking.
        recognizer.stopListening();
    }

    @Override
    public void dismiss() {
        recognizer.cancel();
        super.dismiss();
    }
}
