/*
 * Starts listening for a wake word as soon as it is constructed. On a wake event it asks a
 * RecognizerRouter to answer with a spoken greeting. It passes its Handler along, so messages sent
 * back can pause listening (what 1) or resume it (what 2 and 3).
 */
package com.welriria.aiandroid.wakeup;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welriria.aiandroid.util.SpeechRecognizerUtils;
import com.welriria.aiandroid.wakeup.recognizer.RecognizerRouter;

public class VoiceWakeupController {

    private SpeechRecognizerUtils speechUtils;
    private RecognizerRouter recognizer;

    public VoiceWakeupController(Activity activity) {
        recognizer = new RecognizerRouter(activity);
        // Passing true picks the preference strategy, so the greeting is spoken only when the
        // auto-speak preference is on.
        recognizer.selectStrategy(true);
        speechUtils = new SpeechRecognizerUtils(activity, new SpeechRecognizerUtils.OnwakeupCallback() {
            @Override
            public void onWakeup() {
                recognizer.startWakeup("你好", handler);
            }
        });
        speechUtils.startWakeup();
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before onWakeup
     * can pass it. The no-argument Handler binds to the Looper of the thread that constructs the
     * controller. Any other what value is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    speechUtils.pause();
                    break;
                case 2:
                    speechUtils.resumeListening();
                    break;
                case 3:
                    speechUtils.resumeListening();
                    break;
            }
        }
    };

}
