package com.welriria.aiandroid.AIMessage.action;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.AIMessage.builder.TypedMessage;
import com.welriria.aiandroid.Speech.RecognizeVoice;
import com.welriria.aiandroid.listener.ValueCallback;

/**
 * Asks the speech service for a joke with the user's words and shows the answer it gives.
 */
public class JokeHandler implements IntentHandler {
    @Override
    public void handle(TypedMessage message, final SkillCallback callback) {
        RecognizeVoice.startUnderstand(message.text, new ValueCallback<String>() {
            @Override
            public void accept(String json) {
                // The reply goes through AnswerTextHandler, so a reply without answer text falls
                // to DefaultHandler rather than showing nothing.
                new AnswerTextHandler().handle(new ServiceMessage(json), callback);
            }
        });
    }
}
