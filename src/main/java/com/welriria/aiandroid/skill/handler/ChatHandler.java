/*
 * Adapts the chat skill to Handler2 by handing each message to a new AnswerTextHandler with a null
 * second argument, the same path OpenQaHandler takes.
 */
package com.welriria.aiandroid.skill.handler;

import com.welriria.aiandroid.AIMessage.action.AnswerTextHandler;
import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;

public class ChatHandler implements Handler2 {

    @Override
    public void handle(ServiceMessage msg) {
        process(msg);
    }

    private void process(ServiceMessage msg) {
        AnswerTextHandler recognizeTextHandler = new AnswerTextHandler();
        recognizeTextHandler.handle(msg, null);
    }

}
