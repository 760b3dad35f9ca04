/*
 * Contract for a speech back end. understand and listen deliver their String result through a
 * ValueCallback. startWakeup takes a reply text and a Handler instead.
 */
package com.welriria.aiandroid.wakeup.recognizer;

import android.support.annotation.NonNull;

import com.welriria.aiandroid.listener.ValueCallback;

public interface RecognizerStrategy {

    void understand(final String text, ValueCallback<String> callback);

    void listen( @NonNull final ValueCallback<String> callback);

    /**
     * 开始语音唤醒
     * @param text 回应的语音
     * @param handler 控制语音的回调
     */
    void startWakeup(String text, android.os.Handler handler);
}
