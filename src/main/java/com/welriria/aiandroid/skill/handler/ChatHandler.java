package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.action.RecognizeTextHandler;
import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;

/**
 * Forwards the message to a new RecognizeTextHandler with a null second argument.
 */
public class ChatHandler implements Handler2 {

    @Override
    public void handle(ServiceMessage msg) {
        process(msg);
    }

    private void process(ServiceMessage msg) {
        RecognizeTextHandler recognizeTextHandler = new RecognizeTextHandler();
        recognizeTextHandler.handle(msg, null);
    }

}
