/*
 * Wraps RecognizeVoice behind a switchable strategy. The constructor initialises the engine with
 * the activity and starts on the no-wake strategy. understand, listen and startWakeup go to
 * whichever strategy is current. The stop and release calls go straight to RecognizeVoice whatever
 * the strategy. Both strategies are created lazily and reused, so switching back and forth creates
 * no new objects.
 */
package com.welriria.aiandroid.wakeup.recognizer;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.welriria.aiandroid.Speech.RecognizeVoice;
import com.welriria.aiandroid.listener.ValueCallback;

/**
 * 语音识别策略
 */
public class RecognizerRouter {

    /**
     * This field is set in the constructor and again only by selectStrategy, so it is never null.
     */
    private RecognizerStrategy strategy;

    private RecognizerStrategy preferenceStrategy;
    private RecognizerStrategy noWakeStrategy;

    public RecognizerStrategy getPreferenceStrategy(){
        if(preferenceStrategy == null){
            preferenceStrategy = new PreferenceRecognizerStrategy();
        }
        return preferenceStrategy;
    }

    public RecognizerStrategy getNoWakeStrategy(){
        if(noWakeStrategy == null){
            noWakeStrategy = new NoWakeRecognizerStrategy();
        }
        return noWakeStrategy;
    }

    public RecognizerRouter(Activity context){
        // Initialising here makes sure the engine is set up before any strategy call can reach it.
        RecognizeVoice.init(context);
        strategy = getNoWakeStrategy();
    }

    /**
     * false restores the no-wake strategy, under which startWakeup does nothing.
     */
    public void selectStrategy(boolean usePreference){
        if(usePreference){
            strategy = getPreferenceStrategy();
        }else{
            strategy = getNoWakeStrategy();
        }
    }

    public void understand(final String text, ValueCallback<String> callback){
        strategy.understand(text, callback);
    }

    public void listen( @NonNull final ValueCallback<String> callback){
        strategy.listen(callback);
    }

    public void startWakeup(String text, android.os.Handler handler){
        strategy.startWakeup(text, handler);
    }

    public void stopVoice(){
        RecognizeVoice.stopVoice();
    }

    public void stopListening(){
        RecognizeVoice.stopListener();
    }

    /**
     * The listener and voice are destroyed first, then the engine as a whole.
     */
    public void release(){
        RecognizeVoice.destoryListener();
        RecognizeVoice.destoryVoice();
        RecognizeVoice.destroy();
    }
}
